/*
 * Lists recommended albums, taken from the rec_albums field of a ViewObject, as rows in a popup
 * shown by the player. setData swaps the backing list. getView fills each recycled row with a
 * title cut to 12 characters and a poster, which comes from the image cache or, failing that, is
 * loaded by ImageDataThreadPool into the row's ImageView. Clicking a row whose album differs from
 * the one VideoPlayer is playing stops current playback, clears the next-episode fields, posts the
 * row position to the player's controller handler and dismisses the popup. ondestroy releases the
 * list, views and the shared default-poster bitmap, and the adapter must not draw rows after it.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hessian.ViewObject;
import hessian._A;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.RecommendPopupWindow;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.thread.ImageDataThreadPool;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class RecommendAdapter extends BaseAdapter {

	/** 默认文本slogan行数 */
	protected static final int TEXT_SIMPLE_LINES = 1;
	/** 默认文本slogan行数 */
	protected static final int TEXT_MULTI_LINES = 2;
	/** 首推推荐item最多显示4个 */
	protected static final int TOP_POSTER_COUNT = 4;
	/**相关推荐专辑头像图片*/
	public static Bitmap mAlbumAvatorBitmap = null;
	/**相关推荐碎片pop*/
	private PopupWindow mPopupWindow;
	/**相关推荐策略接口*/
	protected ViewObject mViewObject;
	protected Activity mActivity;
	/**媒体信息列表*/
	private List<_A> aList;
	/**Panel Controler接口*/
	protected PanelControllerAbstract mPanelController ;
	/**相关推荐碎片viewviewgroup扩展*/
	private RecommendPopupWindow window ;

	/**
	 * The controller, popup and popup view are kept for the row click handler and for ondestroy.
	 */
	public RecommendAdapter(Activity activity, ViewObject _ViewObject, int cacheCapacity, PanelControllerAbstract controller,PopupWindow popupWindow ,RecommendPopupWindow _window) {
		this.mActivity = activity;
		this.mPanelController = controller;
		mPopupWindow = popupWindow;
		window = _window;
		aList = new ArrayList<_A>();
		setData(_ViewObject);
	}
	
	public RecommendAdapter(Activity activity,int cacheCapacity) {
		aList = new ArrayList<_A>();
	}

	/**
	 * Only the first argument is read, as a ViewObject. Passing no arguments sets the list to
	 * null, so getCount returns 0; a null first argument keeps the current list. Callers must
	 * notify the adapter themselves to redraw.
	 */
	public boolean setData(Object... params) {
		if (StringUtils.isEmptyArray(params)) {
			aList = null;
		} else {
			mViewObject = (ViewObject) params[0];
			if(null != mViewObject){
				aList = mViewObject.rec_albums;
			}			
		}
		return false;
	}

	@Override
	public int getCount() {
		return StringUtils.isEmptyList(aList) ? 0 : aList.size();
	}

	@Override
	public _A getItem(int position) {
		// An empty or null list gives null, which getView draws as a default poster with no new
		// click handler; otherwise the position must lie within the list.
		return StringUtils.isEmptyList(aList) ? null : aList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Its width and height size the poster view when the OEM identifier is not 1; after ondestroy
	 * recycles it, the next call decodes it again.
	 */
	protected Bitmap getAlbumAvatorBitmap(){
		if(null==mAlbumAvatorBitmap){
			mAlbumAvatorBitmap = UIUtils.resource2Bitmap(mActivity, ResourcesTool.getResourceIdForDrawable("phone_album_default"));
		}		
		return mAlbumAvatorBitmap;
	}
	
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = UIUtils.inflateView(mActivity,ResourcesTool.getResourceIdForLayout("player_recommend_finish_view"), null);
		}
		final View view = convertView;
		_A aObj = getItem(position);

		ImageView mPhoneAlbumFocusImg = (ImageView) convertView.findViewById(ResourcesTool.getResourceIdForID("phoneAlbumAvator"));
		RelativeLayout.LayoutParams params = null;
		// OEM identifier 1 takes the poster size from dimension resources; any other value uses
		// the default poster bitmap's pixel size plus a 1-pixel padding.
		if (QYVedioLib.getOEMIdentifer() == 1) {
			params = new RelativeLayout.LayoutParams((int) mActivity.getResources().getDimension(ResourcesTool.getResourceForDimen("phone_adapter_album_listed_recommend_album_avator_width")),
					(int) mActivity.getResources().getDimension(ResourcesTool.getResourceForDimen("phone_adapter_album_listed_recommend_album_avator_height")));
		}else{
			params = new RelativeLayout.LayoutParams(getAlbumAvatorBitmap().getWidth(),getAlbumAvatorBitmap().getHeight());
			mPhoneAlbumFocusImg.setPadding(1, 1, 1, 1);
		}
		mPhoneAlbumFocusImg.setLayoutParams(params);
		mPhoneAlbumFocusImg.setAdjustViewBounds(true);
		mPhoneAlbumFocusImg.setScaleType(ImageView.ScaleType.FIT_XY);

		// Rows without an album keep the default poster and a null image tag.
		if (null == aObj) {
			mPhoneAlbumFocusImg.setTag(null);
			mPhoneAlbumFocusImg.setImageResource(ResourcesTool.getResourceIdForDrawable("phone_album_default"));
		} else {
			// 设置texte文本内容
			setPosterText(view, aObj);
			if (null != mPhoneAlbumFocusImg) {
				// The image URL goes in the tag and the default poster is shown first, so a
				// recycled row does not keep the previous album's poster while this one loads.
				mPhoneAlbumFocusImg.setTag(aObj._img);
				mPhoneAlbumFocusImg.setImageResource(ResourcesTool.getResourceIdForDrawable("phone_album_default"));
                //优先取缓存中数据
                Bitmap bitmap = QYVedioLib.mImageCacheManager.getCache(aObj._img);       
                if (bitmap != null) {
                    // Cancels any pending load tied to this ImageView, which may still be running
                    // for the album this recycled row showed before.
                    ImageDataThreadPool.cancel(mPhoneAlbumFocusImg);
                    mPhoneAlbumFocusImg.setImageBitmap(bitmap);
                }else{
                    // 缓存中数据为空 设置poster图片可获取性
                    try {
				        ImageDataThreadPool imageDateThreadPool = new ImageDataThreadPool();
                        imageDateThreadPool.doTask(aObj._img, mPhoneAlbumFocusImg, false);
                    } catch (RejectedExecutionException e) {
                        e.printStackTrace();
                    }
                }
			}
			// The click handler reads the album back from this tag, so it sees the row's current
			// album even after the view is recycled.
			view.setTag(aObj);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens when the player has no album loaded or when the clicked
					// album's _id equals the playing one, so re-selecting the current album keeps
					// playback going.
					if ((VideoPlayer.getInstance().eObj != null) && (!((_A) v.getTag())._id.equals(VideoPlayer.getInstance().eObj.getA()._id))) {
						VideoPlayer.getInstance().isShowPastries = false;//播放下一个接口时，还原初始值
						// Order matters here: panel state is reset and paused, the current video
						// destroyed and the next-episode fields cleared before the message
						// carrying this position is posted to the player's controller handler.
						mPanelController.initLoadingInfo();
						mPanelController.panelOnPause();
						VideoPlayer.getInstance().onDestroyVideo(true);
						VideoPlayer.getInstance().eObj.setT(null);
						VideoPlayer.getInstance().eObj.setNextT(null);
						VideoPlayer.getInstance().eObj.setNextD(null);
						VideoPlayer.getInstance().eObj.setNextPlayAddr(null);
						VideoPlayer.getInstance().mControllerHandler.obtainMessage(4102, 4186, position).sendToTarget();
						window.setFinish(false);
						VideoPlayer.getInstance().setCanPlayerOnResume(true);
						mPopupWindow.dismiss();
					}
				}
			});
		}
		return view;
	}

	/**
	 * 设置texte文本
	 * @param convertView
	 * @param aObj
	 */
	protected void setPosterText(View convertView, _A aObj) {
		if ((null != convertView) && (null != aObj)) {
			// 相关专辑标题
			TextView mPhoneAlbumTitle = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("phoneAlbumTitle"));
			// Titles longer than 12 characters are cut to their first 12; for example, a
			// 15-character title keeps characters 0 to 11. Empty titles pass through as they are.
			String str = StringUtils.isEmpty(aObj._t)?aObj._t :aObj._t.substring(0,aObj._t.length()<= 12 ? aObj._t.length(): 12);
			setText(convertView, ResourcesTool.getResourceIdForID("phoneAlbumTitle"), 0, str);

			// 当前更新期数
			if (aObj._cid == CategoryFactory.COMIC._id || aObj._cid == CategoryFactory.TV._id) {
				if ((aObj.p_s < aObj._tvs) && (aObj.p_s > 0)) {
					mPhoneAlbumTitle.setLines(TEXT_MULTI_LINES);
					mPhoneAlbumTitle.setMaxLines(TEXT_MULTI_LINES);
					setVisibility(convertView, ResourcesTool.getResourceIdForID("phoneAlbumPS"), View.GONE);
					mPhoneAlbumTitle.setGravity(Gravity.BOTTOM);
				} else {
					mPhoneAlbumTitle.setLines(TEXT_MULTI_LINES);
					mPhoneAlbumTitle.setMaxLines(TEXT_MULTI_LINES);
					setVisibility(convertView, ResourcesTool.getResourceIdForID("phoneAlbumPS"), View.GONE);
					mPhoneAlbumTitle.setGravity(Gravity.BOTTOM);
				}
			} else {
				mPhoneAlbumTitle.setLines(TEXT_MULTI_LINES);
				mPhoneAlbumTitle.setMaxLines(TEXT_MULTI_LINES);
				mPhoneAlbumTitle.setGravity(Gravity.BOTTOM);
				setVisibility(convertView, ResourcesTool.getResourceIdForID("phoneAlbumPS"), View.GONE);
			}
		}
	}


	/**
	 * 设置模板相应的TextView的文字信息
	 * 
	 * @param view
	 *            模板布局
	 * @param viewResId
	 *            TextView id
	 * @param valueResId
	 *            TextView字符串格式 eg: 第%$d集
	 * @param _txt
	 *            TextView数据
	 */
	protected void setText(View view, int viewResId, int valueResId,Object... _txt) {
		if (!StringUtils.isEmptyArray(_txt)) {
			TextView mTextView = (TextView) view.findViewById(viewResId);
			if (null != mTextView) {
				// An empty first value is replaced inside the caller's array, so a format string
				// still receives an empty string in that slot.
				if ((StringUtils.isEmpty(String.valueOf(_txt[0])))) {
					_txt[0] = "";
				}
				// valueResId 0 shows the first value as plain text; any other id formats all
				// values into that string resource and trims the result.
				mTextView.setText(valueResId == 0 ? StringUtils.maskNull(String.valueOf(_txt[0])): mActivity.getString(valueResId, _txt).trim());
			}
		}
	}	
	
	/**
	 * 设置模板相应的View的VISIBLE
	 * 
	 * @param view
	 *            模板布局
	 * @param viewResId
	 *            View id
	 * @param visiable
	 *            visible
	 */
	protected void setVisibility(View view, int viewResId, int visiable ) {
		// Does nothing when the view or its child is missing.
		if ((null != view) && (null != view.findViewById(viewResId))) {
			view.findViewById(viewResId).setVisibility(visiable);
		}
	}	
	
	/**
	 * Call only once the popup is closing. Besides dropping references, it marks the
	 * recommendation window finished and dismisses the popup, and getView would afterwards find
	 * mActivity null.
	 */
	public void ondestroy() {
		if(null != aList){
			aList.clear();
			aList = null;
		}
		if(null != mAlbumAvatorBitmap){
			// The bitmap is static, so this recycles the copy shared with every other instance;
			// nulling it lets the getter decode a fresh one.
			mAlbumAvatorBitmap.recycle();
			mAlbumAvatorBitmap = null;
		}
		if(null != mActivity){
			mActivity = null;
		}
		if(null != mViewObject){
			mViewObject = null;
		}
		if(null != mPanelController){
			mPanelController = null;
		}
		if(null != window){
			window.setFinish(true);
			window = null;
		}
		if(null != mPopupWindow){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
