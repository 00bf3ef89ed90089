/*
 * Shows a ListView whose header is a VideoInfoView detail panel and whose rows are comment feeds,
 * with a footer holding the loading, error and no-content tips. The list and its header and footer
 * are built once by initVideoInfoView and reused by later onCreateView calls. Feeds arrive through
 * upDateItemAdapter, which either resets to a first page with a new total or appends a page once
 * scrolling has set isSync. addComment puts a locally made feed at the top of the list and counts
 * it in addCnt, so the paging check can compare only server feeds against the total.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iqiyi.social.data.Feed;
import com.iqiyi.social.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.VideoInfoView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class CommentFragmentView extends Fragment {
	private List<Feed> feedList_pre;
	/**
	 * Static, so every instance shares one adapter, and each new instance's initVideoInfoView
	 * replaces it; release sets it to null for all of them.
	 */
	public static FeedListItemAdapter adapter;
	private Activity mActivity;
	private ListView commentList;
	private PanelControllerAbstract mPanelController;
	private VideoInfoView mVideoInfoView;
	private View nocontentTip;
	private View errView;
	private int pageNo = 2;
	/**
	 * Counts comments added locally through addComment since the last reset; these are subtracted
	 * before comparing against feedcnt.
	 */
	private int addCnt = 0;
	/**
	 * Total number of server feeds, taken from the tot argument when upDateItemAdapter is called
	 * with flag true.
	 */
	private int feedcnt = 0;
	int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
	/**
	 * Set by the scroll listener when the bottom is reached, and read by upDateItemAdapter to
	 * allow appending a page without a reset.
	 */
	boolean isSync = false;
	private View mFooterView;
	private View lab_footerView;

	public CommentFragmentView() {
		feedList_pre = new ArrayList<Feed>();
	}

	public CommentFragmentView(Activity mActivity, PanelControllerAbstract mPanelController) {
		this.mActivity = mActivity;
		this.mPanelController = mPanelController;
		feedList_pre = new ArrayList<Feed>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mActivity == null) {
			mActivity = getActivity();
		}
		initVideoInfoView();
		mVideoInfoView.setViewInfos(true);
		// In portrait, the accumulated feeds are shown again; in landscape, the adapter gets an
		// empty list and every tip is hidden, so only the header detail remains.
		if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (feedList_pre != null && feedList_pre.size() > 0) {
				// The adapter keeps this same list object, so later in-place additions to
				// feedList_pre reach it without another setData.
				adapter.setData(feedList_pre, 0);
			}
			mVideoInfoView.changeScreen(false);
		} else {
			adapter.setData(new ArrayList<Feed>(), 0);
			showLoadTip(false);
			showErrTip(false);
			showContentTip(false);
			mVideoInfoView.changeScreen(true);
		}
		adapter.notifyDataSetChanged();
		// A view can have only one parent, and the reused ListView may still sit in the container
		// from an earlier onCreateView call; this clears that old container of all its children.
		if (commentList.getParent() != null) {
			((ViewGroup) commentList.getParent()).removeAllViews();
		}
		return commentList;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void showContentTip(boolean show) {
		if (nocontentTip != null) {
			nocontentTip.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void showErrTip(boolean show) {
		if (errView != null) {
			errView.setVisibility(show ? View.VISIBLE : View.GONE);
			QYVedioLib.getOEMIdentifer();
		}
	}

	public void showLoadTip(boolean show) {
		if (lab_footerView != null) {
			lab_footerView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/***
	 * 初始化listview及VideoInfoView
	 */
	private void initVideoInfoView() {
		// Runs its body only once per instance, while commentList is still null, which is how the
		// views and listeners survive later onCreateView calls.
		if (commentList == null) {
			commentList = new ListView(mActivity);
			mVideoInfoView = new VideoInfoView(mPanelController,
					mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mVideoInfoView.setViewInfos(true);
			adapter = new FeedListItemAdapter();
			commentList.setDividerHeight(0);
			commentList.setCacheColorHint(0);
			mFooterView = UIUtils.inflateView(mActivity,
					ResourcesTool.getResourceIdForLayout("player_loading_list"), null);
			commentList.addHeaderView(mVideoInfoView.getDetailView());
			// For OEM 1, no adapter is set and the footer is not added, yet the footer is still
			// inflated below, so the tip views exist for the show methods.
			if (QYVedioLib.getOEMIdentifer() == 1) {
				commentList.setAdapter(null);
			} else {
				commentList.addFooterView(mFooterView);
				commentList.setAdapter(adapter);
			}
			if (QYVedioLib.getOEMIdentifer() == 1) {
				commentList.setHorizontalFadingEdgeEnabled(false);
				commentList.setOverScrollMode(2);
			}
			lab_footerView = mFooterView.findViewById(ResourcesTool.getResourceIdForID("lab_footer_for_list"));
			lab_footerView.setVisibility(View.GONE);

			errView = mFooterView.findViewById(ResourcesTool.getResourceIdForID("errLayout"));
			errView.setVisibility(View.GONE);
			TextView reGetDate_in = (TextView) mFooterView.findViewById(ResourcesTool.getResourceIdForID("reGetData"));
			// setFlags replaces all of the paint's flags, so anti-aliasing is set here again
			// alongside the underline.
			reGetDate_in.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			reGetDate_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errView.setVisibility(View.GONE);
					// request the comment list again
					mPanelController.getHandler().sendEmptyMessage(4114);
				}
			});

			nocontentTip = mFooterView.findViewById(ResourcesTool.getResourceIdForID("nocontentTip"));
			nocontentTip.setVisibility(View.GONE);
			// The scroll listener decides when a further page is wanted: it sets isSync and shows
			// the footer.
			commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
				private boolean ifNetWork = false;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当屏幕停止滚动时
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动时

						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // fling时

						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Network availability is checked again on every scroll callback, so the
					// footer is shown only when a connection exists at that moment.
					ifNetWork = NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) != null;
					// This is true once the last visible row reaches the end and the list holds
					// more items than fit on screen, so a short list never triggers paging.
					if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > visibleItemCount) {
						// Example: feedcnt 50 and 22 feeds with 2 added locally gives 20 < 50, so
						// more server pages remain; at 50 the check fails and no further page is
						// asked for.
						if ((feedList_pre.size() - addCnt) < feedcnt) {
							if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 1)) {
								showLoadTip(true);
							}
							// Only the first bottom-reach goes through this block; while isSync
							// stays true, later scrolls skip it.
							if (!isSync) {
								isSync = true;
								if (ifNetWork) {
									if (mFooterView != null) {
										mFooterView.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/***
	 * 更新VideoInfoView下的详情内容
	 */
	public void upDateVideoInfos() {
		if (commentList != null && mVideoInfoView != null) {
			mVideoInfoView.setViewInfos(true);
		}
	}

	/**
	 * Returns true only when a non-empty batch was appended. With flag true, the counters and list
	 * are reset first, so this batch becomes the first page; with flag false, data is accepted
	 * only while isSync is set.
	 */
	public boolean upDateItemAdapter(List<Feed> feedlist, int tot, boolean flag) {
		boolean keygot = false;
		if (flag) {
			feedcnt = tot;
			addCnt = 0;
			pageNo = 2;
			// A new list replaces the old one here, so the adapter must be pointed at it again by
			// setData below, or it would keep showing the old feeds.
			feedList_pre = new ArrayList<Feed>();
		}
		if (isSync || flag) {
			if (feedlist != null && feedlist.size() > 0) {
				feedList_pre.addAll(feedlist);
				adapter.setData(feedList_pre, 0);
				adapter.notifyDataSetChanged();
				showContentTip(false);
				showLoadTip(false);
				keygot = true;
			} else {
				// These tips apply only on a reset with nothing loaded: a null batch shows the
				// error tip, and an empty batch shows the no-content tip; otherwise the tips stay
				// as they are.
				if (flag && feedlist == null && feedList_pre.size() == 0) {
					showErrTip(true);
					showLoadTip(false);
					showContentTip(false);
				} else if (flag && feedlist.size() == 0 && feedList_pre.size() == 0) {
					showErrTip(false);
					showLoadTip(false);
					showContentTip(true);
				}
				adapter.setData(feedList_pre, 0);
				adapter.notifyDataSetChanged();
			}
		}
		return keygot;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addComment(String _content) {
		// Null or empty text is ignored, and addCnt stays unchanged.
		if (_content != null && _content.length() > 0) {
			// Counted so that local comments do not look like loaded server feeds in the paging
			// check.
			addCnt++;
			Feed _tmpFeed = new Feed();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cl = Calendar.getInstance();
			_tmpFeed.setAddTime(sf.format(cl.getTime()));
			_tmpFeed.setText(_content);
			_tmpFeed.setContentId("0");
			_tmpFeed.getAttachInfo().setCommentCount(0);
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setName(QYVedioLib.getUserInfo().getLoginResponse() == null ? "匿名用户"
					: QYVedioLib.getUserInfo().getLoginResponse().uname);
			_tmpFeed.setUserInfo(mUserInfo);
			// Inserted at index 0, so the new comment shows first; it carries a contentId of "0"
			// and the login name, or a fixed anonymous label when no login response exists.
			feedList_pre.add(0, _tmpFeed);
			adapter.setData(feedList_pre, 0);
			adapter.notifyDataSetChanged();
			// nocontentTip is set only by initVideoInfoView, so this needs the view built first.
			nocontentTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Drops every view, controller and data reference and empties the feed list; this also clears
	 * the static adapter shared by other instances.
	 */
	public void release() {
		if (mVideoInfoView != null) {
			mVideoInfoView = null;
		}
		if (commentList != null)
			commentList = null;
		if (mActivity != null)
			mActivity = null;
		if (mPanelController != null)
			mPanelController = null;
		if (adapter != null)
			adapter = null;
		if (feedList_pre != null)
		{
			feedList_pre.clear();
			feedList_pre = null;
		}
		if (mFooterView != null)
			mFooterView = null;
		if (lab_footerView != null)
			lab_footerView = null;
		if (nocontentTip != null)
			nocontentTip = null;
		if (errView != null)
			errView = null;
	}

	/**
	 * 自定义Adapter,重用Item View ，加快列表滚动速度
	 *
	 */
	class FeedListItemAdapter extends BaseAdapter {
		private List<Feed> fList = new ArrayList<Feed>();;
		private HashMap<Integer, Integer> mDoUp;

		public FeedListItemAdapter() {
		}

		/**
		 * A null list is ignored. Otherwise the given list is kept as is, and the liked-position
		 * map is reset, so likes made earlier are no longer shown as selected. The tot argument is
		 * unused, and the return value is always false.
		 */
		public boolean setData(List<Feed> fList, int tot) {
			if (fList != null) {
				this.fList = fList;
				mDoUp = new HashMap<Integer, Integer>();
			}
			return false;
		}

		@Override
		public int getCount() {
			return (StringUtils.isEmptyList(fList) ? 0 : fList.size());
		}

		@Override
		public Feed getItem(int position) {
			return (StringUtils.isEmptyList(fList) ? null : fList.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call but is replaced by the tagged one when a row view
			// is reused.
			ViewHolder holder = new ViewHolder();
			final Feed fObj = getItem(position);
			if (convertView == null) {
				convertView = UIUtils.inflateView((QYVedioLib.s_globalContext),
						ResourcesTool.getResourceIdForLayout("main_play_comment"), null);
				holder.mName = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("commentName"));
				holder.mTime = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("commentTime"));
				holder.mDesc = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("commentContent"));
				holder.mTop = (TextView) convertView.findViewById(ResourcesTool.getResourceIdForID("commentTopcount"));
				holder.phoneStarTopImg = (ImageView) convertView
						.findViewById(ResourcesTool.getResourceIdForID("phoneStarTopImg"));
				// The like icon carries the row's holder, so its click handler can reach that
				// row's count text and feedId.
				holder.phoneStarTopImg.setTag(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (fObj != null) {
				holder.mName.setText(fObj.getUserInfo().getName());

				// Times stored as yyyy-MM-dd HH:mm:ss are cut to their first 16 characters, which
				// drops the seconds; shorter strings are shown whole.
				if (fObj.getAddTime() != null && fObj.getAddTime().length() > 16) {
					holder.mTime.setText(fObj.getAddTime().substring(0, 16));
				} else {
					holder.mTime.setText(fObj.getAddTime());
				}
				holder.mDesc.setText(fObj.getText());
				holder.feedId = fObj.getContentId();
				holder.mTop.setText(StringUtils.toStr(fObj.getAttachInfo().mLikeCount, "0"));
				// The liked state is keyed by list position, so a reused row view shows the state
				// of its current position.
				holder.phoneStarTopImg.setSelected(mDoUp.containsKey(position));
				holder.phoneStarTopImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking marks the icon selected, records the position, adds one to the
						// count shown in the row, sends the feedId to the panel controller and
						// then removes the listener, so each binding counts at most one like.
						v.setSelected(true);
						mDoUp.put(position, fObj.getAttachInfo().mLikeCount);
						((ViewHolder) v.getTag()).iselected = true;
						int topCount = StringUtils.toInt(((ViewHolder) v.getTag()).mTop.getText().toString(), 0);
						topCount++;
						((ViewHolder) v.getTag()).mTop.setText(StringUtils.toStr(topCount, "1"));
						mPanelController.sendFeedTop(((ViewHolder) v.getTag()).feedId);
						((ViewHolder) v.getTag()).phoneStarTopImg.setOnClickListener(null);

					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			public String feedId;
			public ImageView phoneStarTopImg;
			public TextView mName;
			public TextView mTime;
			public TextView mDesc;
			public boolean iselected;
			public TextView mTop;
		}
	}

}
