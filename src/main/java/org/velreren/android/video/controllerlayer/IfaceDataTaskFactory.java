/*
 * Holds one instance of each of seven Iface data tasks in public static fields, created when the
 * class is first loaded, so every controller that reads a field works with the same task object
 * and any state that object keeps is shared across the process.
 */
package org.velreren.android.video.controllerlayer;

import org.velreren.android.corejar.thread.impl.IfaceAlipayAuth;
import org.velreren.android.corejar.thread.impl.IfaceDoPayForWeixinConfirmActionTask;
import org.velreren.android.corejar.thread.impl.IfaceDoTenPayActionTask;
import org.velreren.android.corejar.thread.impl.IfaceHandleQidan;
import org.velreren.android.corejar.thread.impl.IfaceIndexPageTask;
import org.velreren.android.corejar.thread.impl.IfaceInitLoginAppTask;
import org.velreren.android.corejar.thread.impl.IfaceUploadRcTask;

/** The process-wide instances of the Iface data tasks that the controllers share. */
public class IfaceDataTaskFactory {
	/**
	 * The fields are not final, so assigning one replaces the instance that every later reader
	 * gets.
	 */
	public static IfaceInitLoginAppTask mIfaceInitLoginAppTask = new IfaceInitLoginAppTask();
	public static IfaceHandleQidan mIfaceHandleQidan = new IfaceHandleQidan();
	public static IfaceIndexPageTask mIfaceIndexPageTask = new IfaceIndexPageTask();
	public static IfaceAlipayAuth mIfaceAlipayAuth = new IfaceAlipayAuth();
	public static IfaceDoTenPayActionTask mIfaceDoTenPayActionTask = new IfaceDoTenPayActionTask();
	public static IfaceDoPayForWeixinConfirmActionTask mIfaceDoPayForWeixinConfirmActionTask = new IfaceDoPayForWeixinConfirmActionTask();
	public static IfaceUploadRcTask mIfaceUploadRcTask = new IfaceUploadRcTask();
}
