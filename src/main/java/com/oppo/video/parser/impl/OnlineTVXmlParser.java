/*
 * Parses a live TV listing into one record per channel item, with what is on now and what is on
 * soon. onParser reads data/status and accepts only 200. It selects data/data/list/item below the
 * root, and parseVideos maps each item through parseVideo. The array is nested as root "onlinetv"
 * → "video".
 */
package com.oppo.video.parser.impl;

import android.util.Log;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;

import java.util.List;

import org.dom4j.Element;

public class OnlineTVXmlParser extends Dom4JXmlParser{
	private static final String TAG = "OnlineTVXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "data/status";
			// This feed signals success with status 200 rather than a respcode of 0. A non-numeric
			// status leaves resp at -1, which fails the check and returns null.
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
			List item = rootElement.selectNodes(rootElement.getPath()+"/data/data/list/item");
			ResultInfo[] tvInfos = parseVideos(item);
			// Without items, the returned ResultInfo simply lacks the "onlinetv" entry.
			if(tvInfos != null){
				ResultInfo tvsInfo = new ResultInfo();
				tvsInfo.putResultInfoArray("video", tvInfos);
				tvResultInfo.putResultInfo("onlinetv", tvsInfo);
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
		String keyword = videoElement.elementText("keyword");
		String iconBigPic = videoElement.elementText("icoBigPic");
		String name = videoElement.elementText("name");
		// now/nowTime and soon/soonTime are copied as raw strings; no time parsing happens here.
		String now = videoElement.elementText("now");
		String nowTime = videoElement.elementText("nowTime");
		String soon = videoElement.elementText("soon");
		String soonTime = videoElement.elementText("soonTime");
		
		ResultInfo vi = new ResultInfo();
		vi.putString("id", id);
		vi.putString("keyword", keyword);
		vi.putString("tvId", tvId);
		vi.putString("icoBigPic", iconBigPic);
		vi.putString("name", name);
		vi.putString("now", now);
		vi.putString("nowTime", nowTime);
		vi.putString("soon", soon);
		vi.putString("soonTime", soonTime);
		return vi;
	}
}
