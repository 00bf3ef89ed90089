/*
 * Declares a single source of raw bytes, returned whole by getBytes.
 */
package org.velreren.basecore.http;

/**
 *  数据源，提供原始字节数据
 * */
public interface BytesSource {
	byte[] getBytes();
}
