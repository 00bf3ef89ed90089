/*
 * Parses a hot-word response into a list of category id and keyword pairs. onParser requires
 * header/respcode to be 0 and returns null otherwise. It then reads every
 * category_keywords/category_keyword element directly below the root and maps each one through
 * parseVideos and parseVideo. The pairs are nested as root "hotword" → "category".
 */
package com.oppo.video.parser.impl;

import com.oppo.video.parser.Dom4JXmlParser;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;

import java.util.List;

import org.dom4j.Element;

public class HotwordXmlParser extends Dom4JXmlParser{
	private static final String TAG = "HotwordXmlParser";
	
	@Override
	public ResultInfo onParser(Element rootElement) {
		// These three lines only log the root's document, path and first child nodes; nothing here
		// feeds into the result.
		MyLog.d(TAG, "onParser, rootElement="+rootElement.getDocument());
		MyLog.d(TAG, "rootPath="+rootElement.getPath()+",nodeCount="+rootElement.nodeCount()+",node0="+rootElement.node(0));
		MyLog.d(TAG, "1="+rootElement.node(1)+",2="+rootElement.node(2));
		int resp = -1;
		try {
			String elName = "header/respcode";
			// A non-numeric respcode leaves resp at -1, so null is returned.
			resp = Integer.parseInt(selectNodeString(rootElement, elName));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		MyLog.d(TAG, "resp="+resp);
		if(resp != 0){ //not ok
			return null;
		}
		
		ResultInfo hotResultInfo = new ResultInfo();
		{	
			List category = rootElement.selectNodes(rootElement.getPath()+"/category_keywords/category_keyword");
			MyLog.d(TAG, "category="+category);
			ResultInfo[] hotInfos = parseVideos(category);
			// An empty keyword list still returns a ResultInfo, just without the "hotword" entry.
			if(hotInfos != null){
				ResultInfo assocate = new ResultInfo();
				assocate.putResultInfoArray("category", hotInfos);
				hotResultInfo.putResultInfo("hotword", assocate);
			}
		}
		
		return hotResultInfo;
	}
	
	@SuppressWarnings("unchecked")
	private ResultInfo[] parseVideos(List nodes) {
		ResultInfo[] infos;
		if(nodes != null && nodes.size()>0){
			int size = nodes.size();
			infos = new ResultInfo[size];
			int i=0;
			for(Object o : nodes){
				// Nodes that are not Elements keep a null slot, and i still advances so positions
				// match the node list.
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
		String categoryId = videoElement.elementText("category_id");
		String keyword = videoElement.elementText("keyword");
		
		ResultInfo vi = new ResultInfo();
		vi.putString("category_id", categoryId);
		vi.putString("keyword", keyword);
		return vi;
	}
}
