/*
 * Holds one upload's file name, stream and optional content type; a null name becomes a
 * placeholder.
 */
package com.valsaro.base.api;

import java.io.InputStream;

class FilePart{
	public String fileName;
	public InputStream stream;
	public String contentType;
	
	public String getFileName(){
		return fileName != null ? fileName : "nofilename";
	}
}
