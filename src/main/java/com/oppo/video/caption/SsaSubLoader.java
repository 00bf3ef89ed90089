/*
 * Loads an SSA/ASS subtitle file into a list of timed dialogue nodes and a list of styles, then
 * answers playback-time queries. The constructor and setSubFile both run initNodes. initNodes
 * picks a charset from the leading bytes, then reads the file line by line, sending "Dialogue"
 * lines to readOneNode and "Style" lines to readStyleNode. seek chooses a node for a time, first
 * by checking the cached index and otherwise by binary search. getCurNode then sets mShowSub, and
 * getCurSub reads the node at the same miCurIndex.
 */
package com.oppo.video.caption;

import android.content.Context;

import com.oppo.video.utils.MyLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SsaSubLoader extends SubLoader {

	/**
	 * One dialogue entry: begin and end times in milliseconds, and its text split into display
	 * lines.
	 */
	private class SubNode {
		long begTime;
		long endTime;
		List<String> text = new ArrayList<String>();
	}

	/**
	 * Holds the first four comma-separated values after a Style line's colon, as raw strings.
	 */
	private class SubStyle {
		String name;
		String fontName;
		String fontSize;
		String primaryColor;
	}

	/**
	 * Kept in file order; midfind assumes begin times ascend in this order.
	 */
	private List<SubNode> mNodeList = new ArrayList<SubNode>();
	private List<SubStyle> mStyleList = new ArrayList<SubStyle>();

	private static final String TAG = "SSASubLoader";

	/**
	 * Parsing happens here, so mbResult already reflects the file once the object exists.
	 */
	public SsaSubLoader(Context context, final String path) {
		super(context, path);
		initNodes();
	}

	private void initNodes() {
		// A null path or a missing file leaves mbResult false and both lists empty.
		if (mSubPath == null || (!(new File(mSubPath).exists()))) {
			mbResult = false;
			return;
		}
		try {

			// Only three bytes are read, to look for a byte-order mark; that stream is closed
			// before the file is reopened for text.
			byte[] firstLineBtye=new byte[3];
			FileInputStream fis = new FileInputStream(mSubPath);
			BufferedInputStream bis = new BufferedInputStream(fis);
			int len = bis.read(firstLineBtye, 0, 3);
			bis.close();
			fis.close();
			// -1 means the file has no bytes at all.
			if (len == -1) {
				mbResult = false;
				return ;
			}
			String encoding = "";

			if (((firstLineBtye[0] == (byte) 0xff) && (firstLineBtye[1] == (byte) 0xfe))) {
				encoding = "UTF-16LE";// 如果是以FF FE开头，那么认为是UTF-16 小端在前
			} else if (((firstLineBtye[0] == (byte) 0xfe) && (firstLineBtye[1] == (byte) 0xff))) { // 是以FE FF开头，那么认为是UTF-16 大端在前
				encoding = "UTF-16BE";
			} else if ((firstLineBtye[0] == (byte) 0xef) && (firstLineBtye[1] == (byte) 0xbb) && (firstLineBtye[2] == (byte) 0xbf)) {
				// 是以EF-BB-BF开头，那么认为是UTF-8
				encoding = "UTF-8";
			} else {
				encoding = "GBK"; // 所有文件编码都不像上面3种，认为是GBK
			}
			FileInputStream fis1 = new FileInputStream(mSubPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis1,
					encoding));
			try {
			String strLine = br.readLine();
			// Lines are matched by prefix only, so empty lines and lines from every other section
			// are skipped.
			while (strLine != null) {
			    if(strLine.length() > 0){
			        
    				if(strLine.startsWith("Dialogue")){
    					readOneNode(strLine);
    				} else if(strLine.startsWith("Style")) {
    					readStyleNode(strLine);
    				}
			    }

				strLine = br.readLine();
			}
			readOneNode(strLine);
			// Style lines alone never set mbResult; at least one Dialogue node is needed.
			if (mNodeList.size() > 0) {
				mbResult = true;
			}
			} finally {
			br.close();
			fis1.close();
			}
		} catch (FileNotFoundException e) {
			// Nodes parsed before a read failure stay in mNodeList even though mbResult is
			// cleared.
			mbResult = false;
			e.printStackTrace();
		} catch (IOException e) {
			mbResult = false;
			e.printStackTrace();
		}
	}

	/**
	 * Returns the primary colour of the first style whose name contains "Default" and whose colour
	 * has an "H", parsed as hex from the character after that "H". "&H00FFFFFF" gives "00FFFFFF" =
	 * 16777215. When no style matches, the result is 0. It is also 0 when parsing throws, for
	 * example on "FFFFFFFF", which exceeds the int range.
	 */
	@Override
	public int getDefaultTextColor() {
		int result = 0;
		String res = "";
		
		try {
			if(mStyleList != null){
				for(SubStyle item : mStyleList){
					if(item.name != null && item.name.contains("Default")){
						 if(item.primaryColor != null && item.primaryColor.contains("H")){
							 res = item.primaryColor.substring(item.primaryColor.indexOf("H") + 1); 
							 MyLog.v(TAG, "getDefaultTextColor:" + res);
							 result = Integer.parseInt(res, 16);
							 return result;
						 }						
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

	
	/**
	 * Cuts, in order, name, font, size and primary colour from the text after the first colon, so
	 * the line needs at least four commas after it. "Style: Default,Arial,20,&H00FFFFFF,..."
	 * yields " Default", "Arial", "20" and "&H00FFFFFF"; the space after the colon stays in the
	 * name.
	 */
	private void readStyleNode(String strNode) {
		if (strNode == null)
			return;
		SubStyle oneNode = new SubStyle();
		String strLine = strNode;
		strLine = strLine.substring(strLine.indexOf(":") + 1);
		
		String styleId = strLine.substring(0, strLine.indexOf(","));
		strLine = strLine.substring(strLine.indexOf(",") +  1);
		String fontName = strLine.substring(0, strLine.indexOf(","));
		strLine = strLine.substring(strLine.indexOf(",") + 1);
		String fontsize = strLine.substring(0, strLine.indexOf(","));
		strLine = strLine.substring(strLine.indexOf(",") + 1);
		String fontColor = strLine.substring(0, strLine.indexOf(","));
		
		MyLog.v(TAG, "readStyleNode:" + styleId + " " + fontName + " " + fontColor);	
		oneNode.name = styleId;
		oneNode.fontName = fontName;
		oneNode.fontSize = fontsize;
		oneNode.primaryColor = fontColor;
		mStyleList.add(oneNode);				
	}
	/**
	 * Builds one node from a Dialogue line and appends it. Text before the first comma is skipped,
	 * so parsing starts at the begin time.
	 */
	private void readOneNode(String strNode) {
		if (strNode == null)
			return;
		SubNode oneNode = new SubNode();
		String strLine = strNode;
		// Times are read at fixed offsets after the first comma, in the form "H:MM:SS.cc". The
		// hour is a single digit. "1:02:03.45" gives 3600000 + 120000 + 3000 + 450 = 3723450.
		strLine = strLine.substring(strLine.indexOf(",") + 1);
		String charHour = strLine.substring(0, 1);
		String charMin = strLine.substring(2, 4);
		String charSec = strLine.substring(5, 7);
		String charMS = strLine.substring(8, 10);
		oneNode.begTime = Integer.parseInt(charHour) * HOUR
				+ Integer.parseInt(charMin) * MINUTE + Integer.parseInt(charSec)
				* SECOND + Integer.parseInt(charMS) * 10;

		// The end time starts at offset 11, one past the comma that follows the ten-character
		// begin time.
		charHour = strLine.substring(11, 12);
		charMin = strLine.substring(13, 15);
		charSec = strLine.substring(16, 18);
		charMS = strLine.substring(19, 21);
		oneNode.endTime = Integer.parseInt(charHour) * HOUR
				+ Integer.parseInt(charMin) * MINUTE + Integer.parseInt(charSec)
				* SECOND + Integer.parseInt(charMS) * 10;

		// process the string of text
		String strText = null;
		// The text is what follows the last ",,". For "...,Default,,0,0,0,,Hello" that is "Hello".
		// A line without ",," falls back to "!Effect" plus eight characters, or else to whatever
		// follows the last comma.
		if (strNode.contains(",,")) {
			strText = strNode.substring(strNode.lastIndexOf(",,") + 2);
		} else if (strNode.contains("!Effect")) {
			strText = strNode.substring(strNode.lastIndexOf("!Effect") + 8);
		} else {
			strText = strNode.substring(strNode.lastIndexOf(",") + 1);
		}
		if (strText == null)
			return;
		if (strText.contains("{")) {
			int i = 0;
			int beginTag = 0;
			int endTag = 0;
			// Strips up to 20 "{...}" override blocks; an unclosed "{" is left in the text.
			while (strText.contains("{") && i < 20) {
				beginTag = strText.indexOf("{");
				endTag = strText.indexOf("}");
				if (endTag < 0)
					break;
				// Text in front of each override block becomes its own lines; a block at position
				// 0 adds nothing.
				if (beginTag > 0) {
					String strTextSmall = strText.substring(0, beginTag);
					divideIntoLines(strTextSmall, oneNode);
				}
				// Drops everything up to and including the first "}".
				strText = strText.substring(endTag + 1);
				i++;
			}
		}
		// Whatever remains after the last stripped block is always added, even when it is empty.
		divideIntoLines(strText, oneNode);

		for(String text : oneNode.text){
			MyLog.i(TAG, "readOneNode():" + text);
		}

		mNodeList.add(oneNode);
		return;
	}

	/**
	 * Splits on the literal "\N" break, at most 5 times. An empty piece before a break is dropped.
	 * The remainder is always added as the last line.
	 */
	private void divideIntoLines(String strText, SubNode node) {
		if (strText.contains("\\N")) {
			int i = 0;
			while (strText.contains("\\N") && i < 5) {
			
				int Line_index = strText.indexOf("\\N");
				
				if ((Line_index) > 0) {
					String line = new String(strText.substring(0, Line_index));
					node.text.add(line);
				}
				
				// Adding 2 skips both characters of the two-character "\N" marker.
				strText = strText.substring(Line_index + 2);
				i++;
			}
			String line = new String(strText);
			node.text.add(line);
		} else {
			String line = new String(strText);
			node.text.add(line);
		}
	}

	/**
	 * reset runs first so that nodes and styles from the previous file don't mix with the new
	 * ones.
	 */
	@Override
	public void setSubFile(final String path) {
		reset();
		mSubPath = path;
		initNodes();
	}

	/**
	 * Returns the text of the node chosen for curTime, or null when nothing loaded. The list comes
	 * back even when mShowSub ends up false, for example in a gap between nodes, so callers must
	 * also read mShowSub.
	 */
	@Override
	public List<String> seek(final int curTime) {
		List<SubNode> list = mNodeList;
		if (!mbResult) {
			miCurIndex = INDEX_NO_SUB;
		} else {
			// If the cached node begins at or before curTime and the next node ends at or after
			// it, the answer is one of those two. getCurNode can then choose between them without
			// a search.
			if (miCurIndex >= 0 && miCurIndex < list.size() - 1) {
				SubNode node = list.get(miCurIndex);
				SubNode nextnode = list.get(miCurIndex + 1);
				if (node.begTime <= curTime && nextnode.endTime >= curTime) {
					getCurNode(curTime);
					if (miCurIndex >= 0 && miCurIndex < list.size()) {
						return list.get(miCurIndex).text;
					}
					return null;
				}
			}
			SubNode begNode = list.get(0);
			SubNode endNode = list.get(list.size() - 1);
			// Before the first node, index 0 is chosen and getCurNode sets mShowSub false.
			if (begNode.begTime > curTime) {
				miCurIndex = 0;
			} else {
				miCurIndex = midfind(0, list.size() - 1, curTime);
			}
			getCurNode(curTime);
			if (miCurIndex >= 0 && miCurIndex < list.size()) {
				return list.get(miCurIndex).text;
			}
			return null;
		}
		return null;
	}

	/**
	 * Narrows [beg, end] until the two differ by at most one and returns beg: an index just below
	 * the first node that begins at or after curTime. Example with begins 0, 1000, 2000 and 3000,
	 * and curTime 3500: (0,3) gives mid 1, then (1,3) gives mid 2, then (2,3) returns 2.
	 * getCurNode then steps to 3 if that node covers 3500.
	 */
	private int midfind(int beg, int end, final int curTime) {
		if (beg == end || beg == end - 1) {
		} else {
			int mid = (beg + end) / 2;
			SubNode node = mNodeList.get(mid);
			if (node.begTime < curTime) {
				beg = midfind(mid, end, curTime);
			} else {
				beg = midfind(beg, mid, curTime);
			}
		}
		return beg;
	}

	/**
	 * Requires a valid miCurIndex. Begin times are inclusive and end times exclusive. When the
	 * current node has ended and the next one covers curTime, the index advances by exactly one.
	 */
	private void getCurNode(final int curTime) {
		SubNode node = mNodeList.get(miCurIndex);
		if (node.begTime > curTime) {
			mShowSub = false;
		} else if (node.endTime > curTime) {
			mShowSub = true;
		} else {
			if (miCurIndex >= mNodeList.size() - 1) {
				mShowSub = false;
			} else {
				SubNode nextNode = mNodeList.get(miCurIndex + 1);
				if (nextNode.begTime > curTime) {
					mShowSub = false;
				} else if (nextNode.endTime > curTime) {
					miCurIndex++;
					mShowSub = true;
				} else {
					mShowSub = false;
				}
			}
		}
	}

	/**
	 * Requires that seek has already set miCurIndex to a valid node with at least one text line.
	 */
	@Override
	public String getCurSub() {
		if (!mbResult) {
			return null;
		} else {
			SubNode node = mNodeList.get(miCurIndex);
			return node.text.get(0);
		}
	}

	/**
	 * Returns to a fresh loader's state except for mSubPath, which setSubFile assigns next.
	 */
	private void reset() {
		miCurIndex = -1;
		mbResult = false;
		mShowSub = false;
		mNodeList.clear();
		mStyleList.clear();
	}
}
