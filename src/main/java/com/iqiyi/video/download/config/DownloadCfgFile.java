/*
 * Reads a per-download .cfg properties file into a DownloadObject. parse sets the title, episode
 * label, size, display type, download way, file id and local file name, then checks the local file
 * to set the status. The way chosen in parse picks both the file name and the completeness rule in
 * isDownloadComplete, so the two switches must agree. Configs are named after the file id inside
 * the download directory; create and update write no properties.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.F4vJsonUtil;
import org.velreren.basecore.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadObject;

public class DownloadCfgFile implements ConfigFile<DownloadObject> {
	/**
	 * This suffix is used both to name config files in getFile and to recognise them in
	 * isValidate.
	 */
	private final static String CONFIG_SUFFIX = ".cfg";
    private final static String KEY_QIYI_URL = "qiyi_cdn_url";
    private final static String KEY_H5_URL = "h5_url";
    private final static String KEY_VIDEO_ID = "vidioid";
    private final static String KEY_BP = "bp";
    
    private final static String KEY_FID = "fid";
    private final static String KEY_H265_TYPE = "video_type";
    private final static String KEY_H5_TYPE = "h5_type";
    
    private final static String KEY_HP_TYPE = "source_type";
    //极速是12
    private final static String KEY_JISU_UI = "jisu_ui";

    private final static String KEY_FOLDER = "folder";
    private final static String KEY_CHANNEL_NAME = "channlename";
    private final static String KEY_IMG_ADD = "imgadd";
    private final static String KEY_PLAYER_ADD = "playeradd";
    private final static String KEY_COUNT_NAME = "count";
    private final static String KEY_MALV = "malv";
    private final static String KEY_NAME = "name";
    private final static String KEY_ALL_SIZE = "allsize";
    private final static String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_UGC = "isugc";

    private final static String KEY_SUBCLASS_ID = "subclass_id";
	private final static String KEY_SUBCLASS_NAME = "subclass_name";
	private final static String KEY_CLASS_ID = "class_id";
	private final static String KEY_CLASS_NAME = "class_name";
	private final static String KEY_BP_ALL_SIZE = "bp_allsize";
	private final static String KEY_DIR_ID = "detail_id";
	private final static String KEY_BP_TYPE = "bp_type";
	private final static String KEY_CREATE_TIME = "create_time";
	private final static String KEY_BT_FILE_MASK = "bt_file_mask";

	
	
	
	/**
	 * 文件是否下载完成
	 */
	private boolean isDownloadComplete(DownloadObject downloadObject) {
		boolean complete = false;
		// Each download way has its own test: way 10 needs only the file to exist, ways 11 and 13
		// need the file to be at least fileSize long with fileSize over 100 KB, and way 12
		// compares the tracked completed size. Any other way stays incomplete. For example, an 80
		// KB download of way 11 is never complete.
		switch (downloadObject.downloadWay) {
		case 10:
			File file = new File(downloadObject.downloadFileDir, downloadObject.fileName);
			complete = file.exists();
			break;
		case 11:
		case 13:
			File file2 = new File(downloadObject.downloadFileDir, downloadObject.fileName);
			complete = file2.length() >= downloadObject.fileSize && downloadObject.fileSize > 100 * 1024;
			break;
		case 12:
			complete = downloadObject.fileSize>0  && downloadObject.getCompleteSize() >= downloadObject.fileSize;
			break;
		}
		return complete;
		
	}
	@Override
	@Deprecated
	public boolean create(DownloadObject object) {
		// Returns false if the config already exists or cannot be created. Otherwise the result
		// comes from update, which in this class only logs and returns false, leaving an empty
		// file behind.
		boolean ret = false;
		File cfgFile = getFile(object);
		if (cfgFile.exists()) {
			AppLog.log("XDownloadService","cfg already exist! return false:1,filePath:"+cfgFile.getAbsolutePath());
		} else {
			try {
				File f_dir = new File(object.downloadFileDir);
				if (!f_dir.exists()) {
					boolean d = f_dir.mkdirs();
					AppLog.log("XDownloadService","cfg create-dir return: "+d+",dirPath:"+f_dir.getAbsolutePath());
				}

				if (!cfgFile.createNewFile()) {
					AppLog.log("XDownloadService","cfg create return false:2,filePath:"+cfgFile.getAbsolutePath());
				} else {
					ret = update(object);
				}
			} catch (IOException e) {
				AppLog.log("XDownloadService","cfg create return false:3    "+e+",filePath:"+cfgFile.getAbsolutePath());
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public boolean delete(DownloadObject object) {
		File cfgFile = getFile(object);
		// File.delete returns false both when the config is absent and when it cannot be removed.
		return cfgFile.delete();
	}

	@Override
	public File getFile(DownloadObject object) {
		// The file id doubles as the config name; for example, id abc in directory d gives
		// d/abc.cfg.
		return new File(object.downloadFileDir, object.fDownloadRequestUrl + CONFIG_SUFFIX);
	}

	@Override
	public boolean isValidate(File cfgFile) {
        if (cfgFile != null && cfgFile.exists() && cfgFile.getAbsolutePath().endsWith(CONFIG_SUFFIX)) {
           return true;
        }
		return false;
	}

	@Override
	public boolean parse(File cfgFile, DownloadObject object) throws IOException {
		boolean result = false;
		// With a null or missing file, or a null object, nothing is read and result stays false.
		// An IOException from loading propagates after the stream is closed.
		if (cfgFile != null && cfgFile.exists() && object != null)
		{
			FileInputStream is = null;
			try {
				is = new FileInputStream(cfgFile);
				Properties pps = new Properties();
				pps.load(is);
				object.text = pps.getProperty(KEY_NAME,"");
				object.year = pps.getProperty(KEY_COUNT_NAME, "");

                String content_type = pps.getProperty(KEY_CONTENT_TYPE,"");
				// ugc and ipd items use the title as the label. Otherwise a numeric count becomes
				// the episode: count 5 gives episode 5 and label 第5集, while a non-numeric count is
				// kept as is.
				if(!TextUtils.isEmpty(content_type) && (content_type.equals("ugc") || content_type.equals("ipd"))){
					object.year = object.text;
				}else{
					object.year = pps.getProperty(KEY_COUNT_NAME, "");
					if(StringUtils.isNumber(object.year)){
						object.episode = Integer.parseInt(object.year);
						object.year = "第"+object.year+"集";
					}
				}
				object.downloadRequestUrl = pps.getProperty(KEY_PLAYER_ADD, "");
				object.imgUrl = pps.getProperty(KEY_IMG_ADD, "");
                String _size = pps.getProperty(KEY_ALL_SIZE,"");
                if (!TextUtils.isEmpty((_size)) && StringUtils.isNumber(_size)){
                    object.fileSize = Long.parseLong(_size);
                }

				String folder = pps.getProperty(KEY_FOLDER, "");
		        // Only the exact value 0 marks a single episode. Any other value, including an
		        // absent one, gives the variety layout, with the channel name falling back to the
		        // title.
		        if("0".equals(folder)){
		        	object.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
		        }else{
		        	object.displayType = DownloadObject.DisplayType.VARIETY_TYPE;
		        	object.clm = pps.getProperty(KEY_CHANNEL_NAME,"");
		        	if(TextUtils.isEmpty(object.clm)){
		        		object.clm = object.text;
		        	}
		        }
				//判断是否是P2P下载播放
				String bp = pps.getProperty(KEY_BP, "");
				boolean isP2P = !TextUtils.isEmpty(bp) && Boolean.parseBoolean(bp);
				
				//判断是否是极速下载
				String hp = pps.getProperty(KEY_HP_TYPE, "");

				// P2P takes precedence over source_type, so a bp of true with source_type jisu
				// still gives way 11.
				if (isP2P) {
					object.downloadWay = 11;
				}else if ("jisu".equals(hp)) {
                    object.downloadWay = 12;
                }else if ("h5".equals(hp)) {
					object.downloadWay = 13;
				}
				else {
					object.downloadWay = 10;
				}
				
				if(isP2P){
					object.fDownloadRequestUrl = pps.getProperty(KEY_VIDEO_ID, "");
				}else{
					object.fDownloadRequestUrl = pps.getProperty(KEY_FID, "");
				}
				if (!TextUtils.isEmpty(object.fDownloadRequestUrl)) {
					// The id is split into its first character and the remainder; for example,
					// a12345 gives a and 12345. An empty id skips this step.
					object.setDownloadKey(object.fDownloadRequestUrl.substring(0, 1), object.fDownloadRequestUrl.substring(1));
				}
				
				switch (object.downloadWay) {
    				case 10:
    				    // Way 10 uses the raw source_type value as the extension. For example, fid
    				    // x1 with source_type mp4 gives x1.mp4, and an empty source_type gives x1
    				    // followed by a trailing dot.
    				    object.fileName = object.fDownloadRequestUrl + "." + hp;
    					break;
                    case 11:
    				case 13:
    					object.fileName = object.fDownloadRequestUrl + ".mp4";
    					break;
                    case 12:
                        object.fileName = object.fDownloadRequestUrl + "000.mp4header";
                        break;
    			}
                if(object.downloadWay == 12){
                    object.f4vJsonUrl = pps.getProperty(KEY_QIYI_URL, "");
                    F4vJsonUtil.initQiyiVideo(object);
                }

				if (isDownloadComplete(object) ) {
					object.setStatus(2);
				}
				else{
					object.setStatus(0);
				}

                // An entry missing its file id, id or title is rejected. A complete entry is
                // accepted, and an incomplete one is accepted unless it is way 13.
                if (TextUtils.isEmpty(object.fDownloadRequestUrl) || TextUtils.isEmpty(object.getId()) || TextUtils.isEmpty(object.text)) {
                    return false;
                } else {
                    if (object.getStatus() == 2) {
                        return true;
                    } else {
                        if (object.downloadWay == 13) {
                            return false;
                        }else{
                            return true;
                        }
                    }
                }
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// This line is reached only when the initial checks fail, since every path inside the try
		// returns directly.
		return result;
	}

	@Override
	@Deprecated
	public boolean update(DownloadObject object) {
		boolean ret = false;
		AppLog.log("XDownloadService","开始写CFG配置文件...已废弃！");

		return ret;
	}
}
