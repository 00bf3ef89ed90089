/*
 * Scroll listener base for recommend lists that fills each visible row's album image once
 * scrolling settles. It takes the bitmap from the shared image cache if present, or else hands the
 * URL and target ImageView to a new ImageDataThreadPool. Subclasses supply mRecommendAdapter;
 * while it is null nothing loads. isListInit is static, so it is shared by all instances.
 */
package org.teldetix.video.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import hessian._A;

import org.teldetix.video.ui.adapter.RecommendAdapter;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.ImageDataThreadPool;

public abstract class QiyiRecommendListview implements AbsListView.OnScrollListener {

	protected RecommendAdapter mRecommendAdapter;
	public static boolean isListInit = true;

	public static class ViewHolder {

		/**
		 * view for album phone list view
		 */
		public ImageView mPhoneAlbumFocusImg;

		public TextView phoneTitleTxt;

		public TextView phoneCategoryTxt;

		public TextView phoneDurationTxt;

		public ImageView mPhoneFavorImg;

		public ImageView mSplite;

		public String aid;

		public int position = 0;

		public int type = 0;

		public ViewHolder() {

		}

	}

	/**
	 * Child i of the list is matched to adapter item first + i; with first visible position 10 and
	 * 4 children, items 10 to 13 are read.
	 */
	protected void updateImageIcons(AbsListView mAbsListView) {
		int first = mAbsListView.getFirstVisiblePosition();
		int count = mAbsListView.getChildCount();
		_A albumData;
		if (mRecommendAdapter == null)
			return;
		// get reference photo and update them
		for (int i = 0; i < count; i++) {

			albumData = mRecommendAdapter.getItem(first + i);
			View getView = mAbsListView.getChildAt(i);

			// Rows without a tag are skipped; a tagged row must carry a ViewHolder, since the cast
			// sits outside the try.
			if (getView.getTag() != null) {
				String albumImgUrl = albumData._img;
				ViewHolder holder = (ViewHolder) getView.getTag();
				// Failures from the cache lookup or the load are swallowed here, so one bad row
				// does not stop the remaining rows.
				try {
					Bitmap iconBitmap = QYVedioLib.mImageCacheManager
							.getCache(albumData._img);
					if (iconBitmap != null) {
						holder.mPhoneAlbumFocusImg.setImageBitmap(iconBitmap);
					}

					else {

						ImageDataThreadPool imageDateThreadPool = new ImageDataThreadPool();
						imageDateThreadPool.doTask(albumImgUrl,
								holder.mPhoneAlbumFocusImg, false);
					}

				} catch (Exception e) {

				}

			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state change clears isListInit. Fling and touch scrolling are only logged, so images
		// are fetched only once the list is idle.
		isListInit = false;
		switch (scrollState) {

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			Log.d("Update", "SCROLL_STATE_FLING");

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			updateImageIcons(view);

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Log.w("Update", "TOUCH_SCROLL");
			break;
		}

	}


}
