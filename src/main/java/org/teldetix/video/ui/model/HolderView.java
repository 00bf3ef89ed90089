/*
 * Groups a list row's views with its data array and id for reuse.
 */
package org.teldetix.video.ui.model;

import android.widget.ImageView;
import android.widget.TextView;

public class HolderView
{
	public ImageView downLine;
	public TextView title;
	public TextView issue;
	public ImageView downloadFlag;
	
	public String[] mDataArr = null;
	public String tvid = null;

}
