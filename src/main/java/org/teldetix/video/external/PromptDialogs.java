/*
 * Shows loading dialogs, confirm dialogs and toasts through a replaceable IPrompt implementation
 * held in one static field. Each public dialog method packs its arguments into a QYPromptParams
 * and hands it to showPromptDialog or showLoadingDialog, which delegate to the implementation and
 * then set whether the dialog can be cancelled. When no implementation was set, the first use
 * creates QYPromptDefaultImpl. setPromptImpl may replace it at any time, and passing null brings
 * the default back on the next call.
 */
package org.teldetix.video.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.teldetix.video.facede.IPrompt;
import org.teldetix.video.facede.QYPromptDefaultImpl;
import org.teldetix.video.facede.QYPromptParams;

/**
 * 
 * 弹窗显示
 * 
 */
public class PromptDialogs {
	/**
	 * Static and unsynchronized, so all callers share one implementation; it stays null until
	 * getPromptImpl or setPromptImpl fills it.
	 */
	private static IPrompt promptImpl;

	// null-safe.
	// 带提示内容的进度条
	public static AlertDialog showDialog(Activity activity, String message, DialogInterface.OnCancelListener onCancelListener) {
		AlertDialog alertDialog = null;
		// A null or finishing activity skips the dialog and the method returns null, so callers
		// must check the result.
		if (null != activity && !activity.isFinishing()) {
			QYPromptParams param = new QYPromptParams();
			param.content = message;
			param.onCancelListener = onCancelListener;
			alertDialog = showLoadingDialog(activity, param);
		}
		return alertDialog;
	}

	/*
	 * 弹出二选一确认信息，无标题 null-safe.
	 * 
	 * @param content 内容.
	 * 
	 * @param yesBtnTx 是按钮的文字.
	 * 
	 * @param noBtnTx 否按钮的文字.
	 * 
	 * @param yesListener 点击是按钮的listener.
	 * 
	 * @param noListener 点击否按钮的listener.
	 */
	public static AlertDialog showConfirmDialog(Activity activity, String content, String yesBtnTx, String noBtnTx, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		AlertDialog alertDialog = null;
		if (null != activity && !activity.isFinishing()) {
			QYPromptParams param = new QYPromptParams();
			param.content = content;
			param.positiveBtnTx = yesBtnTx;
			param.negativeBtnTx = noBtnTx;
			param.positiveBtnListener = yesListener;
			param.negativeBtnListener = noListener;
			alertDialog = showPromptDialog(activity, param);
		}

		return alertDialog;
	}

	/*
	 * 弹出二选一确认信息，有标题 null-safe.
	 * 
	 * @param title 标题.
	 * 
	 * @param content 内容.
	 * 
	 * @param yesBtnTx 是按钮的文字.
	 * 
	 * @param noBtnTx 否按钮的文字.
	 * 
	 * @param yesListener 点击是按钮的listener.
	 * 
	 * @param noListener 点击否按钮的listener.
	 */
	public static AlertDialog showTitledConfirmDialog(Activity activity, String title, String content, String yesBtnTx, String noBtnTx, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		AlertDialog alertDialog = null;
		if (null != activity && !activity.isFinishing()) {
			QYPromptParams param = new QYPromptParams();
			param.title = title;
			param.content = content;
			param.positiveBtnTx = yesBtnTx;
			param.negativeBtnTx = noBtnTx;
			param.positiveBtnListener = yesListener;
			param.negativeBtnListener = noListener;
			alertDialog = showPromptDialog(activity, param);
		}

		return alertDialog;
	}

	// 通用弹窗方法
	private static AlertDialog showPromptDialog(Activity activity, QYPromptParams para) {
		AlertDialog dialog = getPromptImpl().showDialogForPrompt(activity, para);
		if (null == dialog) {
			// An implementation that returns null fails here at once instead of later at
			// setCancelable; every dialog built here is made non-cancelable, so a back press does
			// not dismiss it.
			throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
		}

		// 弹窗是否可取消，统一在这里修改
		dialog.setCancelable(false);

		return dialog;
	}

	private static IPrompt getPromptImpl() {
		if (null == promptImpl) {
			promptImpl = new QYPromptDefaultImpl();
		}
		return promptImpl;
	}

	/**
	 * 弹出一选一确认信息，有标题.
	 * 
	 * @param title 标题.
	 * @param content 内容.
	 * @param btnTx 按钮的文字.
	 * @param listener 点击是按钮的listener.
	 */
	public static void showPositiveDialog(Activity activity, String title, String content, String btnTx, DialogInterface.OnClickListener listener) {
		if (null != activity && !activity.isFinishing()) {
			QYPromptParams param = new QYPromptParams();
			param.title = title;
			param.content = content;
			param.positiveBtnTx = btnTx;
			param.positiveBtnListener = listener;
			// The returned dialog is discarded, so the caller gets no handle to dismiss it.
			showPromptDialog(activity, param);
		}
	}

	/**
	 * 通过字符串资源id弹出toast提示
	 * 
	 * @param strId
	 */
	public static void toastResId(Context activity,int strId){
		// Resolves the resource through the given Context, so a null context throws; unlike the
		// dialog methods there is no null or finishing check.
		toast2(activity, activity.getString(strId));
	}
	/**
	 * 通过字符串弹出toast提示
	 * 
	 * @param str
	 */
	public static void toast2(Context activity,String str){
		getPromptImpl().toast(activity, str);
	}
	
	// null-safe. 设置prompt实现，自己实现该接口，提供自定义风格
	public static void setPromptImpl(IPrompt impl) {
		promptImpl = impl;
	}

	// 带提示内容的进度条
	private static AlertDialog showLoadingDialog(Activity activity, QYPromptParams para) {
		// Same null check as showPromptDialog, but the dialog is left cancelable so a back press
		// reaches the OnCancelListener passed to showDialog.
		AlertDialog dialog = getPromptImpl().showDialogForLoading(activity, para);
		if (null == dialog) {
			throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
		}

		// 弹窗是否可取消，统一在这里修改
		dialog.setCancelable(true);
		return dialog;
	}
}
