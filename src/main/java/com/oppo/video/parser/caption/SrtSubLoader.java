/*
 * Loads an SRT subtitle file into an ordered list of timed cues and answers which cue belongs to a
 * playback time. Both the constructor and setSubFile run initNodes, which picks an encoding from
 * the leading bytes, groups non-empty lines into blocks separated by blank lines, and hands each
 * block to readOneNode. mbResult becomes true only when at least one cue was parsed, and seek and
 * getCurSub depend on it. seek keeps miCurIndex between calls and falls back to midfind when the
 * cached cue no longer fits; getCurNode then sets mShowSub and may step one cue forward.
 */
package com.oppo.video.parser.caption;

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

public class SrtSubLoader extends SubLoader{
    private static final String TAG = "SrtSubLoader";
    /**
     * Matches the timing line "HH:MM:SS,mmm --> HH:MM:SS,mmm". Its fixed width is what lets
     * readOneNode cut the fields at fixed offsets.
     */
    private final String regExp = 
        "[0-9]{2}\\:[0-5][0-9]\\:[0-5][0-9]\\,[0-9]{3}[\\s][-][-][>][\\s][0-9]{2}\\:[0-5][0-9]\\:[0-5][0-9]\\,[0-9]{3}";
    private List<SubNode> mNodeList;
    
    public SrtSubLoader(Context context, String filename) {
        super(context, filename);
        mNodeList = new ArrayList<SubNode>();
        initNodes();
    }
    
    private void initNodes() {
        if (mSubPath == null || !new File(mSubPath).exists()) {
            mbResult = false;
            return;
        }
        MyLog.i(TAG, "initNodes():" + mSubPath);
        FileInputStream fis = null;
        BufferedReader br = null;
        String encoding = null;
        try {
            byte[] b = new byte[3];
            FileInputStream fileInputStream = new FileInputStream(mSubPath);
            BufferedInputStream stream = new BufferedInputStream(fileInputStream);
            int read = stream.read(b, 0, 3);
            stream.close();
            fileInputStream.close();
            if (read == -1) {
                mbResult = false;
                return;
            }
            // Leading bytes that match one of the three marks choose the named encoding; anything
            // else is read as GBK.
            if (b[0] == -1 && b[1] == -2) {
                encoding = "UTF-16LE";
            } else if (b[0] == -2 && b[1] == -1) {
                encoding = "UTF-16BE";
            } else if (b[0] == -17 && b[1] == -69 && b[2] == -65) {
                encoding = "UTF-8";
            } else {
                // 防止签名为未知的字符的情况
                encoding = "GBK";
            }
            fis = new FileInputStream(mSubPath);
            br = new BufferedReader(new InputStreamReader(fis, encoding));
            String data = br.readLine();
            List<String> strNode = new ArrayList<String>();
            while (data != null) {
                // Non-empty lines build up the current block and a blank line ends it. Runs of
                // blank lines pass empty lists, which readOneNode drops.
                if(data.length() > 0) {
                    strNode.add(new String(data));
                }else {
                    readOneNode(strNode);
                    strNode.clear();
                }
                data = br.readLine();
                MyLog.i(TAG, "initNodes():" + data);
            }
            readOneNode(strNode);  // 读取最后一段字幕
            if(mNodeList.size() > 0) {
                mbResult = true;
            }
            br.close();
            fis.close();
        } catch (FileNotFoundException e1) {
            mbResult = false;
            e1.printStackTrace();
        } catch (IOException e) {
            mbResult = false;
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream beneath it, so one close is enough.
                if (br != null) {
                    br.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void readOneNode(List<String> strNode) {
        if (strNode == null) {
            return;
        }
        int length = strNode.size();
        // Only blocks of 3 to 6 lines are used: the number, the timing line and one to four text
        // lines. The second line must hold the timing, or the block is skipped.
        if(length <= MIN_LINE || length >= MAX_LINE) {
            return;
        }
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(strNode.get(1));
        if(!matcher.find()) {
            return;
        }
        SubNode node = new SubNode();
        try {
            String timeString = strNode.get(1);
            String hh = timeString.substring(0, 2);
            String mm = timeString.substring(3, 5);
            String ss = timeString.substring(6, 8);
            String ms = timeString.substring(9, 12);
            // Example: 00:01:02,500 gives 0 + 60,000 + 2,000 + 500 = 62,500 ms. The end time is
            // cut the same way from offsets 17 to 29.
            node.begTime = Integer.parseInt(hh) * HOUR + Integer.parseInt(mm) * MINUTE 
                + Integer.parseInt(ss) * SECOND + Integer.parseInt(ms);
            
            hh = timeString.substring(17, 19);
            mm = timeString.substring(20, 22);
            ss = timeString.substring(23, 25);
            ms = timeString.substring(26, 29);
            node.endTime = Integer.parseInt(hh) * HOUR + Integer.parseInt(mm) * MINUTE 
                + Integer.parseInt(ss) * SECOND + Integer.parseInt(ms);
            
            String asstString;
            for(int i = MIN_LINE; i < strNode.size(); i++) {
                asstString = strNode.get(i);
                // A line with braces keeps the text before the first "{" (if there is any) and the
                // text after the last "}" as separate entries.
                if(asstString != null && asstString.contains("{")) {
                    int index_1 = asstString.indexOf("{");
                    int index_2 = asstString.lastIndexOf("}");
                    if(index_1 > 0) {
                        node.text.add(new String(asstString.substring(0, index_1)));
                    }
                    node.text.add(new String(asstString.substring(index_2 + 1)));
                }else {
                    node.text.add(new String(asstString));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mNodeList.add(node);
    }

    @Override
    public void setSubFile(String filename) {
        // Resetting first keeps the cues and flags of the previous file from mixing with the new
        // ones.
        reset();
        mSubPath = filename;
        initNodes();
    }

    @Override
    public List<String> seek(int pos) {
        List<SubNode> nodeList = mNodeList;
        // With no cues the index becomes -1 and null is returned.
        if(!mbResult) {
            miCurIndex = INDEX_NO_SUB ;
        }else {
            // An unset index, or one on the last cue, has no next cue to compare against, so the
            // cue is found again. A time before the first cue picks 0, a time after the last cue's
            // end picks the last cue, and anything else goes to midfind.
            if (miCurIndex < 0 || miCurIndex >= nodeList.size() - 1) {
                SubNode begNode = nodeList.get(0);
                SubNode endNode = nodeList.get(nodeList.size() - 1);
                if(begNode.begTime > pos) {
                    miCurIndex = 0;
                }else if(endNode.endTime < pos) {
                    miCurIndex = nodeList.size() - 1;
                }else {
                    miCurIndex = midfind(0, nodeList.size() - 1, pos);
                }
                getCurNode(pos);
            } else{
                SubNode curNode = nodeList.get(miCurIndex);
                SubNode nextNode = nodeList.get(miCurIndex + 1);
                // Fast path: the time lies between the current cue's start and the next cue's end,
                // so getCurNode can settle it by staying or stepping one cue forward.
                if(curNode.begTime <= pos && nextNode.endTime >= pos) {
                    getCurNode(pos);
                }else {
                    SubNode begNode = nodeList.get(0);
                    SubNode endNode = nodeList.get(nodeList.size() - 1);
                    if(begNode.begTime > pos) {
                        miCurIndex = 0;
                    }else if(endNode.endTime < pos) {
                        miCurIndex = nodeList.size() - 1;
                    }else {
                        miCurIndex = midfind(0, nodeList.size() - 1, pos);
                    }
                    getCurNode(pos);
                }
            }
        }
        // The cue's lines are returned even when mShowSub is false, for example in a gap between
        // cues, so callers must check mShowSub.
        return ((miCurIndex >= 0 && miCurIndex < nodeList.size()) ? nodeList.get(miCurIndex).text: null);
    }

    @Override
    public int getDefaultTextColor() {
        return 0;
    }
    
    /**
     * Narrows [begIndex, endIndex] on begTime until one or two cues remain, then returns the lower
     * one. Example with starts 0, 1000, 2000, 3000 and pos 2500: (0,3) becomes (1,3), then (2,3),
     * which returns 2. The list must be in ascending begTime order as read from the file, because
     * it is never sorted.
     */
    private int midfind(int begIndex, int endIndex, int pos) {
        if (begIndex == endIndex || begIndex == endIndex - 1) {
            return begIndex;
        }else {
            int i = (begIndex + endIndex) / 2;
            SubNode node = mNodeList.get(i);
            if(node.begTime < pos) {
                return midfind(i, endIndex, pos);
            }else {
                return midfind(begIndex, i, pos);
            }
        }
    }
    
    private void getCurNode(int curTime) {
        SubNode node = mNodeList.get(miCurIndex);
        // Before the cue starts nothing is shown and inside it the cue is shown. After it ends,
        // the next cue decides, and the index advances only when the time falls inside that next
        // cue. If the time is also past the next cue's end, mShowSub keeps its previous value.
        if(node.begTime > curTime) {
            mShowSub = false;
        }else if(node.endTime > curTime) {
            mShowSub = true;
        }else {
            if(miCurIndex >= mNodeList.size() - 1) {
                mShowSub = false;
            }else {
                node = mNodeList.get(miCurIndex + 1);
                if(node.begTime > curTime) {
                    mShowSub = false;
                }else if(node.endTime > curTime) {
                    mShowSub = true;
                    miCurIndex ++;
                }
            }
        }
    }

    @Override
    public String getCurSub() {
        // Needs a prior seek: with the initial index of -1 the lookup would throw.
        return !mbResult ? null : mNodeList.get(miCurIndex).text.get(0);
    }
    
    private void reset() {
        miCurIndex = -1;
        mbResult = false;
        mShowSub = false;
        mNodeList.clear();
    }
    
    private class SubNode{
        /**
         * Start and end are in milliseconds; text holds one entry per displayed line.
         */
        long begTime;
        long endTime;
        List<String> text = new ArrayList<String>();
    }
}
