/*
 * Parses the home page response into a focus carousel and a list of named prefectures, each
 * holding album records. onParser checks that header/respcode is 0. It fills "focus" from
 * result/focus/album and "prefectures" from result/home/prefectures/prefecture, both through
 * parseVideos and parseVideo. parseVideo also writes two static flags on VideoUtils for every
 * album, so parsing changes state that other code reading those flags sees.
 */
package com.oppo.video.parser.impl;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

import java.util.List;

import org.dom4j.Element;

public class HomePageXmlParser extends Dom4JXmlParser{

	private static final String TAG = "HomePageXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "header/respcode";
			// A non-numeric respcode is only logged; resp stays -1, so null is returned below.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			MyLog.w(TAG, "onParser parseInt resp catch an exception");
		}
		MyLog.d(TAG, "resp="+resp);
		if(resp != 0){ //not ok
			MyLog.w(TAG, "resp != 0, so return null");
			return null;
		}
		
		ResultInfo home = new ResultInfo();
		
		{ //focus
			String focusPath = "result/focus/album";
			// When there are no focus albums, home has no "focus" key but is still returned.
			List nodes = rootElement.selectNodes(rootElement.getPath()+"/"+focusPath);
			ResultInfo[] vis = parseVideos(nodes);
			if(vis != null){
				ResultInfo focus = new ResultInfo();
				focus.putResultInfoArray("video", vis);
				home.putResultInfo("focus", focus);
			}
		}
		
		{//prefectures
			String prefecturePath = "result/home/prefectures/prefecture";
			List prefectures = rootElement.selectNodes(rootElement.getPath()+"/"+prefecturePath);
			if(prefectures != null && prefectures.size()>0){
				int s = prefectures.size();
				// The array is sized to the whole node list; a node that is not an Element leaves
				// its slot null while i still advances.
				ResultInfo[] prefecturesInfos = new ResultInfo[s];
				int i=0;
				for(Object o : prefectures){
					if(o instanceof Element){						
						String albumPath = "albums/album";
						Element prefectureElement = (Element)o;
						ResultInfo ri = new ResultInfo();
						ri.putString("prefecture_name", prefectureElement.elementText("prefecture_name"));
						// This XPath is relative, so it resolves against the prefecture element
						// and finds only that prefecture's albums. A prefecture without albums
						// keeps just its name.
						List albums = prefectureElement.selectNodes(albumPath);
						ResultInfo[] vis = parseVideos(albums);
						if(vis != null){
							ri.putResultInfoArray("video", vis);
						}
						prefecturesInfos[i] = ri;
					}
					i++;
				}
				home.putResultInfoArray("prefectures", prefecturesInfos);
			}
		}
		
		return home;
	}

	@SuppressWarnings("unchecked")
	private ResultInfo[] parseVideos(List nodes) {
		ResultInfo[] infos;
		if(nodes != null && nodes.size()>0){
			int size = nodes.size();
			infos = new ResultInfo[size];
			int i=0;
			for(Object o : nodes){
				if(o instanceof Element){
					Element videoElement = (Element)o;
					ResultInfo vi = parseVideo(videoElement);
					infos[i] = vi;
				}
				i++;
			}
		}else{
			infos = null;
		}
		
		return infos;
	}
	
	private ResultInfo parseVideo(Element videoElement) {
		String id = videoElement.elementText("album_id");
		String title = videoElement.elementText("title");
		String categoryId = videoElement.elementText("category_id");
		String imgUrl = videoElement.elementText("img180236");
		String tvSets = videoElement.elementText("tv_sets");
		String focusPic = videoElement.elementText("focus_pic");
		String focusTitle = videoElement.elementText("focus_title");
		String tv_id = videoElement.elementText("tv_id");
		
		String episode_count = videoElement.elementText("episode_count");
		MyLog.d(TAG, "categoryId="+categoryId+",episode_count="+episode_count);
		
		String year = videoElement.elementText("year"); 
		MyLog.d(TAG, "categoryId="+categoryId+",year="+year);
		
		ResultInfo vi = new ResultInfo();
		vi.putString("id", id);
		vi.putString("title", title);
		vi.putString("category_id", categoryId);
		vi.putString("imgUrl", imgUrl);
		vi.putString("focusImgUrl", focusPic);
		vi.putString("focusTitle", focusTitle);
		vi.putString("tv_id", tv_id);
		vi.putString("tvSets", tvSets);
		
		// categories 2 and 4 carry an episode count, category 6 a year
		MyLog.d(TAG, "Before:PREFECTURE_LOAD_TV_CHANNEL="+VideoUtils.PREFECTURE_LOAD_TV_CHANNEL);
		// Category ids are compared as strings, so "2" matches but "02" or " 2" does not, and a
		// null categoryId matches neither test and clears both flags. Each call overwrites the
		// flags, so after parsing they reflect only the last album: categories 2 then 1 leave
		// PREFECTURE_LOAD_TV_CHANNEL false.
		if(Integer.toString(2).equals(categoryId)
			|| Integer.toString(4).equals(categoryId)){
			VideoUtils.PREFECTURE_LOAD_TV_CHANNEL = true;
			vi.putString("episode_count", episode_count);
		}else{
			VideoUtils.PREFECTURE_LOAD_TV_CHANNEL = false;
		}
		MyLog.d(TAG, "After:PREFECTURE_LOAD_TV_CHANNEL="+VideoUtils.PREFECTURE_LOAD_TV_CHANNEL);
		
		MyLog.d(TAG, "Before:PREFECTURE_LOAD_VARIETY_CHANNEL="+VideoUtils.PREFECTURE_LOAD_VARIETY_CHANNEL);
		if(Integer.toString(6).equals(categoryId)){
			VideoUtils.PREFECTURE_LOAD_VARIETY_CHANNEL = true;
			vi.putString("year", year);
		}else{
			VideoUtils.PREFECTURE_LOAD_VARIETY_CHANNEL = false;
		}
		MyLog.d(TAG, "After:PREFECTURE_LOAD_VARIETY_CHANNEL="+VideoUtils.PREFECTURE_LOAD_VARIETY_CHANNEL);
		return vi;
	}
}
