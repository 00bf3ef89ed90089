/*
 * Static helpers for absolute local video paths. They decide by extension whether a file needs
 * conversion, extract the base name or parent directory, and map mp4, pfv or pmv files to an mp4
 * path inside a directory named after the file. The path methods return null for empty input or
 * paths not starting with '/'.
 */
package tv.pps.module.player.video.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 视频文件路径转换工具
 */
public class VideoFileUtils {
	/**
	 * 判断文件是否需要转换
	 * 
	 * @param filePath
	 *            文件路径
	 * @return true表示需要转换
	 */
	public static boolean needsConversion(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		// Lowercasing lets the extension checks ignore case, so "MOVIE.MKV" matches.
		String lowerCaseFilePath = filePath.toLowerCase(Locale.getDefault());

		if (lowerCaseFilePath.endsWith(".rm")
				|| lowerCaseFilePath.endsWith(".rmvb")
				|| lowerCaseFilePath.endsWith(".wmv")
				|| lowerCaseFilePath.endsWith(".h265")
				|| lowerCaseFilePath.endsWith(".mkv")) {
			return true;
		}

		// 如果不是简单情况，才去判断"?"是否存在
		int questMark = lowerCaseFilePath.indexOf("?");
		// Everything from the first '?' on is dropped, so "/a/b.mkv?t=1" becomes "/a/b.mkv" and
		// returns true.
		if (-1 != questMark) {
			lowerCaseFilePath = lowerCaseFilePath.substring(0, questMark);
		}

		return lowerCaseFilePath.endsWith(".rm")
				|| lowerCaseFilePath.endsWith(".rmvb")
				|| lowerCaseFilePath.endsWith(".wmv")
				|| lowerCaseFilePath.endsWith(".h265")
				|| lowerCaseFilePath.endsWith(".mkv");
	}

	/**
	 * 获取文件的头名字
	 * 
	 * @param filePath
	 *            文件路径
	 * @return ，如果不是以路径符号"/"开头的文件，或者没有扩展名，返回null
	 */
	public static String getFileBaseName(String filePath) {
		if (TextUtils.isEmpty(filePath) || ('/' != filePath.charAt(0))) {
			// 文件路径不是以"/"开头
			return null;
		}

		String baseName = null;

		int dirEnd = filePath.lastIndexOf("/");
		// A dot must follow the last slash. "/v.d/film" returns null because its only dot lies in
		// the directory.
		int fileExtendEnd = filePath.lastIndexOf(".");
		if (-1 != dirEnd && fileExtendEnd > dirEnd) {
			baseName = filePath.substring(dirEnd + 1, fileExtendEnd);
			int secondEnd = baseName.lastIndexOf(".");
			// Exactly one more extension is removed: "/v/film.part.mp4" gives "film", while
			// "/v/a.b.c.mp4" gives "a.b".
			if (secondEnd != -1) {
				baseName = baseName.substring(0, secondEnd);
			}
		}

		return baseName;
	}

	/**
	 * 返回文件最后一级目录
	 * 
	 * @param filePath
	 *            文件路径
	 * @return ，如果不是以路径符号"/"开头的文件，返回null
	 */
	public static String getParentDir(String filePath) {
		if (TextUtils.isEmpty(filePath) || ('/' != filePath.charAt(0))) {
			// 文件路径不是以"/"开头
			return null;
		}

		String parentDir = null;
		// "/v/film.mp4" gives "/v". A file directly under the root, such as "/film.mp4", gives an
		// empty string.
		int dirEnd = filePath.lastIndexOf("/");
		if (-1 != dirEnd) {
			parentDir = filePath.substring(0, dirEnd);
		}
		return parentDir;
	}

	/**
	 * 文件路径转为mp4路径
	 * 
	 * @param filePath
	 *            文件路径
	 * @return null表示转换失败
	 */
	public static String toMp4Path(String filePath) {
		if (TextUtils.isEmpty(filePath) || ('/' != filePath.charAt(0))) {
			// 文件路径不是以"/"开头
			return null;
		}

		// 最后一个点应该在到倒数第二个字符之间
		int extendPos = filePath.lastIndexOf('.');
		// A dot at index 0 or as the last character is rejected, so "/a/film." returns null. A dot
		// inside a directory yields an extension such as "b/film", which isMp4Extension then
		// refuses.
		if (extendPos <= 0 || extendPos >= (filePath.length() - 1)) {
			// 文件格式不对，文件扩展名字"."要在第二个字符开始
			return null;
		}

		// 扩展名字
		String ext = filePath.substring(extendPos + 1, filePath.length());
		if (!isMp4Extension(ext)) {
			return null;
		}

		String mp4Path = null;
		// 连接名字
		if (ext.compareToIgnoreCase("pfv") == 0 || ext.compareToIgnoreCase("mp4") == 0) {
			// "/x/film.pfv" becomes "/x/film/pfv.mp4", and "/x/film.mp4" becomes "/x/film/mp4.mp4".
			mp4Path = filePath.substring(0, extendPos) + "/" + ext + ".mp4";
		} else if (ext.compareToIgnoreCase("pmv") == 0) {
			// A pmv file carries an inner extension: "/x/film.pfv.pmv" gives dirPath "/x/film.pfv"
			// and finally "/x/film/pfv.mp4".
			String dirPath = filePath.substring(0, extendPos);
			int lastDotPos = dirPath.lastIndexOf(".");
			// Without an inner extension, as in "/x/film.pmv", lastDotPos is -1 and the method
			// returns null.
			if (lastDotPos <= 0 || lastDotPos >= (dirPath.length() - 1)) {
				return null;
			}
			String subExt = dirPath.substring(lastDotPos + 1, dirPath.length());
			mp4Path = dirPath.substring(0, lastDotPos) + "/" + subExt + ".mp4";
		}

		return mp4Path;

	}

	/**
	 * 是否是MP4扩展名
	 * 
	 * @param extension
	 *            扩展名字符串
	 * @return true表示是MP4一样的东西扩展名
	 */
	private static boolean isMp4Extension(String extension) {
		// The comparisons ignore case, so "MP4" and "Pfv" also count.
		return extension.compareToIgnoreCase("mp4") == 0
				|| extension.compareToIgnoreCase("pfv") == 0
				|| extension.compareToIgnoreCase("pmv") == 0;
	}
}
