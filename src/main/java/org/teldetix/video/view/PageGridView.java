/*
 * GridView that measures its height against an AT_MOST spec of Integer.MAX_VALUE >> 2. It
 * therefore takes the full height of all its rows instead of scrolling inside its parent.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 剧集分页中的表格：放在列表/分页里，按全部内容的高度展开，不自己滚动。
 */
public class PageGridView extends GridView {

	public PageGridView(Context context) {
		super(context);
	}

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size inside MeasureSpec's size bits; a plain Integer.MAX_VALUE would
		// spill into the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
