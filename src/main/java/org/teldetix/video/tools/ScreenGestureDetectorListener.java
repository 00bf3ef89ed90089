/*
 * Turns gestures on the player surface into Handler messages. Taps, double taps and long presses
 * each send one message, vertical drags send repeated volume-step messages, and horizontal drags
 * send seek previews. doWhat records the operation the current gesture has taken, so a drag stays
 * either volume or seek; onDown resets it together with the scroll markers. The owner must also
 * pass raw touch events to onTouch, which commits a seek or schedules panel reset messages when
 * the finger lifts. setEnable(false) makes every callback except onFling return without sending
 * anything.
 */
package org.teldetix.video.tools;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.teldetix.video.constants.PlayerPanelMSG;

/**
 * 手势监听
 * 
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener implements PlayerPanelMSG
{
	// 手势处理的类
	protected Handler mHandler;
	protected float mDistance;
	public float onScrollDistance;
	// 手势是否可用
	protected boolean enable = true;
	// 手势的单次操作类型
	protected int doWhat;
	// SEEK进度
	protected int mSeekTo;

	// 构造函数，提供handler
	public ScreenGestureDetectorListener(Handler mhandler)
	{
		mHandler = mhandler;
	}

	// 双击屏幕
	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if (!enable)
		{
			return false;
		}
		doWhat = GestureDetectorParams.CHANGE_VIDEOSIZE;
		// 通知播放器，切换视频显示模式
		mHandler.sendEmptyMessage(547);
		return super.onDoubleTap(e);
	}

	// 当手指按下的时候调用
	@Override
	public boolean onDown(MotionEvent e)
	{
		if (!enable)
		{
			return false;
		}
		doWhat = GestureDetectorParams.DEFAULT;
		onScrollDistance = 0;
		mDistance = 0;
		return super.onDown(e);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		if (!enable)
		{
			return;
		}
		doWhat = GestureDetectorParams.DEFAULT;
		// 通知播放器长按
		mHandler.sendEmptyMessage(560);
		super.onLongPress(e);
	}

	// 快速滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	// 滑动
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		if (!enable)
		{
			return false;
		}
		if (e1 == null || e2 == null)
		{
			return false;
		}
		// 屏蔽多点触摸引起的滑动
		if (Build.VERSION.SDK_INT >= 8)
		{
			// A drag that began with more than one pointer is consumed without any update.
			if (e1.getPointerCount() > 1)
			{
				return true;
			}
		}
		// 上下滑动
		if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX()
				- e2.getRawX()))
		{
			// Y方向的像素累计超过音量条的长度，更新一次音量条
			if (Math.abs(e2.getRawY() - onScrollDistance) > GestureDetectorParams.mVolumnUpdateByY
					&& doWhat != GestureDetectorParams.UPDATE_SEEK && doWhat != 534 && doWhat != 535)
			{
				// mDistance is the Y displacement at the last step, and comparing it with the
				// current displacement picks the message. Example: the drag starts at Y 800 and
				// last fired at 700 (mDistance 100). At 650, 100 > 150 is false, so 532 is sent.
				// On the first step mDistance is 0, so upward drags send 532 and downward drags
				// send 531.
				if (e1.getRawY() > e2.getRawY())
				{
					if (mDistance > (e1.getRawY() - e2.getRawY()))
					{
						// 音量加一格
						mHandler.obtainMessage(531,
								1, 0).sendToTarget();
					}
					else
					{
						// 音量减一格
						mHandler.obtainMessage(
								532, 1, 0)
								.sendToTarget();
					}
				}
				else
				{
					if (mDistance < (e1.getRawY() - e2.getRawY()))
					{
						// 音量减一格
						mHandler.obtainMessage(
								532, 1, 0)
								.sendToTarget();
					}
					else
					{
						// 音量加一格
						mHandler.obtainMessage(531,
								1, 0).sendToTarget();
					}
				}
				// Records where this step fired, so the next volume step needs another
				// mVolumnUpdateByY pixels. Marking the gesture as volume keeps the horizontal
				// branch closed.
				onScrollDistance = e2.getRawY();
				mDistance = e1.getRawY() - e2.getRawY();
				doWhat = GestureDetectorParams.UPDATE_VOLUMN;
			}
		}
		// 左右滑动
		else if (Math.abs(e2.getRawX() - onScrollDistance) > GestureDetectorParams.mSeekUpdateByX
				&& doWhat != GestureDetectorParams.UPDATE_VOLUMN)
		{
			// The seek amount counts whole mSeekUpdateByX units of horizontal travel from the
			// touch-down point and is capped at SEEK_TIME. Example: with a 10 px step, 250 px of
			// travel gives 25, and 900 px gives 90, which is capped to 60. Each scroll event sends
			// the fresh value as a preview with arg2 0.
			mSeekTo = (int) Math.abs(e1.getRawX() - e2.getRawX())
					/ GestureDetectorParams.mSeekUpdateByX;
			// SEEK进度不超过 SEEK_TIME
			int seek = mSeekTo > GestureDetectorParams.SEEK_TIME ? GestureDetectorParams.SEEK_TIME
					: mSeekTo;
			mSeekTo = seek;

			if (e1.getRawX() > e2.getRawX())
			{
				// 快退显示
				mHandler.obtainMessage(534, mSeekTo, 0)
						.sendToTarget();
				doWhat = 534;
			}
			else
			{
				// 快进显示
				mHandler.obtainMessage(535, mSeekTo, 0)
						.sendToTarget();
				doWhat = 535;
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	// 按下，无松开动作
	@Override
	public void onShowPress(MotionEvent e)
	{
		if (!enable)
		{
			return;
		}
		super.onShowPress(e);
	}

	// 轻触
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if (!enable)
		{
			return false;
		}
		doWhat = GestureDetectorParams.SHOW_PANEL;
		// 通知播放器单击
		mHandler.sendEmptyMessage(527);
		return super.onSingleTapUp(e);
	}

	// 触摸屏幕事件，主要处理手指抬起事件
	public boolean onTouch(MotionEvent event)
	{
		if (!enable)
		{
			return false;
		}
		switch (event.getAction())
		{
		// A seek gesture resends its code with arg2 set to 1, where the scroll previews used 0,
		// and 536 follows after 1000 ms. A volume gesture only schedules 530 after 1000 ms. Other
		// gestures send nothing on lift.
		case MotionEvent.ACTION_UP:
			// 快进，快退时间更新
			if (doWhat == 534
					|| doWhat == 535)
			{
				// 更新SEEK时间到播放器
				mHandler.obtainMessage(doWhat, mSeekTo, 1).sendToTarget();
				// 延迟通知播放器复位控制面板
				mHandler.sendEmptyMessageDelayed(
						536, 1000);
			}
			// 音量条松开事件处理
			if (doWhat == GestureDetectorParams.UPDATE_VOLUMN)
			{
				// 延迟通知播放器复位控制面板
				mHandler.sendEmptyMessageDelayed(530,
						1000);
			}
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * 手势是否可用
	 */
	public boolean isEnable()
	{
		return enable;
	}

	/**
	 * 设置是否可用
	 */
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}
}
