/*
 * Serializable value holder with two long time fields and int counters. Only toString has logic: a
 * one-line bracketed dump while AppLog.isDebug() is true, and "" otherwise.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.log.AppLog;

public class _P implements Serializable {
	
	private static final long serialVersionUID = -7780078313041036106L;
	
	/**
	 * _id
	 */
	public String _id;
	
	/**
	 * time
	 */
	public String time;
	
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 开始时间
	 */
	public long start_time;
	
	/**
	 * 结束时间
	 */
	public long end_time;
	
	/**
	 * 播出次数
	 */
	public int _pc;

	/**
	 * 播放状态
	 */
	public int play_status;

	@Override
	public String toString() {
		return AppLog.isDebug()?"_P [_id=" + _id + ", time=" + time + ", title="
				+ title + ", start_time=" + start_time + ", end_time="
				+ end_time + ", _pc=" + _pc + ", play_status="
				+ play_status + "]":"";
	}
}
