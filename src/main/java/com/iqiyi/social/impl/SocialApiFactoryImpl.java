/*
 * Builds each public API object around a fresh SocialApiImpl. All of these impls share one static
 * SocialApiDefinition and one ReportEngine, so the API definition is fetched and cached once for
 * all of them.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.CommentApi;
import com.iqiyi.social.FeedApi;
import com.iqiyi.social.LikeApi;
import com.iqiyi.social.LogApi;
import com.iqiyi.social.SocialApiFactory;
import com.iqiyi.social.StarApi;
import com.iqiyi.social.report.ReportEngine;

public class SocialApiFactoryImpl extends SocialApiFactory {
	
	private static SocialApiDefinition sSocialApiDefinition = new SocialApiDefinition();
	private static ReportEngine sReportEngine = ReportEngine.getInstance();
	
	public SocialApiFactoryImpl() {
		super();
	}

	@Override
	public FeedApi createFeedApi() {
		FeedApiImpl api = new FeedApiImpl();
		SocialApiImpl apiImpl = new SocialApiImpl(sSocialApiDefinition, sReportEngine);
		api.setImpl(apiImpl);
		
		return api;
	}

	@Override
	public CommentApi createCommentApi() {
		CommentApiImpl api = new CommentApiImpl();
		SocialApiImpl apiImpl = new SocialApiImpl(sSocialApiDefinition, sReportEngine);
		api.setImpl(apiImpl);
		
		return api;
	}

	@Override
	public LikeApi createLikeApi() {
		LikeApiImpl api = new LikeApiImpl();
		SocialApiImpl apiImpl = new SocialApiImpl(sSocialApiDefinition, sReportEngine);
		api.setImpl(apiImpl);
		
		return api;
	}

	@Override
	public StarApi createStarApi() {
		StarApiImpl api = new StarApiImpl();
		SocialApiImpl apiImpl = new SocialApiImpl(sSocialApiDefinition, sReportEngine);
		api.setImpl(apiImpl);
		
		return api;
	}

	@Override
	public void forceLoadApiDefinition() {
		// The lookup names are placeholders: the call triggers a fetch when the cache is missing
		// or expired, and its result is discarded.
		sSocialApiDefinition.getApiDefinition("xxx", "xxx");
	}

	@Override
	public LogApi createLogApi() {
		LogApiImpl api = new LogApiImpl();
		// With no report engine, requests made through the log API are not reported, because
		// sendRequest skips reporting when the engine is null.
		SocialApiImpl apiImpl = new SocialApiImpl(sSocialApiDefinition, null);
		api.setImpl(apiImpl);
		
		return api;
	}

}
