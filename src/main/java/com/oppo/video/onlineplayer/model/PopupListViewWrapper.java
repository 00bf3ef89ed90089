/*
 * Base for popup lists: the constructor inflates a shared layout, finds its container and hands
 * the list to the subclass's addItems. A click on any view wired to mOnClickListener forwards that
 * view's tag to every registered item-selected listener.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oppo.video.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupListViewWrapper {

	protected Context mContext;
	protected View mMainView;
	protected LinearLayout mContainer;
	protected List<OnPopupListItemSelectedListener> mListeners = new ArrayList<OnPopupListItemSelectedListener>();

	public PopupListViewWrapper(Context context, List<?> list) {
		mContext = context;
		mMainView = LayoutInflater.from(context).inflate(
				R.layout.video_source_list, null);
		mContainer = (LinearLayout) mMainView.findViewById(R.id.ll_container);
		// addItems runs inside this constructor, before the subclass's own field initializers and
		// constructor body, so a subclass must not depend on its fields there.
		addItems(list);
	}

	protected abstract void addItems(List<?> list);

	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag the subclass set on the item view is the value listeners receive; a view
			// without a tag delivers null.
			notifyChanged(v.getTag());
		}
	};

	public View getView() {
		return mMainView;
	}

	public void addOnPopupListItemSelectedListener(OnPopupListItemSelectedListener listener) {
		mListeners.add(listener);
	}

	public void removeOnPopupListItemSelectedListener(OnPopupListItemSelectedListener listener) {
		mListeners.remove(listener);
	}

	private void notifyChanged(Object obj) {
		for (OnPopupListItemSelectedListener listener : mListeners) {
			listener.onItemSelected(obj);
		}
	}

	public interface OnPopupListItemSelectedListener {
		void onItemSelected(Object obj);
	}

}
