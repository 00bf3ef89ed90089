/*
 * Declares two no-argument callbacks, backUpper and closeMyself, for implementers to handle.
 */
package org.teldetix.video.ad.ui;

public interface NavigateBarBackAndCloseCallBack {

	void backUpper();

	void closeMyself();
}
