package org.teldetix.video.facede;

/**
 * One code rate (definition) of the playing video, as the facade hands it to the host.
 */
public class QYCodeRatePojoFacede
{
	private String codeRateName;

	private int codeRateValue;

	public String getCodeRateName()
	{
		return codeRateName;
	}

	public void setCodeRateName(String codeRateName)
	{
		this.codeRateName = codeRateName;
	}

	public int getCodeRateValue()
	{
		return codeRateValue;
	}

	public void setCodeRateValue(int codeRateValue)
	{
		this.codeRateValue = codeRateValue;
	}
}
