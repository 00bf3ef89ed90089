/*
 * Thin wrapper that forwards show, hide and click-listener calls for the download-app prompt to a
 * SohuScreenView; when that view is null, every call does nothing.
 */
package com.valsaro.base.widget;

public class DownloadAppView {
	private final SohuScreenView screenView;
	
	public DownloadAppView(SohuScreenView screenView) {
		this.screenView = screenView;
	}
	
	/**
	 * 隐藏跳转下载ui
	 */
	public void hideDownLoadApp() {
		if (screenView != null) {
			screenView.hideDownLoadAppUI();
		}
	}
	
	/**
	 * @param listener 点击跳转的listener 
	 */
	public void setDownLoadAppListener(DownLoadAppListener listener) {
		if (screenView != null) {
			screenView.setDownLoadAppListener(listener);
		}
	}
	
	
	/**
	 * 显示跳转ui
	 */
	public void showDownLoadApp() {
		if (screenView != null) {
			screenView.showDownLoadAppUI();
		}
	}
}
