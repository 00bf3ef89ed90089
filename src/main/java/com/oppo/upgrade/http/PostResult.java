/*
 * Result holder for HttpPostSender; message and resultCode keep their defaults there.
 */
package com.oppo.upgrade.http;

public final class PostResult {
	
	public String body = "";
	public String message = "";
	public int    resultCode = -1 ;
	public int    statusCode = 0 ;

}
