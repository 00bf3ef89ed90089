/*
 * Holds one monitoring report whose type code t is chosen by which of three setter methods is
 * called: crash, app data or app start. Each of those setters writes t and only its own group of
 * fields, so fields from another group keep whatever was set before. Long timings are stored as
 * decimal strings. DeliverQosStatistics builds instances of this class for its start and crash
 * reports and keeps them in its qosDragon field.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * qos监控
 */
@MessageAnnotation(name = "dragon_qos", requestUrl = "http://msg.71.am/qos", isEncode = true)
public class DeliverQosDragonStatistics {
	/**
	 * Report type code, overwritten by each of the three setDeliverQosValue4 methods and by setT.
	 */
	private String t;//统计项目
	private String ct;
	private String tm1;
	private String tm2;
	private String tm3;
	private String tm4;
	private String crshmsg;
	private String crshid;
	private String po;
	private String st;
	private String r;
	private String crpo;
	private String othdt;

	public DeliverQosDragonStatistics() {
	}

	/**
	 * Fills every field except othdt from the matching argument.
	 */
	public DeliverQosDragonStatistics(String t, String ct, String tm1, String tm2, String tm3, String tm4, String crshmsg, String crshid, String po, String st, String r, String crpo, String appSaveID, String saveID) {
		this.t = t;
		this.ct = ct;
		this.tm1 = tm1;
		this.tm2 = tm2;
		this.tm3 = tm3;
		this.tm4 = tm4;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
		this.po = po;
		this.st = st;
		this.r = r;
		this.crpo = crpo;
	}

	/**
	 * 设置崩溃时产生的数据
	 */
	public void setDeliverQosValue4Crash(String ct, String crshmsg, String crshid, String po, String crpo) {
		// Crash reports use code 50318_2; tm1 to tm4, st, r and othdt are left untouched.
		this.t = "50318_2";
		this.ct = ct;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
		this.po = po;
		this.crpo = crpo;
	}

	/**
	 * 设置应用数据产生的日志
	 */
	public void setDeliverQosValue4Data(String ct, long tm1, long tm2, long tm3, String st, String r) {
		// Data reports use code 50318_4; each long becomes its decimal text, so tm1 = 1500 is
		// stored as "1500". The crash fields, po, crpo, tm4 and othdt are left untouched.
		this.t = "50318_4";
		this.ct = ct;
		this.tm1 = String.valueOf(tm1);
		this.tm2 = String.valueOf(tm2);
		this.tm3 = String.valueOf(tm3);
		this.st = st;
		this.r = r;
	}

	/**
	 * 设置应用启动产生的日志
	 */
	public void setDeliverQosValue4Start(long tm3, long tm4, String othdt) {
		// Start reports use code 50318_1 and set neither ct nor tm1 or tm2. DeliverQosStatistics
		// passes its total time as tm3, its SDK init time as tm4 and its d value as othdt.
		this.t = "50318_1";
		this.tm3 = String.valueOf(tm3);
		this.tm4 = String.valueOf(tm4);
		this.othdt = othdt;
	}

	public String getCrpo() {
		return crpo;
	}

	public String getCrshid() {
		return crshid;
	}

	public String getCrshmsg() {
		return crshmsg;
	}

	public String getCt() {
		return ct;
	}

	public String getOthdt() {
		return othdt;
	}

	public String getPo() {
		return po;
	}

	public String getR() {
		return r;
	}

	public String getSt() {
		return st;
	}

	public String getT() {
		return t;
	}

	public String getTm1() {
		return tm1;
	}

	public String getTm2() {
		return tm2;
	}

	public String getTm3() {
		return tm3;
	}

	public String getTm4() {
		return tm4;
	}

	public void setCrpo(String crpo) {
		this.crpo = crpo;
	}

	public void setCrshid(String crshid) {
		this.crshid = crshid;
	}

	public void setCrshmsg(String crshmsg) {
		this.crshmsg = crshmsg;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public void setOthdt(String othdt) {
		this.othdt = othdt;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setR(String r) {
		this.r = r;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setTm1(String tm1) {
		this.tm1 = tm1;
	}

	public void setTm2(String tm2) {
		this.tm2 = tm2;
	}

	public void setTm3(String tm3) {
		this.tm3 = tm3;
	}

	public void setTm4(String tm4) {
		this.tm4 = tm4;
	}
}
