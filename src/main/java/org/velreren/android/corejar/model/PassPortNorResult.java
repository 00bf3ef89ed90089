/*
 * Plain holder for a code, a message and a data string.
 */
package org.velreren.android.corejar.model;

public class PassPortNorResult {
	public String code;
	public String msg;
	public String data;
}
