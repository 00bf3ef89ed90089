/*
 * Holds one QoS report whose type code t, from "1" to "5", decides which fields matter: each
 * constructor fills the fields of one report kind, and the start and crash constructors also build
 * a companion DeliverQosDragonStatistics in qosDragon. check(Context) validates the fields for the
 * current t through DeliverCheck helpers and gathers one message per rule in a list. Only when
 * AppLog.isDebug() is true are those messages combined and logged, and on failure shown as a
 * toast.
 */
package org.velreren.android.corejar.deliver.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.check.DeliverCheck;

@MessageAnnotation(name = "qos日志", requestUrl = "http://mbdlog.iqiyi.com/g", isEncode = true)
public class DeliverQosStatistics {
	private String t;
	private String st;
	private String d;
	private String tt;// 应用总时间
	private String sdkt;// SDK初始化时间
	private String qt;// 应用启动时间
	private String dt;// 页面展示时间
	private String s;
	private String po;
	private String tvid;
	private String restype;
	private String crshmsg;
	private String crshid;
	private String rbb;
	/**
	 * Null unless built by the four-argument constructor with t "1" or the six-argument crash
	 * constructor with t "2"; it carries HideAnnotation, unlike the report fields.
	 */
	@HideAnnotation
	public DeliverQosDragonStatistics qosDragon;

	public DeliverQosStatistics() {

	}

	public DeliverQosStatistics(String t) {
		this.t = t;
	}

	/**
	 * Start report: tt and sdkt are stored as decimal text, so 2300 becomes "2300"; when t is "1"
	 * the same values also go to the companion start record as tm3, tm4 and othdt.
	 */
	public DeliverQosStatistics(String t, long tt, long sdkt, String d) {
		this.t = t;
		this.tt = String.valueOf(tt);
		this.sdkt = String.valueOf(sdkt);
		this.d = d;
		// 龙源相关
		if ("1".equals(t)) {
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Start(tt, sdkt, d);
		}
	}

	/**
	 * Download report, checked under t "5": tt, s, tvid and restype are the fields check requires
	 * there.
	 */
	public DeliverQosStatistics(String t, long tt, String s, String tvid, String restype) {
		this.t = t;
		this.tt = String.valueOf(tt);
		this.s = s;
		this.tvid = tvid;
		this.restype = restype;
	}

	/**
	 * Loading report, checked under t "4": qt, dt and tt become decimal text so check can parse
	 * them back against its ranges.
	 */
	public DeliverQosStatistics(String t, String st, long qt, long dt, long tt, String s) {
		this.t = t;
		this.st = st;
		this.qt = String.valueOf(qt);
		this.dt = String.valueOf(dt);
		this.tt = String.valueOf(tt);
		this.s = s;
	}

	// 崩溃qos
	public DeliverQosStatistics(String t, String crshmsg, String crshid) {
		this.t = t;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
	}

	// 龙源相关
	public DeliverQosStatistics(String t, String ct, String crshmsg, String crshid, String po, String crpo) {
		// ct, po and crpo are not kept on this object; they only reach the companion crash record,
		// which is created just when t is "2".
		this(t, crshmsg, crshid);
		// 龙源相关
		if ("2".equals(t)) {
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Crash(ct, crshmsg, crshid, po, crpo);
		}
	}

	/**
	 * qos统计数据校验
	 *
	 * @param context
	 */
	public void check(Context context) {
		// The label for all messages is computed from t and st before t itself is validated.
		String interfaces = DeliverCheck.getInterfaces(t, st);
		final String[] types = { "1", "2", "3", "4", "5" };
		final String[] st_types = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

		ArrayList<String> msgs = new ArrayList<>();
		// 1~5
		msgs.add(DeliverCheck.containValue(interfaces, "t", t, types));
		if (!TextUtils.isEmpty(t)) {
			// applics :1
			if (t.equals("1")) {
				msgs.add(DeliverCheck.convertIntFromStringAbove(0, interfaces, "tt", tt));
				msgs.add(DeliverCheck.convertIntFromStringAbove(0, interfaces, "sdkt", sdkt));
			}
			// crsqos
			else if (t.equals("2")) {
				msgs.add(DeliverCheck.checkNotNull(interfaces, "crshmsg", crshmsg));
			}
			// sess :3
			else if (t.equals("3")) {

			}
			// loading :4
			else if (t.equals("4")) {
				msgs.add(DeliverCheck.containValue(interfaces, "st", st, st_types));
				msgs.add(DeliverCheck.checkNotNull(interfaces, "qt", qt));
				msgs.add(DeliverCheck.checkNotNull(interfaces, "dt", dt));
				msgs.add(DeliverCheck.checkNotNull(interfaces, "tt", tt));

				// Bounds passed for the loading timings: qt from -1 to 120000, dt from 0 to 60000
				// and tt from 0 to 300000 (5 * 60 * 1000).
				msgs.add(DeliverCheck.convertIntFromString(-1, 120 * 1000, interfaces, "qt", qt));
				msgs.add(DeliverCheck.convertIntFromString(0, 60 * 1000, interfaces, "dt", dt));
				msgs.add(DeliverCheck.convertIntFromString(0, 5 * 60 * 1000, interfaces, "tt", tt));

				String[] ss = { "0", "1", "2", "3" };
				msgs.add(DeliverCheck.containValue(interfaces, "s", s, ss));

			}
			// 下载日志 :5
			else if (t.equals("5")) {
				// Download reports replace the label from getInterfaces with a fixed one, so every
				// message and log line below uses it.
				interfaces = "下载日志";
				msgs.add(DeliverCheck.checkNotNull(interfaces, "tt", tt));
				String[] ss = { "1", "2" };
				msgs.add(DeliverCheck.containValue(interfaces, "s", s, ss));
				msgs.add(DeliverCheck.checkNotNull(interfaces, "tvid", tvid));
				msgs.add(DeliverCheck.checkNotNull(interfaces, "restype", restype));
			}
		} else {
			// An empty or null t skips every type-specific rule and adds this message directly.
			msgs.add("t值为空");
		}

		// The list is combined and reported only while AppLog.isDebug() is true; otherwise the
		// gathered messages are dropped.
		if (AppLog.isDebug()) {
			String msg = DeliverCheck.combileArrayList(msgs);
			// A blank combined text counts as all rules passing and logs the label as valid; any
			// other text is logged and triggers a toast naming the label.
			if (msg.trim().length() == 0) {
				String inStr = "--->接口合法";
				AppLog.log("DeliverCheck", interfaces + inStr);
			} else {
				AppLog.log("DeliverCheck", msg);

				// 显示
				DeliverCheck.showToast(context, interfaces + "接口异常");
			}
		}
	}

	public String getCrshid() {
		return crshid;
	}

	public String getCrshmsg() {
		return crshmsg;
	}

	public String getD() {
		return d;
	}

	public String getDt() {
		return dt;
	}

	public String getPo() {
		return po;
	}

	public String getQt() {
		return qt;
	}

	public String getRbb() {
		return rbb;
	}

	public String getRestype() {
		return restype;
	}

	public String getS() {
		return s;
	}

	public String getSdkt() {
		return sdkt;
	}

	public String getSt() {
		return st;
	}

	public String getT() {
		return t;
	}

	public String getTt() {
		return tt;
	}

	public String getTvid() {
		return tvid;
	}

	public void setCrshid(String crshid) {
		this.crshid = crshid;
	}

	public void setCrshmsg(String crshmsg) {
		this.crshmsg = crshmsg;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public void setRbb(String rbb) {
		this.rbb = rbb;
	}

	public void setRestype(String restype) {
		this.restype = restype;
	}

	public void setS(String s) {
		this.s = s;
	}

	public void setSdkt(String sdkt) {
		this.sdkt = sdkt;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setTt(String tt) {
		this.tt = tt;
	}

	public void setTvid(String tvid) {
		this.tvid = tvid;
	}
}
