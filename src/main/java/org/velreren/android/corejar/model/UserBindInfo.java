/*
 * Bind reply with a code and message that default to "" and four content strings that start null.
 */
package org.velreren.android.corejar.model;

public class UserBindInfo {
    public String mCode="";
    public String mMsg="";
    
    public String privilege_content;
    public String choose_content;
    public String accept_notice;
    public String bind_type;

    @Override
	public String toString() {
		// Writes one "name value" line per field between start and end markers. Null fields print
		// as "null".
		StringBuffer buffer = new StringBuffer();
		buffer.append("UserBindInfo start").append("\n");
		buffer.append("mCode ").append(mCode).append("\n");
		buffer.append("mMsg ").append(mMsg).append("\n");
		buffer.append("privilege_content ").append(privilege_content).append("\n");
		buffer.append("choose_content ").append(choose_content).append("\n");
		buffer.append("accept_notice ").append(accept_notice).append("\n");
		buffer.append("bind_type ").append(bind_type).append("\n");
		buffer.append("UserBindInfo end").append("\n");
		return buffer.toString();
	}
    
}
