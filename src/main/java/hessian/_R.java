/*
 * Serializable record of one resource entry. Its int sizes, counts and status codes start at -1
 * when unset, core_type starts at 2, and its URL and id strings start as null. toString builds a
 * debug-only dump of most of the fields.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.log.AppLog;

public class _R implements Serializable {
	
	/**
	 * Java serialization id; _T keeps lists of this type, so changing it also breaks reading back
	 * serialized _T objects.
	 */
	private static final long serialVersionUID = -7920172621149540496L;
	
	/**
	 * 文件大小
	 */
	public int s = -1;
	
	/**
	 * 分段数
	 */
	public int r_t = -1;
	
	/**
	 * 时长
	 */
	public int len = -1;
	
	/**
	 * 是否鉴权
	 */
	public int auth = -1;

	/**
	 * 下载状态信息
	 */
	public int rt = -1; // normal
	/**
	 * db_rt is held apart from rt, and both start at -1.
	 */
	public int db_rt = -1; // normal
	public String fid; // 压缩格式id

	/**
	 * 视频类型
	 */
	public String t;
	
	/**
	 * url
	 */
	public String url;
	
	/**
	 * vid
	 */
	public String vid;
	
	/**
	 * pps信息
	 */
	public String pps;
	
	/**
	 * pps_url
	 */
	public String pps_url;
	
	/**
	 * f4v_xml
	 */
	public String f4v_url;
	
	/**
	 * ad字符串
	 */
	public String ad_str;
	
	/**
	 * 根据域名获取ip
	 */
	public int core_type = 2;

	/**
	 * 字节流
	 */
	public String _v;
	
	/**
	 * msg
	 */
	public String msg;
	
	/**
	 * 是否按此参数解析出来的流量最省
	 */
	public boolean isMinimum = false;

	/**
	 * Returns "" unless AppLog.isDebug() is true. The chain joins label:value pairs with ", " and
	 * closes with '>'. A null String field is appended by StringBuffer as the text null.
	 */
	@Override
	public String toString() {
		return AppLog.isDebug() ? new StringBuffer().append("_R <").append("s:").append(s).append(", ")
				.append("r_t:").append(r_t).append(", ").append("rt:").append(rt).append(", ")
				.append("len:").append(len).append(", ").append("t:").append(t).append(", ")
				.append("_v:").append(_v).append(", ").append("url:").append(url).append(", ")
				.append("vid:").append(vid).append(", ").append("ad_str:").append(ad_str).append(", ")
				.append("auth:").append(auth).append(", ").append("msg:").append(msg).append(", ")
				.append("fid:").append(fid).append(", ").append("pps:").append(pps).append(">")
				.toString() : "";
	}

}
