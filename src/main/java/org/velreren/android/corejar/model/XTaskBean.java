/*
 * Contract for task objects: a status code, a public clone, a type, a needdel value and an id.
 */
package org.velreren.android.corejar.model;

/**
 * Base task bean
 *
 */
public interface XTaskBean extends Cloneable {
	
	/**
	 * Interface fields are implicitly static and final; the codes run from -1 (default) to 5
	 * (pausing).
	 */
	public static int STATUS_DEFAULT = -1;
	public static int STATUS_TODO = 0;
	public static int STATUS_DOING = 1;
	public static int STATUS_DONE = 2;
	public static int STATUS_ERROR = 3;
	public static int STATUS_STARTING = 4;
	public static int STATUS_PAUSING = 5;
	
	/**
	 * Redeclared public so callers can copy a task through this interface; Object.clone itself is
	 * protected.
	 */
	public Object clone() throws CloneNotSupportedException;

	public int getStatus();
	public void setStatus(int status);
	public int getType();
	public int getNeeddel();
	public String getId();
	
}
