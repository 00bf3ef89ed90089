/*
 * Parses an SRT subtitle file into timed entries and answers which text to show at a playback
 * time. initNodes picks the charset from a byte-order mark (GBK when there is none) and splits the
 * file into blank-line separated blocks. readOneNode turns each block into a SubNode with begin
 * and end milliseconds and text lines. seek first tries the cached index miCurIndex, otherwise
 * clamps to the ends or searches with midfind; getCurNode then sets mShowSub and may move on to
 * the next entry. mbResult, miCurIndex and mShowSub are inherited from SubLoader, and setSubFile
 * resets them before reloading.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// SrtSub是以srt结尾的字幕文件
public class SrtSubLoader extends SubLoader {
	/**
	 * Matches a timing line such as "00:00:16,696 --> 00:00:18,461". readOneNode reads its fields
	 * at fixed character offsets 0 to 12 and 17 to 29 of this layout.
	 */
	private final String regExp = "[0-9]{2}\\:[0-5][0-9]\\:[0-5][0-9]\\,[0-9]{3}[\\s][-][-][>][\\s][0-9]{2}\\:[0-5][0-9]\\:[0-5][0-9]\\,[0-9]{3}";
	private class SubNode {
		/**
		 * Both times are milliseconds of playback.
		 */
		long begTime;
		long endTime;
		List<String> text = new ArrayList<String>();
	}
	/**
	 * Entries are kept in file order; midfind relies on them being sorted by begTime.
	 */
	private List<SubNode> mNodeList = null;

	private final static String TAG = "SrtSubLoader";

	/**
	 * Parsing happens at once, so mbResult is already set when the constructor returns.
	 */
	public SrtSubLoader(Context context, String subPath) {
		super(context, subPath);
		mNodeList = new ArrayList<SubNode>();
		initNodes();
	}

        private void initNodes () {
            // For a null or missing path, mbResult stays false, so seek and getCurSub return null.
            if (mSubPath == null || !new File(mSubPath).exists()) {
                mbResult = false;
                return;
            }

            MyLog.i(TAG, "initNodes():" + mSubPath);
            String charset = "GBK";
            FileInputStream inputStream = null;
            BufferedInputStream bis = null;
            FileInputStream fis = null;
            BufferedReader reader = null;
            try {
                File file = new File(mSubPath);
                inputStream = new FileInputStream(file);
                int fileLength = 0;

                // 读取文件中前3个字节用于判断文件格式
                int byteAmount = 3;
                byte[] headBytes = new byte[byteAmount];
                bis = new BufferedInputStream(inputStream);
                // The return value is the number of bytes read, and -1 means the file is empty. In
                // a one- or two-byte file, the unread slots stay zero, so no mark matches and GBK
                // is used.
                fileLength = bis.read(headBytes, fileLength, byteAmount);
                bis.close();
                inputStream.close();
                if (fileLength == -1) {
                    mbResult = false;
                    return;
                } else if (headBytes[0] == (byte) 0xff && headBytes[1] == (byte) 0xfe) {
                    charset = "UTF-16LE";
                } else if (headBytes[0] == (byte) 0xfe && headBytes[1] == (byte) 0xff) {
                    charset = "UTF-16BE";
                } else if (headBytes[0] == (byte) 0xef && headBytes[1] == (byte) 0xbb && headBytes[2] == (byte) 0xbf) {
                    charset = "UTF-8";
                } else {
                    charset = "GBK";
                }
		/*
			1
			00:00:16,696 --> 00:00:18,461
			If they tap a phone,
			where do they think they are going?
		 */
                fis = new FileInputStream(mSubPath);
                reader = new BufferedReader(new InputStreamReader(fis, charset));
                String data = reader.readLine();

                List<String> strNode = new ArrayList<String>();
                // Non-empty lines build up a block, and an empty line closes it. Consecutive blank
                // lines produce an empty block, which readOneNode drops.
                while (data != null) {
                    if (data.length() > 0) {
                        strNode.add(new String(data));
                    } else {
                        readOneNode(strNode);
                        strNode.clear();
                    }
                    data = reader.readLine();
                    MyLog.i(TAG, "initNodes():" + data);
                }
                // Closes the last block when the file does not end with a blank line.
                readOneNode(strNode);
                // When no entry parsed, mbResult keeps its earlier value, which is false for a new
                // or reset loader.
                if (mNodeList.size() > 0) {
                    mbResult = true;
                }
                reader.close();
                fis.close();

            } catch (FileNotFoundException e) {
                mbResult = false;
                e.printStackTrace();
            } catch (IOException e) {
                mbResult = false;
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

	/**
	 * Only blocks of 3 to 6 lines are kept: index, timing, then 1 to 4 text lines. Any other size,
	 * or a second line with no timing match, is dropped without notice.
	 */
	private void readOneNode(List<String> strNode) {
		if (strNode == null) {
			return;
		}
		int count = strNode.size();
		if (count <= 2) {
			return;
		}
		if (count >= 7) {
			return;
		}
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(strNode.get(1));

		if (matcher.find()) {
			SubNode node = new SubNode();
			// 00:00:16,696
			String timeString = strNode.get(1);
			String hh = timeString.substring(0, 2);
			String mm = timeString.substring(3, 5);
			String ss = timeString.substring(6, 8);
			String ms = timeString.substring(9, 12);
			// Example: "00:00:16,696" gives 0*3600000 + 0*60000 + 16*1000 + 696 = 16696.
			node.begTime = Integer.parseInt(hh) * 3600000 + Integer.parseInt(mm) * 60000 + Integer.parseInt(ss) * 1000
					+ Integer.parseInt(ms);
			// The end time follows " --> ": "00:00:18,461" at offsets 17 to 29 gives 18461.
			hh = timeString.substring(17, 19);
			mm = timeString.substring(20, 22);
			ss = timeString.substring(23, 25);
			ms = timeString.substring(26, 29);
			node.endTime = Integer.parseInt(hh) * 3600000 + Integer.parseInt(mm) * 60000 + Integer.parseInt(ss) * 1000
					+ Integer.parseInt(ms);
			String asstString = null;
			for (int i = 2; i < strNode.size(); i++) {
				asstString = strNode.get(i);
				// Text before "{" and text after the last "}" become separate lines. When there is
				// no "}", the whole line is kept.
				if (asstString != null && asstString.contains("{")) {
					int index_1 = asstString.indexOf("{");
					int index_2 = asstString.lastIndexOf("}");
					// Requiring index_1 > 0 means a line that starts with "{" adds no empty piece:
					// "{\an8}Hello" yields only "Hello", while "Hi{b}yo" yields "Hi" and "yo".
					if (index_1 > 0) {
						node.text.add(new String(asstString.substring(0, index_1)));
					}
					node.text.add(new String(asstString.substring(index_2 + 1)));
				} else {
					node.text.add(new String(asstString));
				}
			}
			mNodeList.add(node);
		}

	}

	@Override
	public void setSubFile(String subPath) {
		reset();
		this.mSubPath = subPath;
		initNodes();
	}

	@Override
	public List<String> seek(int curTime) {
		List<String> strList = null;
		List<SubNode> nodeList = mNodeList;
		if (!mbResult) {
			miCurIndex = -1;
			return strList;
		}
		// Fast path: if the time lies between the current entry's start and the next entry's end,
		// getCurNode decides between those two without searching.
		if (miCurIndex >= 0 && miCurIndex < nodeList.size() - 1) {
			SubNode curNode = nodeList.get(miCurIndex);
			SubNode nextNode = nodeList.get(miCurIndex + 1);
			if (curNode.begTime <= curTime && nextNode.endTime >= curTime) {
				getCurNode(curTime);
				if (miCurIndex >= 0 && miCurIndex < nodeList.size()) {
					strList = nodeList.get(miCurIndex).text;
				}
				return strList;
			}
		}

		// Before the first entry the index goes to 0, and after the last entry to the last index.
		// Otherwise midfind searches.
		SubNode begNode = nodeList.get(0);
		SubNode endNode = nodeList.get(nodeList.size() - 1);
		if (begNode.begTime > curTime) {
			miCurIndex = 0;
		} else if (endNode.endTime < curTime) {
			miCurIndex = nodeList.size() - 1;
		} else {
			miCurIndex = midfind(0, nodeList.size() - 1, curTime);
		}
		getCurNode(curTime);
		if (miCurIndex >= 0 && miCurIndex < nodeList.size()) {
			strList = nodeList.get(miCurIndex).text;
		}

		return strList;
	}

	@Override
	public int getDefaultTextColor() {
		return 0;
	}

	/**
	 * Halves the range until two neighbouring indices remain and returns the lower one, i.e. about
	 * the last entry starting before curTime. Example: starts 0, 5000, 9000, 12000 with curTime
	 * 10000: (0,3) to (1,3) to (2,3) gives 2. A start equal to curTime goes left; with curTime
	 * 9000 it returns 1, and getCurNode then steps to entry 2.
	 */
	private int midfind(int begIndex, int endIndex, int curTime) {
		if (begIndex == endIndex || begIndex == endIndex - 1) {
			return begIndex;
		} else {
			int mid = (begIndex + endIndex) / 2;
			SubNode midNode = mNodeList.get(mid);
			if (midNode.begTime < curTime) {
				return midfind(mid, endIndex, curTime);
			} else {
				return midfind(begIndex, mid, curTime);
			}
		}
	}

	/**
	 * The entry is hidden before its begTime and shown until its endTime, which is exclusive. Past
	 * that, only the next entry is checked; miCurIndex advances when that entry covers curTime.
	 */
	private void getCurNode(int curTime) {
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
					mShowSub = true;
					miCurIndex++;
				}
			}
		}
	}

	@Override
	public String getCurSub() {
		if (!mbResult) {
			return null;
		}
		SubNode node = mNodeList.get(miCurIndex);
		return node.text.get(0);
	}

	/**
	 * After this, seek returns null until a new file parses.
	 */
	private void reset() {
		miCurIndex = -1;
		mbResult = false;
		mShowSub = false;
		mNodeList.clear();
	}
}
