/*
 * A RelativeLayout that fills itself with the player core layout. It inflates that layout through
 * the facade's shared LayoutInflater and looks up the resource id by name.
 */
package org.teldetix.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.external.PlayErrorMessages;

public class QIYIVideoView extends RelativeLayout {
	
	public QIYIVideoView(Context context) {
		super(context);
		// Uses the facade's inflater rather than one from the context passed in.
		LayoutInflater inflater = QYAppFacede.getInstance().getLayoutInflater();
		inflater.inflate(PlayErrorMessages.getResourceId("qiyi_sdk_player_core_ly"), this,true);
	}

	public QIYIVideoView(Context context, AttributeSet attrs) {
		// Passes on to the three-argument constructor, so the layout is inflated only once.
		this(context,  attrs, 0);
	}

	public QIYIVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = QYAppFacede.getInstance().getLayoutInflater();
		inflater.inflate(PlayErrorMessages.getResourceId("qiyi_sdk_player_core_ly"),
				   this,true);
	}
}
