/*
 * Parses a channel page response into a list of album records. onParser requires header/respcode
 * to be 0 and selects every result/album under the root. parseVideos turns each album into a flat
 * ResultInfo of string fields through parseVideo. A failed respcode returns null, and so does an
 * empty album list, because videos is only created when at least one album exists.
 */
package com.oppo.video.parser.impl;

import android.util.Log;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

import java.util.List;

import org.dom4j.Element;

public class ChannelPageXmlParser extends Dom4JXmlParser{
	private static final String TAG = "ChannelPageXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "header/respcode";
			// A respcode that is not an integer leaves resp at -1 and takes the logged null branch
			// below.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		if(resp != 0){ //not ok			
			Log.e(TAG, "resp= "+resp+", and return null");
			return null;
		}
		
		ResultInfo videos = null;
		{
			String videoPath = "result/album";
			List nodes = rootElement.selectNodes(rootElement.getPath()+"/"+videoPath);
			ResultInfo[] vis = parseVideos(nodes);
			if(vis != null){
				videos = new ResultInfo();
				videos.putResultInfoArray("channel_videos", vis);
			}
		}
		
		return videos;
	}

	@SuppressWarnings("unchecked")
	private ResultInfo[] parseVideos(List nodes) {
		ResultInfo[] infos;
		if(nodes != null && nodes.size()>0){
			int size = nodes.size();
			infos = new ResultInfo[size];
			int i=0;
			// A node that is not an Element leaves a null slot, but i still advances, so array
			// positions match the node list.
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
		String title;
		// The title source depends on the static flag VideoUtils.LOAD_VARIETY_CHANNEL at the
		// moment of parsing. When it is set, column_name is read instead of title, so the flag
		// must already hold the right value before this parser runs.
		if(VideoUtils.LOAD_VARIETY_CHANNEL){
			title = videoElement.elementText("column_name");
		}else{
			title = videoElement.elementText("title");
		}
		String description = videoElement.elementText("tv_focus");
		String tag = videoElement.elementText("tag");
		String categoryId = videoElement.elementText("category_id");
		// A missing child element makes elementText return null, and that null is stored as is.
		// The image elements are renamed: img180236 becomes imgUrl and img220124 becomes
		// horiImgUrl.
		String imgUrl = videoElement.elementText("img180236");
		String horiImgUrl = videoElement.elementText("img220124");
		String score = videoElement.elementText("score");
		String tvSets = videoElement.elementText("tv_sets");
		String mainactors = videoElement.elementText("mainactors");
		String tv_id = videoElement.elementText("tv_id");
		String episode_count = videoElement.elementText("episode_count");
		MyLog.d(TAG, "episode_count="+episode_count);

		
		ResultInfo vi = new ResultInfo();
		vi.putString("id", id);
		vi.putString("title", title);
		vi.putString("tag", tag);
		vi.putString("tv_focus", description);
		vi.putString("category_id", categoryId);
		vi.putString("imgUrl", imgUrl);
		MyLog.d(TAG, "horiImgUrl="+horiImgUrl);
		vi.putString("horiImgUrl", horiImgUrl);
		vi.putString("score", score);
		vi.putString("tvSets", tvSets);
		vi.putString("mainactors", mainactors);
		vi.putString("tv_id", tv_id);
		vi.putString("episode_count", episode_count);
		
		String duration = videoElement.elementText("duration");
		String year = videoElement.elementText("year"); 
		vi.putString("duration", duration); 
		vi.putString("year", year);
		MyLog.d(TAG, "duration="+duration+", year="+year);
		
		return vi;
	}
}
