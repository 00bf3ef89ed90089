/*
 * Holds one process-wide Application reference in a public static field, null until something
 * assigns it.
 */
package org.velreren.basecore.utils;

import android.app.Application;

public class ApplicationContext
{
	public static Application app = null;
}
