/*
 * Implements the factory with no behaviour: each create method returns null and
 * forceLoadApiDefinition does nothing, so any caller using this factory gets null APIs.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.CommentApi;
import com.iqiyi.social.FeedApi;
import com.iqiyi.social.LikeApi;
import com.iqiyi.social.LogApi;
import com.iqiyi.social.SocialApiFactory;
import com.iqiyi.social.StarApi;

public class SocialApiFactoryTestImpl extends SocialApiFactory {

	@Override
	public FeedApi createFeedApi() {
		return null;
	}

	@Override
	public CommentApi createCommentApi() {
		return null;
	}

	@Override
	public LikeApi createLikeApi() {
		return null;
	}

	@Override
	public StarApi createStarApi() {
		return null;
	}

	@Override
	public void forceLoadApiDefinition() {
	
	}

	@Override
	public LogApi createLogApi() {
		return null;
	}

}
