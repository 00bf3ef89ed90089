/*
 * Serializable holder for the VIP check reply. requestVip copies each string from the JSON "data"
 * object through the matching setter, always setting t and leaving the rest null when the reply
 * lacks them. Getters return the stored strings unchanged, and init does nothing.
 */
package com.iqiyi.video.download.key;

import java.io.Serializable;

/**
 * vip信息。
 */
public class QiyiVipInfo implements Serializable{
	
	/**
	 * Set on every successful requestVip, since a reply without "t" is rejected.
	 */
	private String t;
	private String pt; 
	private String u;
	private String prv;
	private String cu;
	private String u_type;
	private String chl_u;
	private String v_level;
	private String v_type;
	private String previewType;
	private String previewTime;
	private String previewEpisodes;
	private String cid;
	/**
	 * Filled from the "v" key of the reply data, not the signature sent under the same name in the
	 * request.
	 */
	private String v;

	public void init() {
		
	}

	/**
	 * Each getter and setter pair matches one JSON key by name, e.g. "u_type" goes through
	 * setU_type.
	 */
	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getPrv() {
		return prv;
	}

	public void setPrv(String prv) {
		this.prv = prv;
	}

	public String getCu() {
		return cu;
	}

	public void setCu(String cu) {
		this.cu = cu;
	}

	public String getU_type() {
		return u_type;
	}

	public void setU_type(String u_type) {
		this.u_type = u_type;
	}

	public String getChl_u() {
		return chl_u;
	}

	public void setChl_u(String chl_u) {
		this.chl_u = chl_u;
	}

	public String getV_level() {
		return v_level;
	}

	public void setV_level(String v_level) {
		this.v_level = v_level;
	}

	public String getV_type() {
		return v_type;
	}

	public void setV_type(String v_type) {
		this.v_type = v_type;
	}

	public String getPreviewType() {
		return previewType;
	}

	public void setPreviewType(String previewType) {
		this.previewType = previewType;
	}

	public String getPreviewTime() {
		return previewTime;
	}

	public void setPreviewTime(String previewTime) {
		this.previewTime = previewTime;
	}

	public String getPreviewEpisodes() {
		return previewEpisodes;
	}

	public void setPreviewEpisodes(String previewEpisodes) {
		this.previewEpisodes = previewEpisodes;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}
