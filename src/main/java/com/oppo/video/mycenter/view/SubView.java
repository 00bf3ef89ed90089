/*
 * Draws subtitle text in a view. initSubLoader gets a loader for a key; seekToByTime asks that
 * loader for the lines at a time, joins them with newlines, wraps them to the view width through
 * divideIntoLines and invalidates; onDraw then paints the stored lines centered. seekToByTime
 * needs initSubLoader to have set a non-null loader first.
 */
package com.oppo.video.mycenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oppo.video.parser.caption.SubLoader;
import com.oppo.video.parser.caption.SubLoaderCreater;
import com.oppo.video.utils.MyLog;

import java.util.List;
import java.util.Vector;

public class SubView extends View{
	private static final String TAG = "SubView";
	private Context mContext;  
	private Paint mPaint;  
	private float mTextSize = 18;
	private Vector<String> mString;
	private int mHalfWidth = 0;
	private int mOffsetY = 16;
	private int mRealLine = 0;
	private float mDensity;
	private List<String> mCurSub;
	public SubLoader mSubLoader;

	public SubView(Context context){  
		this(context, null, 0);  
	}  

	public SubView(Context context, AttributeSet attrs){  
		this(context, attrs, 0);  
	}  

	public SubView(Context context, AttributeSet attrs, int defStyle){  
		super(context, attrs, defStyle);  
		init(context);  
	}  

	private void init(Context context){  
		mContext = context;   

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		// Text size and top offset are given in dp and scaled to pixels, e.g. a density of 2 gives
		// 36 px text and a 32 px offset.
		mDensity = getResources().getDisplayMetrics().density;
		if(mDensity != 0) {
			mTextSize = mTextSize * mDensity;
			mOffsetY = (int)(mOffsetY * mDensity);
		}
		mPaint.setARGB(255, 255, 255, 255);

		mPaint.setTextAlign(Paint.Align.CENTER); // 居中显示  
		mPaint.setTextSize(mTextSize);  
		mString = new Vector<String>();
	}  

	public void initSubLoader(String key){
		mSubLoader = SubLoaderCreater.instanceSubLoader(mContext, key);
		if(mSubLoader != null){
			int color = mSubLoader.getDefaultTextColor();
			if(color != 0 && mPaint!=null){
				mPaint.setARGB(255, 255, 255, 255);
			}else{
				if(mPaint != null) {
					mPaint.setARGB(255, 255, 255, 255);	
				}
			}
			MyLog.v(TAG, "initSubLoader-color:" + color);
		}
	}

	public void seekToByTime(int pos){
		if(pos >= 0 ){
			mCurSub = mSubLoader.seek(pos);
			// A null or empty result leaves the previously divided lines on screen.
			if(mCurSub != null && mCurSub.size() != 0){
				String mText = new String();
				for(int i = 0; i < mCurSub.size();i++){
					mText =  mText + mCurSub.get(i) + "\n";
				}
				MyLog.v(TAG, "seekToByTime:"+ mText);
				divideIntoLines(mText);
				invalidate();
			}
		}
	}
	
	/**
	 * Splits on newlines and wraps by measured character widths against the current view width;
	 * each line keeps at least one character, so a view narrower than one glyph still yields one
	 * character per line.
	 */
	public void divideIntoLines(String mStrText){
		int istart = 0;
		int w = 0;
		mRealLine = 0;
	    mString.clear();
		int width = getWidth();  
		float []widths = new float[1];
		char ch;  
		int count = mStrText.length();
		for(int i = 0 ; i < count ; i++){
			ch = mStrText.charAt(i);
			widths[0] = 0;
			//处理换行符  
			if(ch == '\n'){
				mRealLine++;
				mString.addElement(mStrText.substring(istart, i)); 
				istart = i + 1;
				w = 0;
			}else{
				String str = String.valueOf(ch);
				mPaint.getTextWidths(str, widths);
				w += (int) Math.ceil(widths[0]);
				// On overflow the current character starts the next line; i-- makes the loop
				// measure it again there with w reset.
				if(w > width && i > istart){
					mRealLine++;
					mString.addElement(mStrText.substring(istart, i)); 
					istart = i;
					i--;
					w = 0;
				}else if(i == count - 1){
					mRealLine++;
					mString.addElement(mStrText.substring(istart, count));
				}
			}   
		}
	}  

	@Override  
	public void onDraw(Canvas canvas){  
		mHalfWidth = getWidth() / 2;
		if(mSubLoader != null && mSubLoader.mShowSub && mString != null){
			for (int i=0; i < mRealLine; i++){
				 // Lines stack downward from mOffsetY at mTextSize spacing, and the y value is
				 // each line's text baseline.
				 canvas.drawText(mString.elementAt(i), mHalfWidth, mTextSize*i+mOffsetY, mPaint);
			}
		}
	}  

}
