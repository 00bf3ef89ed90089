/*
 * Raw converter whose convert returns the input string unchanged, null included, through
 * passThrough.
 */
package com.valsaro.base.converter;

public class IdentityConverter implements Converter {
	
	public String passThrough(String p) {
		return p;
	}

	@Override
	public Object convert(String response) {
		return passThrough(response);
	}
}
