/*
 * Turns an XML response into associate-word suggestions. onParser checks header/respcode and
 * returns null unless it is 0. It then collects every result/suggests/suggest element, and
 * parseVideos maps each one through parseVideo. The results are nested as root "associate" →
 * "video".
 */
package com.oppo.video.parser.impl;

import android.util.Log;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;

import java.util.List;

import org.dom4j.Element;

public class AssXmlParser extends Dom4JXmlParser{
	private static final String TAG = "AssXmlParser";

	@Override
	public ResultInfo onParser(Element rootElement) {
		int resp = -1;
		try {
			String elName = "header/respcode";
			// If the respcode text does not parse as an integer, the catch leaves resp at -1, so
			// the method returns null below.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "resp="+resp);
		if(resp != 0){ //not ok
			return null;
		}
		ResultInfo AsswordInfo = new ResultInfo();
		{	
			// The XPath starts from the root's absolute path, so it only matches suggest elements
			// under this root.
			List suggests = rootElement.selectNodes(rootElement.getPath()+"/result/suggests/suggest");
			ResultInfo[] suggertsInfos = parseVideos(suggests);
			// With no suggest elements this is null, and the root comes back without an
			// "associate" entry rather than as null.
			if(suggertsInfos != null){
				ResultInfo suggest = new ResultInfo();
				suggest.putResultInfoArray("video", suggertsInfos);
				AsswordInfo.putResultInfo("associate", suggest);
			}
		}
		
		return AsswordInfo;
	}
	
	@SuppressWarnings("unchecked")
	private ResultInfo[] parseVideos(List nodes) {
		ResultInfo[] infos;
		if(nodes != null && nodes.size()>0){
			int size = nodes.size();
			infos = new ResultInfo[size];
			int i=0;
			// A node that is not an Element leaves its slot null, but i still advances, so array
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
		String cname = videoElement.elementText("cname");
		String aname = videoElement.elementText("aname");
		
		ResultInfo vi = new ResultInfo();
		vi.putString("channelName", cname);
		vi.putString("associateName", aname);
		return vi;
	}
}
