package org.velreren.android.video.controllerlayer;

/**
 * VIP（圈子）权限处理类: ControllerManager keeps one; no caller asks it anything, and VIP
 * content stays locked (UserInfoController.isVip decides).
 */
public class PlayerControllerForVip {
}
