/*
 * Turns a downloaded video's JSON description into a list of fragment sections with local save
 * paths and byte totals, for a download that is split into many files. A DownloadObject entry
 * point copies its fields into a temporary DownloadBean. It then reads the "<pps_id>.json" file
 * from the save directory and takes tvId and vid from the last two path segments of the JSON URL.
 * initF4vSection picks one "vs" entry from the JSON and vs2sections turns it into sections via
 * createF4vSection. initF4vSectionWithPath then names a file for each section and writes a
 * ".section" index file once. Sizes summed from the sections and from the files on disk are
 * written back to the bean and then to the download object.
 */
package com.iqiyi.video.download.utils;

import org.velreren.basecore.utils.StringUtils;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

/**
 *       [描述] 解析/还原 播放地址 辅助类
 */
public class F4vJsonUtil
{
	public static final String TAG = "DOWNLOAD";
	
	/**
     * 初始化爱奇艺视频，读取下载目录下的json文件并写入分段信息文件
     */
	public static boolean initQiyiVideo(final DownloadBean bean)
	{
    	// The JSON file is looked up by the "pps_id" param, so that param must hold the bare file
    	// stem without ".json".
    	String jsonFile = bean.getParams("pps_id") + ".json";
    	
    	AppLog.log(TAG, bean.getName() + "，初始化分段信息，json文件名:" + jsonFile);
    	
    	File v = new File(bean.getSaveDir(), jsonFile);
    	if(!v.exists()){
    		AppLog.log(TAG, bean.getName() + "，初始化分段信息，json文件不存在");
    		return false;
    	}
    	
    	String json = file2String(v);
    	
    	String jsonUrl = (String)bean.getParams("f4v_json_url");
    	
    	if(TextUtils.isEmpty(jsonUrl)){
    		AppLog.log(TAG, jsonFile + "解析json文件,jsonUrl为空！");
    		return false;
    	}
    	
    	// One trailing slash is dropped so the last segment is the vid. For example,
    	// ".../123/abc/" becomes ".../123/abc", giving vid "abc" and then tvId "123".
    	if(jsonUrl.endsWith("/")){
    		jsonUrl = jsonUrl.substring(0, jsonUrl.length() - 1);
    	}
    	
    	int index1 = jsonUrl.lastIndexOf("/");
    	if(index1 == -1){
    		AppLog.log(TAG, jsonFile + "下载json地址错误，无法提取vid");
    		return false;
    	}
    	
    	String vid = jsonUrl.substring(index1 + 1);
    	
    	AppLog.log(TAG, "从jsonUrl提取的vid:" + vid);
    	
    	String tmpUrl = jsonUrl.substring(0, index1);
    	
    	index1 = tmpUrl.lastIndexOf("/");
    	if(index1 == -1){
    		AppLog.log(TAG, jsonFile + "下载json地址错误，无法提取tvId");
    		return false;
    	}
    	
    	String tvId = tmpUrl.substring(index1 + 1);
    	
    	AppLog.log(TAG, "从jsonUrl提取的tvId:" + tvId);
    	
    	// The file stem, with every ".json" removed, is reused as the prefix for all section and
    	// index file names.
    	return initQiyiVideo(bean, tvId, vid, json, jsonFile.replace(".json", ""));
    }
    
	/**
	 * 初始化爱奇艺视频
	 */
	public static boolean initQiyiVideo(final DownloadBean bean, final String tvId, final String vid, final String json, final String fileName)
    {
		
    	if(bean == null || TextUtils.isEmpty(tvId) || TextUtils.isEmpty(vid) || TextUtils.isEmpty(json) || TextUtils.isEmpty(fileName)){
    		AppLog.log(TAG, "json数据为空，无法初始化");
    		return false;
    	}
    	
    	// Only a tvId that passes StringUtils.isNumber reaches Long.parseLong; anything else fails
    	// without parsing.
    	if(!StringUtils.isNumber(tvId)){
    		AppLog.log(TAG, fileName + "下载json地址错误，tvId不是long");
    		return false;
    	}
    	
    	long _tvId = Long.parseLong(tvId);
    	
    	F4vSectionContent content = new F4vSectionContent();
    	content.setTitle(StringUtils.toStr(bean.getName(), ""));
    	if(!initF4vSectionWithPath(json, _tvId, vid, content, bean.getSaveDir(), fileName)){
    		AppLog.log(TAG, bean.getName() + "，初始化分段信息，jni解析失败");
    		return false;
    	}
    	// The content is stored on the bean before the size pass, so callers can read
    	// "f4v_section" whenever this returns true.
    	bean.setParams("f4v_section", content);
    	
    	F4vSection[] sections = content.getF4vSections();
    	
    	AppLog.log(TAG, fileName + "，初始化分段信息结果========================start");
    	for(F4vSection s : sections){
    		AppLog.log(TAG, "section fileId:" + s.getFileId() + ", url:" + s.getUrl() + ", isMp4header:" + 
    				s.getIsMp4Header() + ", metaSize:" + s.getMetaSize() + ", fileSize:" + s.getFileSize() + ", savePath:" + s.getSavePath());
    	}
    	AppLog.log(TAG, fileName + "，初始化分段信息结果========================end");
    	
    	// totalSize sums the sizes declared in the JSON, while completeSize sums the bytes already
    	// on disk. File.length gives 0 for a missing file, so a fresh download starts at 0.
    	long totalSize = 0;
    	long completeSize = 0;
    	for(F4vSection section : sections){
    		File file = new File(section.getSavePath());
    		completeSize += file.length();
    		totalSize += section.getFileSize();
    	}
    	bean.setTotalSize(totalSize);
    	bean.setCompleteSize(completeSize);
    	
    	
    	return true;
    }
    
    /**
     * 读取json文件数据
     */
    private static String file2String(File jsonFile){
    	// Returns null if the file cannot be opened or read; the caller's isEmpty check then
    	// rejects it. Bytes are copied one at a time and decoded with the platform default
    	// charset.
    	FileInputStream fis = null;
    	ByteArrayOutputStream bais = null;
    	String json = null;
    	try{
    		fis = new FileInputStream(jsonFile);
    		bais = new ByteArrayOutputStream();
			int b;
			while((b = fis.read()) != -1){
				bais.write(b);  
			}
			json = bais.toString();
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(fis != null)
    				fis.close();
    			if(bais != null)
    				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	return json;
    }
    
    /**
     * 替换为能下载的地址
     */
    private static String changeHost(final String url){
    	// Rewrites one fixed host prefix to another; URLs without that prefix pass through
    	// unchanged.
    	return url.replace("http://data.video.velreren.com", "http://pdata.video.velreren.com");
    }
    
    /**
     * 解析json生成F4vSection对象
     */
    private static boolean initF4vSection(final String json, final long tvId, final String vid, F4vSectionContent f4vSectionContent)
    {
    	if(TextUtils.isEmpty(json) || TextUtils.isEmpty(vid) || f4vSectionContent == null){
    		return false;
    	}

    	String dd = null;

		try {
			JSONObject root = new JSONObject(json);
			// A tvid mismatch is only logged; parsing goes on with the JSON's data.
			long tvid = root.getLong("tvid");
			if(tvId != tvid){
				AppLog.log("F4vJsonUtil", "详情页tvid 和 f4vjson中的tvid不相等");
			}
			
			int t = root.getInt("t");
			
			// The type field t picks both the base URL key here ("du" for 2, otherwise "dd") and
			// the fragment array key in vs2sections.
			if(t == 2){
				dd = root.getString("du");
			}else{
				dd = root.getString("dd");
			}

			if(TextUtils.isEmpty(dd)){
				return false;
			}

			dd = changeHost(dd);

			List<F4vSection> sectionList = new ArrayList<F4vSection>();

			// getJSONArray throws when "tkl" is absent, which lands in the catch and returns
			// false; an empty array also falls through to false.
			JSONArray tkl = root.getJSONArray("tkl");
			if(tkl != null && tkl.length() != 0){

				JSONArray vs = null;
				boolean parser = false;
				JSONObject backVS = null;
				for(int i = 0; i < tkl.length(); ++i){
					vs = ((JSONObject)tkl.opt(i)).getJSONArray("vs");
					if(vs != null && vs.length() != 0){
						AppLog.log(TAG, "TVid = " + tvId);
						AppLog.log(TAG, "VID = " + vid);
						JSONObject tmpVs;
						for(int j = 0; j < vs.length(); ++j){

							tmpVs = (JSONObject)vs.opt(j);
							String _vid = tmpVs.getString("vid");
							AppLog.log(TAG, "_vid = " + _vid);
							// The first entry whose vid matches wins and ends both loops. A failed
							// conversion of that entry aborts at once rather than trying a backup.
							if(vid.equals(_vid)){
								if(vs2sections(tmpVs, t, dd, sectionList)){
									parser = true;
									break;
								}else{
									return false;
								}
							}else{
								// Non-matching entries with both header URLs set are kept as a
								// fallback, and a later one overwrites an earlier one. getString
								// throws if either key is missing, aborting the whole parse.
								String mp4hd = tmpVs.getString("mp4hd");
								String bmeta = tmpVs.getString("bmeta");
								if(!TextUtils.isEmpty(mp4hd) && !TextUtils.isEmpty(bmeta)){
									backVS = tmpVs;
								}
							}
						}
						if(parser){
							break;
						}
					}

				}
				if(!parser && backVS != null){
					AppLog.log(TAG, "找不到指定vid的视频，用备用vs列表，备用vid为" + backVS.getString("vid"));
					if(vs2sections(backVS, t, dd, sectionList)){
						AppLog.log(TAG, "备用vs列表解析成功！！");
					} else{
						AppLog.log(TAG, "备用vs列表解析失败！！");
						return false;
					}
				}

                // The list holds the bmeta section followed by the fragments, so fewer than two
                // entries means no fragment was found, including when no vid matched and there was
                // no fallback.
                if(sectionList.size() <= 1){
					AppLog.log(TAG, "检查sectionList数量，小于等于1，失败");
                    return false;
                }
                F4vSection[] fs = new F4vSection[sectionList.size()];
                for (int i = 0; i < sectionList.size(); i++) {
                    fs[i] = sectionList.get(i);
                }

                f4vSectionContent.setF4vSections(fs);
                f4vSectionContent.setNum(fs.length);

                return true;

            }
        } catch (JSONException e) {

            e.printStackTrace();
            AppLog.log(TAG, "解析JSON异常！！");
        }

        return false;
    }

	/**
	 * 解析json生成F4vSection对象，设置各分段的保存路径，并写入分段信息文件
	 */
	private static boolean initF4vSectionWithPath(final String json, final long tvId, final String vid,
			F4vSectionContent f4vSectionContent, final String saveDir, final String fileName){
		if(!initF4vSection(json, tvId, vid, f4vSectionContent)){
			AppLog.log(TAG, fileName + "解析json文件出错1");
			return false;
		}

		F4vSection[] sections = f4vSectionContent.getF4vSections();
		if(sections == null || sections.length == 0){
			AppLog.log(TAG, fileName + "解析json文件出错3");
			return false;
		}

		String pathPrefix;
		// Avoids a doubled separator whether or not saveDir ends with one.
		if(!saveDir.endsWith(File.separator)){
			pathPrefix = saveDir + File.separator + fileName;
		}else{
			pathPrefix = saveDir + fileName;
		}

		for(int i = 0; i < sections.length; i++){
			// Sections are numbered from 001, leaving 000 for the index file. With saveDir
			// "/sd/dl" and fileName "42", the first section becomes "/sd/dl/42001.f4v".
			String index = String.format("%03d", Integer.valueOf(i + 1));
			F4vSection section = sections[i];
			String savePath = section.getIsMp4Header() != 0 ? pathPrefix + index + ".mp4header" : pathPrefix + index + ".f4v";
			AppLog.log(TAG, fileName + "解析json文件成功");
			section.setSavePath(savePath);
		}

		File sectionFile = new File(pathPrefix + String.format("%03d", Integer.valueOf(0)) + ".section");
		// An existing index file is never rewritten, so an earlier one is kept even if the JSON
		// now yields different sections.
		if(!sectionFile.exists()){
			f4vSectionContent.writeF4vSectionContent(sectionFile.getAbsolutePath());
		}

		AppLog.log(TAG, fileName + "解析json文件成功");
		return true;
	}

	/**
	 * 把vs列表转化为F4vSection对象列表
	 */
	private static boolean vs2sections(JSONObject vs, final int t, final String dd, final List<F4vSection> sectionList){

		if(vs == null || sectionList == null){
			return false;
		}
		// The list is cleared first, so a call on the fallback entry replaces anything left from
		// an earlier attempt.
		sectionList.clear();
		try {
			String mp4hd = vs.getString("mp4hd");
			int mp4hdsz = vs.getInt("mp4hdsz");
			String mp4hdId = getFileId(mp4hd);

			F4vSection mp4HdSection = new F4vSection();
			mp4HdSection.setFileId(mp4hdId);
			mp4HdSection.setUrl(changeHost(mp4hd));
			mp4HdSection.setFileSize(mp4hdsz);
			mp4HdSection.setIsMp4Header(1);

			String bmeta = vs.getString("bmeta");
			int bmetasz = vs.getInt("bmetasz");
			String bmetaId = getFileId(bmeta);
			// A bmeta URL with no usable file id (no slash, or ending in a slash) fails the whole
			// entry.
			if(TextUtils.isEmpty(bmetaId)){
				return false;
			}

			F4vSection bmetaSection = new F4vSection();
			bmetaSection.setFileId(bmetaId);
			bmetaSection.setUrl(changeHost(bmeta));
			bmetaSection.setFileSize(bmetasz);

			sectionList.add(bmetaSection);

			int bid = vs.getInt("bid");

			JSONArray flvs;
			if(t == 2){
				flvs = vs.getJSONArray("flvs");
			}else{
				flvs = vs.getJSONArray("fs");
			}

			if(flvs == null || flvs.length() == 0){
				return false;
			}

			F4vSection section;
			// Any single bad fragment makes the whole entry fail, leaving a partial list that the
			// caller discards.
			for(int k = 0; k < flvs.length(); ++k){
				JSONObject fs = (JSONObject)flvs.opt(k);
				section = createF4vSection(fs, dd, bid);
				if(section == null){
					return false;
				}else{
					sectionList.add(section);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 创建F4vSection对象
	 */
	private static F4vSection createF4vSection(final JSONObject section,
			final String dd, int bid){
		if(section == null || TextUtils.isEmpty(dd)){
			return null;
		}
		try {
			F4vSection f4vSection = new F4vSection();

			String url = section.getString("l");
			if(TextUtils.isEmpty(url)){
				return null;
			}

			// Only for bid 4 or 5, and only when the "l" value has no slash, is it treated as
			// encoded and passed through vrs_decode.
			if(4 == bid || 5 == bid){
				if(!url.contains("/")){
					url = vrs_decode(url);
				}
			}

			String fileId = getFileId(url);

			if(TextUtils.isEmpty(fileId)){
				return null;
			}
			f4vSection.setFileId(fileId);

			// The base URL and the fragment path are joined with no separator, so any slash must
			// come from the data.
			url = dd + url;
			f4vSection.setUrl(url);

			// "b" becomes the fragment's file size and "msz" its meta size; a missing key throws
			// and yields null.
			int b = section.getInt("b");
			f4vSection.setFileSize(b);

			int msz = section.getInt("msz");
			f4vSection.setMetaSize(msz);

			return f4vSection;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 从分段地址中提取文件id（最后一个"/"之后、第一个"."之前的部分）
	 */
	private static String getFileId(String sectionM3U8Url) {
		if (!TextUtils.isEmpty(sectionM3U8Url)) {
			String flag = "/";
			int slashIndex = sectionM3U8Url.lastIndexOf(flag);
			if (slashIndex == -1 || slashIndex == sectionM3U8Url.length() - 1) {
				return null;
			}
			String fileIdWithM3U8 = sectionM3U8Url.substring(slashIndex + 1);
			String dotM3U8 = ".";
			int dotIndex = fileIdWithM3U8.indexOf(dotM3U8);
			String fileIdWithM3UE8 = fileIdWithM3U8;
			if (dotIndex != -1) {
				fileIdWithM3UE8 = fileIdWithM3U8.substring(0, dotIndex);
			}
			return fileIdWithM3UE8;
		}
		return null;
	}

	/**
	 * 还原经过编码的分段地址（以"-"分隔的十六进制值，按位置异或后逆序拼接）
	 */
	private static String vrs_decode(String url){
		StringBuilder newUrl = new StringBuilder();
		int len = url.length();
		int index = 0;
		// Counts the dashes to learn the part count (dashes plus one), which sets each part's
		// position for the XOR key.
		for(int i = 0; i < len; ++i){
			if(url.charAt(i) == '-'){
				index++;
			}
		}

		index++;

		String[] parts = url.split("-");
        int hvalue;
		// Parts are read left to right with positions counting down, and each decoded char is
		// inserted at the front. With three parts, the first uses position 2, the second 1 and the
		// third 0, and the output reads third, second, first.
		for (String str : parts) {
			hvalue = vrs_htoi(str);
			newUrl.insert(0, vrs_get_XOR_code(hvalue, (index - 1)));
			index--;
		}

		return newUrl.toString();
	}
	
	/**
	 * 按位置取异或码还原字符
	 */
	private static char vrs_get_XOR_code(int k, int n){
		
		// The position is reduced mod 3, so positions 0, 3, 6 and so on share one XOR constant.
		n = n % 3;
		
		if(n == 1){
			return (char)(k ^ 0x79);
		}else if(n == 2){
			return (char)(k ^ 0x48);
		}else{
			return (char)(k ^ 0x67);
		}
	}
	
	/**
	 * 十六进制字符串转整数
	 */
	private static int vrs_htoi(String str) {
		int len = str.length();
		int result = 0;
		char ch;
		// Each char shifts the result left four bits and adds its digit value. Digits are taken
		// relative to '0', chars below 'F' relative to 'A', and the rest relative to 'a'. No input
		// is rejected.
		for (int i = 0; i < len; i++) {
			result <<= 4;
			ch = str.charAt(i);
			if (ch <= '9') {
				result += (ch - 48);
			} else if (ch < 'F') {
				result += (ch - 65 + 10);
			} else {
				result += (ch - 97 + 10);
			}
		}
		return result;
	}
	
	/**
     * 初始化爱奇艺视频，并把分段信息和大小写回下载对象
     */
    public static boolean initQiyiVideo(DownloadObject downloadObject){
    	DownloadBean bean = new DownloadBean(); 
    	bean.setId(downloadObject.getId());
    	bean.setName(downloadObject.getFullName());
    	bean.setSaveDir(downloadObject.downloadFileDir);
    	
    	bean.setParams("f4v_json_url", downloadObject.f4vJsonUrl);
    	// fDownloadRequestUrl is used as the JSON file stem, so the file must be named "<that
    	// value>.json" in downloadFileDir.
    	bean.setParams("pps_id", downloadObject.fDownloadRequestUrl);
    	
    	boolean result = initQiyiVideo(bean);
    	
    	// The download object is changed only on success; on failure its sections and sizes stay
    	// as they were.
    	if(result){
    		downloadObject.f4vSections = (java.io.Serializable) bean.getParams("f4v_section");
        	downloadObject.fileSize = bean.getTotalSize();
        	downloadObject.setCompleteSize(bean.getCompleteSize());
    	}
    	
    	return result;
    }
}
