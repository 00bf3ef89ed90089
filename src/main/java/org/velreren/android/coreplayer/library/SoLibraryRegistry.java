/*
 * Keeps static tables mapping group ids "1" to "9" to comma-separated .so file names, and some
 * groups to lists of group ids they depend on. Lookups split these strings on each call.
 * getLibFilesForGroup feeds collectLibNames, which strips names with toLibName, and
 * prefixLibPaths. isLibraryGroupComplete checks an unpacked directory against a group's list and
 * the crc.cfg inside it.
 */
package org.velreren.android.coreplayer.library;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.velreren.basecore.utils.StringUtils;

public class SoLibraryRegistry extends LibraryMarker
{
	static String configVersion = "5";
	private static final String ppsLibs = "libffmpeg_pps.so" + "," + "libmediacodec_pps.so" + "," + "libqymediaplayer.so";
	private static final String ffmpegLibs = "libffmpeg.so" + "," + "libkernel.so" + "," + "libemssv.so" + "," + "libems_jni.so";
	private static final String emsBaseLibs = "libemsbase.so" + "," + "libemslive.so";
	private static final String keyLibs = "libKey.so" + "," + "libvodnet.so";
	private static final String mediaPlayerLibs = "libiqiyi_media_player.so" + "," + "libiqiyi_media_player_whitelist.so" + "," + "libsf_23.so" + "," + "libsf_40.so" + "," + "libsf_43.so" + "," + "libmediacodec.so";
	/**
	 * Also lists libKey.so and libvodnet.so, so every file of group "4" is part of group "6" as
	 * well.
	 */
	private static final String cdnLibs = "libHCDNClientNet.so,libKey.so,libvodnet.so,libCube.so,libcurl.so";
	private static final String ffmpegArmv7Lib = "libffmpeg-armv7-neon.so";
	private static final String ffmpegArmv6Lib = "libffmpeg-armv6-vfp.so";
	private static final String liveNetLib = "liblivenet5.so";

	/**
	 * Values are comma-separated file names with no spaces, and LinkedHashMap keeps the insertion
	 * order.
	 */
	private static Map<String, String> libsByGroup = new LinkedHashMap<String, String>();
	/**
	 * A group may list itself, as "2" does, but "1" does not. Only groups 1, 2, 3 and 5 have
	 * entries here.
	 */
	private static Map<String, String> dependenciesByGroup = new LinkedHashMap<String, String>();

	static
	{
		libsByGroup.put("1", ppsLibs);
		libsByGroup.put("2", ffmpegLibs);
		libsByGroup.put("3", emsBaseLibs);
		libsByGroup.put("4", keyLibs);
		libsByGroup.put("5", mediaPlayerLibs);
		libsByGroup.put("6", cdnLibs);
		libsByGroup.put("7", ffmpegArmv7Lib);
		libsByGroup.put("8", ffmpegArmv6Lib);
		libsByGroup.put("9", liveNetLib);

		// 各模块依赖的库分组
		dependenciesByGroup.put("2", "2" + "," + "1" + "," + "4" + "," + "3");
		dependenciesByGroup.put("1", "6" + "," + "5" + "," + "7" + "," + "9");
		dependenciesByGroup.put("3", "2" + "," + "1");
		dependenciesByGroup.put("5", "5" + "," + "7");
	}

	/**
	 * Adds each file of the group as a bare name, e.g. group "7" adds "ffmpeg-armv7-neon". Nothing
	 * is added when the lookup returns an empty array.
	 */
	static void collectLibNames(String groupId,List<String>libsList)
	{
		String[] libFiles = SoLibraryRegistry.getLibFilesForGroup(groupId);
		if (!StringUtils.isEmptyArray(libFiles))
		{
			for (String lib : libFiles)
			{
				libsList.add(SoLibraryRegistry.toLibName(lib));
			}
		}
	}
	
	/**
	 * Returns true only if the directory exists, the group has a file list, and crc.cfg is present
	 * and non-empty. Every listed file must also be present by exact name and pass
	 * KernelLibManager.isFileUpToDate against those properties. Extra files in the directory are
	 * ignored.
	 */
	static boolean isLibraryGroupComplete(File libDir,String groupId)
	{
		//groupId为空或解压目录libs不存在
		if(StringUtils.isEmpty(groupId)|| !libDir.exists() || !libDir.isDirectory()) return false;
		
		String libsStr = libsByGroup.get(groupId);
		if(StringUtils.isEmpty(libsStr)) return false;
		
		File[] files = libDir.listFiles();
		if(files==null || files.length < 1) return false;
		
		String crcFilePath = libDir.getAbsolutePath() + File.separator +"crc.cfg";
		File crcFile = new File(crcFilePath);
		if(!crcFile.exists()) return  false;
		Properties prop=KernelLibManager.loadProperties(crcFile);
		if(prop==null||prop.isEmpty()) return false;		
		
		// listFiles is one level deep, so files in subdirectories never match a listed name.
		Map<String,File> soFileMap = new HashMap<String, File>();
		for(File file:files)
		{
			soFileMap.put(file.getName(), file);
		}
		
		// For example, group "3" needs both libemsbase.so and libemslive.so, and one missing or
		// outdated file fails the whole group.
		String[] libs = libsStr.split(",");
		for(String soName:libs)
		{
			
			File file=soFileMap.get(soName.trim());
			if(file==null)  return false;
			if(!KernelLibManager.isFileUpToDate(prop, file)) return false;
		}
		return true;
	}
	/**
	 * 获得指定模块依赖的库分组
	 * 
	 * @param groupId
	 * @return
	 */
	static String[] getDependencies(String groupId)
	{
		// For example, "3" gives ["2", "1"], and a group with no entry gives null.
		String dependencieStr = dependenciesByGroup.get(groupId);
		return (StringUtils.isEmpty(dependencieStr) ? null : dependencieStr.split(","));
	}

	/**
	 * 给库文件路径添加前缀
	 * 
	 * @param groupId
	 * @param prefix
	 * @return
	 */
	public static String[] prefixLibPaths(String groupId, String prefix)
	{
		String[] libPaths = SoLibraryRegistry.getLibFilesForGroup(groupId);
		if (StringUtils.isEmptyArray(libPaths))
		{
			return null;
		}
		// 依次给每个库添加路径前缀
		for (int i = 0; i < libPaths.length; i++)
		{
			// The array comes from a fresh split, so editing it in place leaves the table
			// unchanged. For example, prefix "dir/" with group "9" gives ["dir/liblivenet5.so"].
			libPaths[i] = prefix + libPaths[i];
		}
		return libPaths;
	}

	/**
	 * 获得分组内所有库文件的文件名
	 * 
	 * @param groupId
	 * @return
	 */
	static String[] getLibFilesForGroup(String groupId)
	{
		String libsStr = libsByGroup.get(groupId);
		if (StringUtils.isEmptyArray(libsStr)) return null;
		return libsStr.split(",");

	}

	/**
	 * 获得库的名字，不带前缀lib，及后缀.so<br>
	 * 例如：libCube.so，变成Cube
	 * 
	 * @param uninitLibName
	 * @return
	 */
	static String toLibName(String uninitLibName)
	{
		// 如果给定的库名为空，或者开头不是lib结尾不是.so，直接返回空字符串
		if (StringUtils.isEmpty(uninitLibName) || !uninitLibName.startsWith("lib") || !uninitLibName.endsWith(".so")) return "";
		// Cuts three characters from the front and three from the back, e.g.
		// "libffmpeg-armv6-vfp.so" gives "ffmpeg-armv6-vfp", and "lib.so" gives "".
		return uninitLibName.substring("lib".length(), uninitLibName.length() - ".so".length());
	}
}
