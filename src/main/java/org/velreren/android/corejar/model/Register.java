/*
 * Holds a reply code, message and url. ifSuccess and hasRegister compare code with a fixed string
 * and return false when code is null.
 */
package org.velreren.android.corejar.model;

public class Register {

	public String code;
	public String msg;
	public String url;

	public boolean ifSuccess(){
		if("A00000".equals(code)){
			return true;
		}
		return false;
	}

	public boolean hasRegister(){
		if("P00105".equals(code)){
			return true;
		}
		return false;
	}

}
