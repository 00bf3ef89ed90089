/*
 * Parses the live TV menu into a list of channel entries with id, tvId, name and startDate.
 * onParser accepts only data/status 200 and selects data/data/menu/item below the root. It nests
 * the parseVideo records as root "onlivetv_videos" → "video".
 */
package com.oppo.video.parser.impl;

import android.util.Log;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;

import java.util.List;

import org.dom4j.Element;

public class OnlineTVsXmlParser extends Dom4JXmlParser{
	/**
	 * This tag string is the same as the one in OnlineTVXmlParser, so log lines from both parsers
	 * share it.
	 */
	private static final String TAG = "OnlineTVXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "data/status";
			// A non-numeric status leaves resp at -1, which fails the 200 check and returns null.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "resp="+resp);
		if(resp != 200){ //not ok
			return null;
		}
		
		ResultInfo tvResultInfo = new ResultInfo();
		{	
			List item = rootElement.selectNodes(rootElement.getPath()+"/data/data/menu/item");
			ResultInfo[] tvInfos = parseVideos(item);
			// With no menu items, the result is returned empty rather than as null.
			if(tvInfos != null){
				ResultInfo tvsInfo = new ResultInfo();
				tvsInfo.putResultInfoArray("video", tvInfos);
				tvResultInfo.putResultInfo("onlivetv_videos", tvsInfo);
			}
		}
		
		return tvResultInfo;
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
		String id = videoElement.elementText("id");
		String tvId = videoElement.elementText("tvId");
		String name = videoElement.elementText("name");
		String startDate = videoElement.elementText("startDate");
		
		ResultInfo vi = new ResultInfo();
		vi.putString("id", id);
		vi.putString("tvId", tvId);
		vi.putString("name", name);
		vi.putString("startDate", startDate);

		return vi;
	}
}
