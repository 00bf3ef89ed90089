/*
 * Gives each API implementation the success code and a settable request sender, which stays null
 * until setImpl.
 */
package com.iqiyi.social.impl;

public abstract class SocialApiBase {

	protected static final String SUCCESS_CODE = "A00000";

	private SocialApiImplInterface mImpl;

	public SocialApiImplInterface getImpl() {
		return mImpl;
	}

	public void setImpl(SocialApiImplInterface mImpl) {
		this.mImpl = mImpl;
	}
}
