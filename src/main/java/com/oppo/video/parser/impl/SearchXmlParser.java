/*
 * Parses a search response into two album lists: weighted results from result/weights/weight and
 * plain results from result/albums/album. onParser requires header/respcode to be 0 and runs both
 * lists through the same parseVideos and parseVideo. It stores them under "weight" and "search",
 * each as a "video" array. Either section is left out when its list is empty, so callers can get a
 * ResultInfo with neither key.
 */
package com.oppo.video.parser.impl;

import android.util.Log;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;

import java.util.List;

import org.dom4j.Element;

public class SearchXmlParser extends Dom4JXmlParser{
	private static final String TAG = "SearchXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "header/respcode";
			// A non-numeric respcode leaves resp at -1, so the method returns null.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.d(TAG,"resp= " +resp);
		if(resp != 0){ //not ok
			return null;
		}
		
		ResultInfo searchResultInfo = new ResultInfo();
		{
			// Weights go through the same field mapping as albums, so both lists share one record
			// layout.
			List weights = rootElement.selectNodes(rootElement.getPath()+"/result/weights/weight");
			ResultInfo[] resultFilterInfos = parseVideos(weights);
			if(resultFilterInfos != null){
				ResultInfo weight = new ResultInfo();
				weight.putResultInfoArray("video", resultFilterInfos);
				searchResultInfo.putResultInfo("weight", weight);
			}
		}
		
		{
			List albums = rootElement.selectNodes(rootElement.getPath()+"/result/albums/album");
			ResultInfo[] resultInfos = parseVideos(albums);
			if(resultInfos != null){
				ResultInfo album = new ResultInfo();
				album.putResultInfoArray("video", resultInfos);
				searchResultInfo.putResultInfo("search", album);
			}
		}
		
		return searchResultInfo;
	}
	
	@SuppressWarnings("unchecked")
	private ResultInfo[] parseVideos(List nodes) {
		ResultInfo[] infos;
		if(nodes != null && nodes.size()>0){
			int size = nodes.size();
			infos = new ResultInfo[size];
			int i=0;
			for(Object o : nodes){
				// A node that is not an Element leaves its slot null; i still advances, so
				// positions match the node list.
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
		String categoryName = videoElement.elementText("category_name");
		String count = videoElement.elementText("count");
		String imgUrl = videoElement.elementText("img180236");
		String duration = videoElement.elementText("duration");
		String mainactors = videoElement.elementText("mainactors");
		String sitename = videoElement.elementText("site_name");
		// The element is named vedio_url, but its value is stored under the key video_url;
		// site_name likewise becomes sitename.
		String videourl = videoElement.elementText("vedio_url");
		String sort = videoElement.elementText("sort");
		String tv_id = videoElement.elementText("tv_id");
		
		ResultInfo vi = new ResultInfo();
		vi.putString("id", id);
		vi.putString("title", title);
		vi.putString("category_id", categoryId);
		vi.putString("category_name", categoryName);
		vi.putString("count", count);
		vi.putString("imgUrl", imgUrl);
		vi.putString("duration", duration);
		vi.putString("mainactors", mainactors);
		vi.putString("sitename", sitename);
		vi.putString("video_url", videourl);
		vi.putString("sort", sort);
		vi.putString("tv_id", tv_id);

		return vi;
	}
}
