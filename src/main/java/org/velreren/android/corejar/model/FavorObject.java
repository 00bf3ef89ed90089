/*
 * Holds a favourite or followed-series entry and builds one from album data. A new entry starts as
 * a plain favourite and belongs to the current user account when one is available.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.QYVideoLib;

public class FavorObject {

	public String _id;
	public int a_cid;
	public String a_tvfcs;
	public int a_ps;
	public String a_t;
	public String _img;
	public int id;
	/**
	 * 状态 0表示收藏 1表示追剧中 2表示已追剧完毕
	 */
	public int status;
	public String user;
	public int chase_ps;
	public int _pc;
	public int t_pc;
	public static final int STATUS_FAVOR = 0; // 收藏
	public static final int STATUS_CHASE = 1; // 追剧中
	public static final int STATUS_CHASE_FINISH = 2; // 追剧完毕

	public String tv_id;
	public long videoPlayTime = -1L;
	/** When the favourite was added (ms), and its picture for the history and favourite lists. */
	public long add_time;
	public String v2_img;

	public boolean isOver = false;

	/**
	 * 由专辑数据生成收藏对象
	 * 
	 * @param info
	 * @param video
	 * @return
	 */
	public static FavorObject data2Favor(_A info, _T video) {
		// Returns null when info is null; the video argument is not read.
		FavorObject favor = null;
		if (info != null) {
			favor = new FavorObject();
			favor._id = info._id;
			favor.a_t = info._t;
			favor.a_cid = info._cid;
			favor.a_tvfcs = info.tvfcs;
			favor.a_ps = info.p_s;
			favor._img = info._img;
			favor.status = STATUS_FAVOR;
			// chase_ps starts equal to a_ps because both come from the same p_s value.
			favor.chase_ps = info.p_s;
			favor._pc = info._pc;
			favor.t_pc = info.t_pc;
			// user stays null when no user info is present.
			if (QYVideoLib.getUserInfo() != null) {
				favor.user = QYVideoLib.getUserInfo().getUserAccount();
			}
		}
		return favor;
	}

	/**
	 * Delete flag kept only in this object; data2Favor leaves it false.
	 */
	private boolean isDelete = false;

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
}
