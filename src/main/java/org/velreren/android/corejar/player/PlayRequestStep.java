/*
 * Names three steps of a play request.
 */
package org.velreren.android.corejar.player;

/**
 * 播放请求的步骤
 */
enum PlayRequestStep
{
	GET_ALBUM,
	GET_REAL_MP4,
	FINISH_REQUEST;
}
