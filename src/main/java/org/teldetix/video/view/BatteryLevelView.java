/*
 * Draws a battery gauge: the view paints its own background and then a filled rectangle whose size
 * follows a fraction set by setFillPercent. When QYVedioLib.getOEMIdentifer() returns 1, the bar
 * grows rightward from a left inset, and its insets are scaled by the shorter screen side divided
 * by 1080. Otherwise the bar is anchored 2 px from the right edge and grows leftward, using
 * unscaled pixel padding.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.velreren.android.corejar.QYVedioLib;

public class BatteryLevelView extends ImageView{
	private float mPercent = 0;
	private Paint paint = new Paint();
	/**
	 * These paddings are multiplied by baseRate in the OEM 1 layout and used as raw pixels
	 * otherwise.
	 */
	private float paddingTop = QYVedioLib.getOEMIdentifer()==1?15:2;
	private float paddingLeft;
	private float paddingBottom = QYVedioLib.getOEMIdentifer()==1?15:2;
	
	public BatteryLevelView(Context context, AttributeSet attrs){
		super(context,attrs,0);
	}
	public BatteryLevelView(Context context) {
		super(context);
	}
	/**
	 * 设置当前电池百分比
	 * @param percent  0-1之间,如0.36
	 */
	public void setFillPercent(float percent){
		// No redraw is requested here, so the new fraction appears only at the next onDraw; values
		// outside 0 to 1 are not clamped.
		this.mPercent = percent;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixels= metrics.widthPixels;
		int heightPixels= metrics.heightPixels;
		
		float baseRate;
		// The shorter screen side sets the scale: on a 1920x1080 screen, baseRate is 1080/1080 =
		// 1.0, and in portrait the width is used instead.
		if(heightPixels < widthPixels){
			baseRate = heightPixels/1080f;
		}else{
			baseRate = widthPixels/1080f;
		}
		Drawable drawable = getBackground();
		// The background is drawn by hand and super.onDraw is not called, so the fill rectangle is
		// painted straight over it.
		drawable.draw(canvas);
		RectF rectf = new RectF();
		int width = getWidth();
		if(QYVedioLib.getOEMIdentifer()==1){
			// Example with baseRate 1.0, width 100 and percent 0.5: left = 18, and right = 18 +
			// 0.5*(100-18-25) = 46.5.
			paddingLeft = 25*baseRate;
			rectf.left = 18*baseRate;		
			rectf.right = rectf.left+mPercent*(width-rectf.left-paddingLeft);
			rectf.top = paddingTop*baseRate;
			rectf.bottom = getHeight()-paddingBottom*baseRate;
		}else{
			// Example with width 100 and percent 0.5: paddingLeft = 12, left = 12 + 0.5*(98-12) =
			// 55 and right = 98, so lower charge moves the left edge rightward.
			paddingLeft = width*3/25f;
			rectf.left = paddingLeft + (1-mPercent)*(width-2-paddingLeft);
			rectf.right = width-2;
			rectf.top = paddingTop;
			rectf.bottom = getHeight()-paddingBottom;
		}
		
		paint.setAlpha(254);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(QYVedioLib.getOEMIdentifer()==1?Color.WHITE:Color.parseColor("#B0B0B0"));
		canvas.drawRect(rectf, paint);
		
	}
}
