/*
 * Feeds a list of download objects into a list view, with two modes: unfinished items, which show
 * progress, status text and a start/pause button, and finished items, which show only their size.
 * Each bound row carries its object as a tag, and the row's click handlers read that tag. While
 * mOnCancel is true, each row shows a checkbox that adds or removes its object in mRemoveDObjList.
 * That same list is read on every bind to restore the check state of recycled rows. destroy()
 * clears and nulls the shared state, so the adapter must not be bound again afterwards.
 */
package com.velreren.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.sdk.ui.DontPressWithParentImageView;
import com.velreren.sdk.util.SDKConstants;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DownloadSource;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;

/**
 * 下载视频列表适配器
 */
public class DownloadAdapter extends BaseAdapter {
	public Activity mActivity;
	/** false未下载完成，true已下载 */
	public boolean ifFinish = false;
	/** false不可删除，true可删除 */
	public boolean mOnCancel = false;
	public List<DownloadObject> mObjectList;
	/** 要删除的Dobj列表*/
	public List<DownloadObject> mRemoveDObjList = new ArrayList<DownloadObject>();
	
	/**
	 * The constructor keeps the caller's list by reference, so later changes to that list, and
	 * destroy() clearing it, are seen on both sides.
	 */
	public DownloadAdapter(Activity mActivity, List<DownloadObject> list, boolean ifFinish) {
		this.mObjectList = list;
		this.ifFinish = ifFinish;
		this.mActivity = mActivity;
		setData(list);
	}

	/**
	 * Only args[0] is used, unchecked-cast to the item list. A null or empty argument array leaves
	 * the list unchanged and returns false. The method does not refresh the view itself.
	 */
	@SuppressWarnings("unchecked")
	public boolean setData(Object... args) {
		boolean result = false;
		if(!StringUtils.isEmptyArray(args)) {
			mObjectList = (List<DownloadObject>) args[0];
			result = true;
		}
		return result;
	}
	
	@Override
	public int getCount() {
		// Reports zero rows whenever the SD card check fails, even if items exist, so the list
		// looks empty without storage.
		return (StorageCheckor.checkSdcard(mActivity) && !StringUtils.isEmptyList(mObjectList)) ? mObjectList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		DownloadObject dObj = null;
		try {
			// An out-of-range position is caught and yields null; getView then returns the row
			// without filling it.
			dObj = StringUtils.isEmptyList(mObjectList) ? null : mObjectList.get(position);
		} catch(Exception e) {}
		return dObj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View 			mConvertView = convertView;
		if(mConvertView == null) {
			// Recycled rows keep the previous item's state, so every widget set below must be set
			// again on each bind.
			mConvertView = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("phone_adapter_download"), null);
		}
		
		final DownloadObject	dObj = (DownloadObject) getItem(position);
		if(dObj != null) {
			setText(mConvertView, ResourcesTool.getResourceIdForID("phoneDownloadTitle"), 0, dObj.text);
			
			final TextView mPhoneDownloadPosition = (TextView) mConvertView.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadPosition"));
			ProgressBar phoneDownloadProgressBar=(ProgressBar)mConvertView.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadProgressBar"));
			//设置ProgressBar最大值
			phoneDownloadProgressBar.setMax(100);
			if(mPhoneDownloadPosition != null) {
				if(ifFinish) {
					String mFileSize = StringUtils.byte2XB(dObj.fileSize);
					setText(mConvertView, ResourcesTool.getResourceIdForID("phoneDownloadSize"), 0, mFileSize);
					mPhoneDownloadPosition.setVisibility(View.VISIBLE);
				}else {
					String mFileSize = StringUtils.byte2XB(dObj.fileSize);
					// Downloaded bytes come from the total and percent progress, for example
					// fileSize 200,000,000 at progress 25 gives 50,000,000, shown as
					// "downloaded/total".
					String mDownloadSize = StringUtils.byte2XB((long)(dObj.fileSize * dObj.progress / 100));
					setText(mConvertView, ResourcesTool.getResourceIdForID("phoneDownloadSize"), 0, mDownloadSize+"/"+mFileSize);
					
					// The label defaults to the waiting string. WAITING becomes either the
					// no-space or the paused label depending on free storage, DOWNLOADING gets the
					// underload label and FINISHED the finish label. Any other status keeps the
					// waiting label.
					int valueResId = ResourcesTool.getResourceIdForString("phone_download_waiting");
					if(dObj.status == DownloadStatus.WAITING) {
						if(StorageCheckor.checkExceedSdcardSize(dObj.fileSize)) {
							valueResId = ResourcesTool.getResourceIdForString("phone_download_scard_no_space");
						}else {
							valueResId = ResourcesTool.getResourceIdForString("phone_download_pause");
						}
					}else if(dObj.status == DownloadStatus.DOWNLOADING) {
						valueResId = ResourcesTool.getResourceIdForString("phone_download_underload");
					} else if (dObj.status == DownloadStatus.FINISHED) {
						valueResId = ResourcesTool.getResourceIdForString("phone_download_finish_label");
					}
					
					// The color is chosen by comparing resolved resource ids, so only the
					// downloading label gets the green color; every other label is grey.
					if(valueResId == ResourcesTool.getResourceIdForString("phone_download_underload")) {
						mPhoneDownloadPosition.setTextColor(
								mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_qiyi_green")));
					} else {
						mPhoneDownloadPosition.setTextColor(
								mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_qiyi_grey")));
					}
					
					// The string resource is formatted with the progress value followed by "%" as
					// its argument.
					mPhoneDownloadPosition.setText(mActivity.getString(valueResId, dObj.progress + "%"));
					phoneDownloadProgressBar.setProgress((int)dObj.progress);
				}
			}
			
			final DontPressWithParentImageView mPhoneDownloadBtn = (DontPressWithParentImageView) mConvertView.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadBtn"));
			if(mPhoneDownloadBtn != null) {
				// Storage presence is captured once per bind; the click handler below uses this
				// snapshot rather than checking again.
				final boolean exist = StorageCheckor.checkSdcard(mActivity);
				
				//未下载完成且不在删除状态时，才显示下载、暂停按钮
				if (!ifFinish && !mOnCancel) {
					mPhoneDownloadBtn.setVisibility(View.VISIBLE);
					phoneDownloadProgressBar.setVisibility(View.VISIBLE);
					// WAITING rows show the load icon when storage exists, otherwise a toast is
					// shown on each bind and the icon is left as it was. Every other status shows
					// the pause icon.
					if (dObj.status == DownloadStatus.WAITING) {
						if (!exist) {
							UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_error_nosdcard"));
						} else {
							mPhoneDownloadBtn.setImageResource(ResourcesTool.getResourceIdForDrawable("phone_download_load_bg"));
						}
					} else {
						mPhoneDownloadBtn.setImageResource(ResourcesTool.getResourceIdForDrawable("phone_download_pause_bg"));
					}

					mPhoneDownloadBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!ifFinish) {
									if (!exist) {
										UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("phone_download_error_nosdcard"));
									} else {
										// The object is read from the button's tag, which is set
										// after the listener is attached, so a click acts on the
										// item most recently bound to this row.
										DownloadObject _dObj = (DownloadObject) v.getTag();
										if (_dObj != null) {
											if (mPhoneDownloadPosition != null) {
												// 如果未超过同时下载的最大数，并且允许网络下载，才更新UI
												if (!ControllerManager.getDownloadController().checkDoingRuningExceedMax() && ControllerManager.getDownloadController().checkAllMobileNetwork()) {
													mPhoneDownloadPosition.setText(mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_underload"), _dObj.progress + "%"));
													mPhoneDownloadPosition.setTextColor(mActivity.getResources().getColor(ResourcesTool.getResourceIdForColor("oppo_qiyi_green")));
												}
											}
											// WAITING and DEFAULT tasks are queued through
											// addTaskToTaskList; any other status is cancelled,
											// which pairs with the pause icon chosen above.
											if(_dObj.status != DownloadStatus.WAITING
												&& _dObj.status != DownloadStatus.DEFAULT) {
												ControllerManager.getDownloadController().cancelTaskWithDobj(_dObj);
											} else {
												ControllerManager.getDownloadController().addTaskToTaskList(mActivity, _dObj, true);
											}
										}
									}
								}
							}
						});
					mPhoneDownloadBtn.setTag(dObj);
				} else {
					mPhoneDownloadBtn.setVisibility(View.GONE);
					phoneDownloadProgressBar.setVisibility(View.GONE);
				}
			}
			
			CheckBox mPhoneDownloadChk = (CheckBox) mConvertView.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadChk"));
			if(mPhoneDownloadChk != null) {
				boolean checked = false;
				// A row counts as checked when an entry in the removal list has the same albumId
				// and tvId. When SDKConstants.IS_OFFlINE_91_VIDEO is set and the item's source is
				// DOWNLOAD_91, fDownloadRequestUrl must match as well.
				for(int i = 0;i < mRemoveDObjList.size(); i++) {
					if(dObj.albumId == mRemoveDObjList.get(i).albumId
							&& dObj.tvId == mRemoveDObjList.get(i).tvId) {
						if(SDKConstants.IS_OFFlINE_91_VIDEO) {
							if(dObj.downloadSource == DownloadSource.DOWNLOAD_91) {
								if(dObj.fDownloadRequestUrl.equals(mRemoveDObjList.get(i).fDownloadRequestUrl)) {
									checked = true;
								}
							} else {
								checked = true;
							}
						} else {
							checked = true;
						}
					}
				}
				mPhoneDownloadChk.setChecked(checked);
				
				mPhoneDownloadChk.setVisibility(mOnCancel ? View.VISIBLE : View.GONE);
				// Checking adds the tagged object and unchecking removes it; removal relies on
				// List.remove, so it depends on DownloadObject equality.
				mPhoneDownloadChk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag() != null) {
							if(((CheckBox)v).isChecked()) {
								mRemoveDObjList.add((DownloadObject) v.getTag());
							} else {
								mRemoveDObjList.remove(v.getTag());
							}
						}
					}
				});
				mPhoneDownloadChk.setTag(dObj);
			}
			
			if(SDKConstants.IS_OFFlINE_91_VIDEO) {
				// The source icon is shown only for finished DOWNLOAD_91 items and is always
				// hidden in removal mode.
				ImageView sourceView = (ImageView) mConvertView.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadSource"));
				if(ifFinish) {
					if(dObj.downloadSource == DownloadSource.DOWNLOAD_91) {
						sourceView.setVisibility(View.VISIBLE);
					} else {
						sourceView.setVisibility(View.GONE);
					}
				}
				
				if(mOnCancel) {
					sourceView.setVisibility(View.GONE);
				}
			}
			
			// Tagging the row lets item-click code get the DownloadObject back without going
			// through the position.
			mConvertView.setTag(dObj);
		}
		
		return mConvertView;
	}

	/**
	 * 给指定ID组件赋值
	 * 
	 * @param mView
	 * @param viewId 组件ID
	 * @param valueResId 字串地址（定义在strings.xml文件中） 为0时为特殊赋值，即直接传递要赋的值
	 * @param _txt 要赋的参数（一个或多个）
	 */
	protected void setText(View mView, int viewId, int valueResId, Object... _txt) {
		// With valueResId 0, the first argument is written directly through maskNull; otherwise
		// the string resource is formatted with all arguments and trimmed. A first argument that
		// StringUtils.isEmpty reports as empty is replaced by "" before either path.
		if(!StringUtils.isEmptyArray(_txt)) {
			TextView mTextView = (TextView) mView.findViewById(viewId);
			
			if(mTextView != null) {
				if(StringUtils.isEmpty(String.valueOf(_txt[0]))) {
					_txt[0] = "";
				}
				String result = (valueResId == 0) ? StringUtils.maskNull(String.valueOf(_txt[0])) : mActivity.getString(valueResId, _txt).trim();
				mTextView.setText(result);
			}
		}
	}
	
	/**
	 * 给定组件赋值
	 * 
	 * @param mTextView
	 * @param valueResId 字串地址（定义在strings.xml文件中） 为0时为特殊赋值，即直接传递要赋的值
	 * @param _txt 要赋的参数（一个或多个）
	 */
	protected void setText(TextView mTextView, int valueResId, Object... _txt) {
		// Works like the overload above on an already-found TextView, but without replacing empty
		// arguments and without trimming the formatted result.
		if(mTextView != null && !StringUtils.isEmptyArray(_txt)) {
			String result = (valueResId == 0) ? StringUtils.maskNull(String.valueOf(_txt[0])) : mActivity.getString(valueResId, _txt);
			mTextView.setText(result);
		}
	}
	
	/**
	 * Clears the list passed to the constructor as well, since it is the same reference, and drops
	 * the activity reference.
	 */
	public void destroy() {
		if(mActivity != null) {
			mActivity = null;
		}
		
		if(mObjectList != null) {
			mObjectList.clear();
			mObjectList = null;
		}
		
		if(mRemoveDObjList != null) {
			mRemoveDObjList.clear();
			mRemoveDObjList = null;
		}
	}
}
