/*
 * Enumerates the cooperation modes that decide which initialization path the app facade takes.
 */
package org.teldetix.video.facede;

/***
 * 与播放器合作的方式
 *
 */
public enum CooperationType {
	SELF,
	SDK,
	PLUGIN_SDK,
	PLUGIN_LOGIC,
	PLUGIN_LOGIC_UI
}
