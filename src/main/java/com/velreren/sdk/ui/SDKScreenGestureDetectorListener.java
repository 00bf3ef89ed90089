/*
 * Turns scroll gestures into handler messages. Vertical drags in the right or left third of the
 * screen send step messages each time the finger passes a threshold, and horizontal drags send a
 * capped seek amount. doWhat records which gesture is in progress, which blocks conflicting
 * scrolls and picks the follow-up sent on finger-up in onTouch. onScrollDistance and mDistance
 * hold the last reported position and offset.
 */
package com.velreren.sdk.ui;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import org.teldetix.video.tools.GestureDetectorParams;
import org.teldetix.video.tools.ScreenGestureDetectorListener;

public class SDKScreenGestureDetectorListener extends ScreenGestureDetectorListener{

	public SDKScreenGestureDetectorListener(Handler handler) {
		super(handler);
	}

	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
	 	if(!enable)
	 		return false;
		if(e1 == null || e2 == null)
			return false;
		//多点触摸时不做处理
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO && e1.getPointerCount()>1) {
			return true;
		}
		//判断是纵向滚动还是横向滚动
		if(Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())){
			//设置声音时,判断坐标
			float mOldX = e1.getX();
			float mOldY = e1.getY();
			int y = (int) e2.getRawY();
			// In the right third, a step fires only after the finger moves more than
			// mVolumnUpdateByY since the last step, and not during a seek (534/535) or while
			// doWhat is 2. The new offset e1−e2 is compared with the previous one. For example,
			// with a start of 800 and a last step at 700 (mDistance 100), a move to 650 gives 150
			// and sends 532, while a move to 750 gives 50 and sends 531.
			if(mOldX > GestureDetectorParams.mSreenWidth * 2d / 3d && Math.abs(e2.getRawY() - onScrollDistance) > GestureDetectorParams.mVolumnUpdateByY
					&& doWhat != 2 && doWhat != 534 && doWhat != 535){
				
				if(e1.getRawY() > e2.getRawY()){
					if(mDistance > e1.getRawY() - e2.getRawY())
						mHandler.obtainMessage(531, 1, 0).sendToTarget();
					else
						mHandler.obtainMessage(532, 1, 0).sendToTarget();
				}else{
					if(mDistance < e1.getRawY() - e2.getRawY())
						mHandler.obtainMessage(532, 1, 0).sendToTarget();
					else
						mHandler.obtainMessage(531, 1, 0).sendToTarget();
				}
				onScrollDistance = e2.getRawY();
				mDistance = e1.getRawY() - e2.getRawY();
				doWhat = 1;
			}else if(mOldX < GestureDetectorParams.mSreenWidth * 1d / 3d && Math.abs(e2.getRawY() - onScrollDistance) > GestureDetectorParams.mVolumnUpdateByY / 4
					&& doWhat != 2 && doWhat != 534 && doWhat != 535){
				if(e1.getRawY() > e2.getRawY()){
					if(mDistance > e1.getRawY() - e2.getRawY())
						mHandler.obtainMessage(562, 1, 0).sendToTarget();
					else
						mHandler.obtainMessage(563, 1, 0).sendToTarget();
				}else{
					if(mDistance < e1.getRawY() - e2.getRawY())
						mHandler.obtainMessage(563, 1, 0).sendToTarget();
					else
						mHandler.obtainMessage(562, 1, 0).sendToTarget();
				}
				onScrollDistance = e2.getRawY();
				mDistance = e1.getRawY() - e2.getRawY();
				doWhat = 5;
			}
		}else{
			if(Math.abs(e2.getRawX() - onScrollDistance) > GestureDetectorParams.mSeekUpdateByX
					&& doWhat != 1){
				// The whole horizontal drag is divided by mSeekUpdateByX and capped at 60. With a
				// step of 20, a 240 px drag gives 12 and a 1500 px drag gives 75, capped to 60.
				// Leftward drags send 534 and rightward drags send 535.
				mSeekTo =(int) Math.abs(e1.getRawX() - e2.getRawX()) / GestureDetectorParams.mSeekUpdateByX;
				mSeekTo = mSeekTo > 60 ? 60 : mSeekTo;
				if(e1.getRawX() > e2.getRawX()){
					mHandler.obtainMessage(534, mSeekTo, 0).sendToTarget();
					doWhat = 534;
				}else{
					mHandler.obtainMessage(535, mSeekTo, 0).sendToTarget();
					doWhat = 535;
				}
			}
		}
		return true;
	}
	 @Override
	 public boolean onTouch(MotionEvent event) {
		 	if(!enable)
		 		return false;
			switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					// On release, a seek resends its last amount with arg2 set to 1 and queues 536
					// a second later; vertical gestures only queue 530 or 564.
					if(doWhat == 534 || doWhat == 535){
						mHandler.obtainMessage(doWhat, mSeekTo, 1).sendToTarget();
						mHandler.sendEmptyMessageDelayed(536, 1000);
					}
					if(doWhat == 1)
						mHandler.sendEmptyMessageDelayed(530, 1000);
					if(doWhat == 5)
						mHandler.sendEmptyMessageDelayed(564, 1000);
					break;
				default:
					break;
			}
			return true;
		}
}
