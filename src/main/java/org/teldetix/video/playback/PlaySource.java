/*
 * Enum of fourteen play-source constants; it declares no fields or methods.
 */
package org.teldetix.video.playback;

public enum PlaySource {
	BaseLine,
	weixin,
	baidu,
	mini,
    soso,
    coolpad,
    tablewidget91,
    share,
    otherDownload,
	html5,
	baiduinappsearch,
	thridPartnerVideo,
	thridOtherVideo,
	localVideoFile
}
