/*
 * A vertical, horizontally centred empty-state view. It inflates a layout looked up by name
 * through ResourcesTool, keeps the image and message views found in it, and offers setters for the
 * image, the message and the text colour. All three constructors funnel into the same
 * initialisation, so inflation and view lookup happen once per instance before any setter can run.
 */
package com.velreren.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.corejar.utils.ResourcesTool;

public class OppoEmptyBottle extends LinearLayout{

	private ImageView iv;
	private TextView mMessage;
	public OppoEmptyBottle(Context context,AttributeSet attrs,int  defStyle){
		super(context,attrs,defStyle);
		initOppoEmptyBottle(context);
	}	
	public OppoEmptyBottle(Context context,AttributeSet attrs){
		super(context, attrs);
		initOppoEmptyBottle(context);
	}
	public OppoEmptyBottle(Context context){
		super(context);
		initOppoEmptyBottle(context);
	}
	/**
	 * Order matters here: inflate must run before the findViewById calls, and iv must be assigned
	 * before setImage, because setImage writes straight into iv.
	 */
	private void initOppoEmptyBottle(Context context){
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		inflate(context, ResourcesTool.getResourceIdForLayout("qiyi_oppo_empty_bottle_layout"), this);
		iv = (ImageView) findViewById(ResourcesTool.getResourceIdForID("emptybottle"));
		setImage(ResourcesTool.getResourceIdForDrawable("oppo_ic_unavailable"));
		mMessage = (TextView) findViewById(ResourcesTool.getResourceIdForID("message"));
		
		// Only the top padding comes from the dimension resource. Left, right and bottom are set
		// to zero, which replaces any padding given through XML attributes.
		int paddingtop = this.getResources().getDimensionPixelSize(ResourcesTool.getResourceForDimen("qiyi_oppo_empty_bottle_padding_top"));
		setPadding(0, paddingtop, 0, 0);
	}	
	
	public void setImage(int resId){
		Drawable drawable = getResources().getDrawable(resId);
		setImage(drawable);
	}	
	public void setImage(Drawable d){
		iv.setImageDrawable(d);
	}
	public void setMessage(int id)
	{
		String msg = getResources().getString(id);
		setMessage(msg);
		
	}
	public void setMessage(String msg)
	{
		mMessage.setText(msg);
	}

	/**
	 * Both branches load the same drawable; only the colour resource key differs, dark for true
	 * and light for false. setTextColor can later override the colour chosen here.
	 */
	public void useDeepColorStyle(boolean deepColorStyle)
	{
		int resTxtColorId=0;
		int resImageId = 0;
		int textColor = 0;
		String key;
		
		if(deepColorStyle){
			key = "qiyi_oppo_empty_bottle_dark_color";
			resImageId = ResourcesTool.getResourceIdForDrawable("oppo_ic_unavailable");
			resTxtColorId = ResourcesTool.getResourceIdForColor(key);
			textColor = this.getResources().getColor(resTxtColorId);
		}
		else{
			key = "qiyi_oppo_empty_bottle_light_color";
			resImageId = ResourcesTool.getResourceIdForDrawable("oppo_ic_unavailable");
			resTxtColorId = ResourcesTool.getResourceIdForColor(key);	
			textColor = this.getResources().getColor(resTxtColorId);
		}
		setImage(resImageId);
		mMessage.setTextColor(textColor);
	}
	
	public void setTextColor(int color)
	{
		mMessage.setTextColor(color);
	}
	
}
