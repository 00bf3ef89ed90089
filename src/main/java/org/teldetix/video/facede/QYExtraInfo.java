/*
 * Holds two strings, a native library directory and kernel JSON, with plain getters and setters;
 * both start null.
 */
package org.teldetix.video.facede;

public class QYExtraInfo
{
	private String nativeLibDir = null;

	private String kernelJson;

	public String getKernelJson()
	{
		return kernelJson;
	}

	public String getNativeLibDir()
	{
		return nativeLibDir;
	}

	public void setKernelJson(String kernelData)
	{
		this.kernelJson = kernelData;
	}

	public void setNativeLibDir(String nativeLibDir)
	{
		this.nativeLibDir = nativeLibDir;
	}
}
