/*
 * Holds gesture settings in static fields that other code sets and reads: operation codes for a
 * listener's per-gesture state, the pixel steps that pace seek and volume updates, and screen
 * dimensions. The step fields start at 0, and the scroll handler divides by the seek step.
 */
package org.teldetix.video.tools;

/**
 * 手势类的参数封装
 * 
 */
public class GestureDetectorParams
{
	// 手势的单次操作类型
	// 默认值
	public static final int DEFAULT = 0;
	// 更新声音条
	public static final int UPDATE_VOLUMN = 1;
	// 更新播放进度
	public static final int UPDATE_SEEK = 2;
	// 显示控制面板
	public static final int SHOW_PANEL = 3;
	// 切换视频播放比例
	public static final int CHANGE_VIDEOSIZE = 4;
	// 更新亮度值
	public static final int UPDATE_LIGHT = 5;

	/**
	 * 手势左右滑动，每多少像素更新一次进度时间
	 */
	public static int mSeekUpdateByX;
	/**
	 * 上下滑动，每多少像素更新一次音量值
	 */
	public static int mVolumnUpdateByY;
	/**
	 * 最多多少时间的单位
	 */
	public static final int SEEK_TIME = 60;

	public static int mScreenHeight = 0;
	public static int mSreenWidth = 0;

}
