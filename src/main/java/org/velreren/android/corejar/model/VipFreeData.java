/*
 * Plain holder for code, message and data strings, each starting as "" so toString prints no
 * "null" unless a field is set to null. toString writes one "name value" line per field between
 * start and end marker lines.
 */
package org.velreren.android.corejar.model;

public class VipFreeData {
	public String mCode = "";
	public String mMsg = "";
	public String mData = "";
	
	public String toString() {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("VipFreeData start\n");
		sbBuffer.append("mCode ").append(mCode).append("\n");
		sbBuffer.append("mMsg ").append(mMsg).append("\n");
		sbBuffer.append("mData ").append(mData).append("\n");
		sbBuffer.append("VipFreeData end\n");
		return sbBuffer.toString();
	}
	
}
