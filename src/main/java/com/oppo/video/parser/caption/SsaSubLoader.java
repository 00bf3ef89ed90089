/*
 * Loads an SSA or ASS subtitle file into timed cues plus style records and answers which cue
 * belongs to a playback time. initNodes chooses the encoding from the leading bytes in the same
 * way as SrtSubLoader. It sends each line starting with Dialogue to readOneNode and each line
 * starting with Style to readStyleNode. readOneNode strips brace blocks and splits the text on \N
 * through divideIntoLines, and getDefaultTextColor reads the colour of a style named Default.
 * seek, midfind and getCurNode share the cached miCurIndex and set mShowSub the same way as the
 * SRT loader.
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

public class SsaSubLoader extends SubLoader{
    private static final String TAG = "SSASubLoader";
    private List<SubNode> mNodeList;
    private List<SubStyle> mStyleList;
    
    public SsaSubLoader(Context context, String filename) {
        super(context, filename);
        mNodeList = new ArrayList<SsaSubLoader.SubNode>();
        mStyleList = new ArrayList<SsaSubLoader.SubStyle>();
        initNodes();
    }
    
    private void initNodes() {
        if (mSubPath == null || !new File(mSubPath).exists()) {
            mbResult = false;
            return;
        }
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
            if (b[0] == -1 && b[1] == -2) {
                encoding = "UTF-16LE";
            } else if (b[0] == -2 && b[1] == -1) {
                encoding = "UTF-16BE";
            } else if (b[0] == -17 && b[1] == -69 && b[2] == -65) {
                encoding = "UTF-8";
            } else {
                encoding = "GBK";
            }
            fis = new FileInputStream(mSubPath);
            br = new BufferedReader(new InputStreamReader(fis, encoding));
            String data = br.readLine();
            while (data != null) {
                // Empty lines are skipped. Lines with any other prefix, such as section headers or
                // Format lines, are ignored.
                if(data.length() <= 0) {
                    data = br.readLine();
                    continue;
                }
                if(data.startsWith("Dialogue")) {
                    readOneNode(data);
                }else if(data.startsWith("Style")) {
                    readStyleNode(data);
                }
                data = br.readLine();
            }
            readOneNode(data);
            // mbResult depends only on dialogue cues; styles alone leave it false.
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
    
    private void readStyleNode(String strNode) {
        if(strNode != null) {
            try {
                SubStyle node = new SubStyle();
                // Example: "Style: Default,Arial,20,&H00FFFFFF,..." gives the name " Default" with
                // its leading space, the font "Arial", the size "20" and the colour "&H00FFFFFF".
                // In a line with too few commas, indexOf returns -1, the substring throws and the
                // style is skipped.
                String styleString = strNode.substring(strNode.indexOf(":")+1);
                String name = styleString.substring(0, styleString.indexOf(","));
                styleString = styleString.substring(styleString.indexOf(",")+1);
                String fontName = styleString.substring(0, styleString.indexOf(","));
                styleString = styleString.substring(styleString.indexOf(",")+1);
                String fontSize = styleString.substring(0, styleString.indexOf(","));
                styleString = styleString.substring(styleString.indexOf(",")+1);
                String primaryColor = styleString.substring(0, styleString.indexOf(","));
                MyLog.v(TAG, "readStyleNode:" + name + " " + fontName + " " + primaryColor);
                node.name = name;
                node.fontName = fontName;
                node.fontSize = fontSize;
                node.primaryColor = primaryColor;
                mStyleList.add(node);
            } catch (IndexOutOfBoundsException e) {
                MyLog.w(TAG, "readStyleNode: malformed style line");
            }
        }
    }
    
    private void readOneNode(String strNode) {
        if(strNode == null) {
            return;
        }
        try {
            SubNode node = new SubNode();
            // Fields are cut at fixed offsets after the first comma, which assumes a one-digit
            // hour and two-digit centiseconds.
            String timeString = strNode.substring(strNode.indexOf(",")+1);
            String hh = timeString.substring(0, 1);
            String mm = timeString.substring(2, 4);
            String ss = timeString.substring(5, 7);
            String ms = timeString.substring(8, 10);
            // Example: "0:00:01.50,0:00:04.20,..." after the comma gives 1,000 + 50 × 10 = 1,500
            // ms for the start and 4,000 + 20 × 10 = 4,200 ms for the end.
            node.begTime = Integer.parseInt(hh) * HOUR + Integer.parseInt(mm) * MINUTE 
                + Integer.parseInt(ss) * SECOND + Integer.parseInt(ms) * 10;
            
            hh = timeString.substring(11, 12);
            mm = timeString.substring(13, 15);
            ss = timeString.substring(16, 18);
            ms = timeString.substring(19, 21);
            node.endTime = Integer.parseInt(hh) * HOUR + Integer.parseInt(mm) * MINUTE 
                + Integer.parseInt(ss) * SECOND + Integer.parseInt(ms) * 10;
            
            String asstString;
            // For example, "...,Default,,0,0,0,,Hello" yields "Hello".
            if(strNode.contains(",,")) {
                // 查找’,,’符号，寻找到最后一个’,,’位置，把”,,”后面内容，保留下来
                asstString = strNode.substring(strNode.lastIndexOf(",,") + 2);
            }else if(strNode.contains("!Effect")) {
                // 查找“!Effect”符号，找到一个“!Effect”位置，把其后面内空保留下来
                asstString = strNode.substring(strNode.lastIndexOf("!Effect") + 8);
            }else {
                // Without either marker, the text is whatever follows the last comma. In the
                // "!Effect" branch, the +8 skips the seven-character marker and one more
                // character.
                asstString = strNode.substring(strNode.lastIndexOf(",") + 1);
            }

            if(asstString != null) {
                // 查找“{ xxxx }”字符，把"{ xxx }"去掉
                if(asstString.contains("{")) {
                    int index_1;
                    int index_2;
                    int i = 0;
                    // Each pass drops everything up to the first "}" and adds any text before the
                    // first "{" as lines. Passes stop after 20, or when no "}" remains, and the
                    // rest is left as it is. Example: "{\b1}Hi{\b0} there" yields "Hi" and "
                    // there" as two entries.
                    while(asstString.contains("{") && i < 20) {
                        index_1 = asstString.indexOf("{");
                        index_2 = asstString.indexOf("}");
                        if(index_2 < 0) break;
                        if(index_1 > 0) {
                            divideIntoLines(asstString.substring(0, index_1), node);
                        }
                        asstString = asstString.substring(index_2 + 1);
                        i++;
                    }
                }
                // 最后剩余的字符串分行
                divideIntoLines(asstString, node);
                for(String str : node.text) {
                    MyLog.i(TAG, "readOneNode():" + str);
                }
                // A node is added only when parsing gets this far; malformed lines are logged and
                // dropped.
                mNodeList.add(node);
            }
        } catch (IndexOutOfBoundsException e) {
            MyLog.w(TAG, "readOneNode: malformed dialogue line");
        } catch (NumberFormatException e) {
            MyLog.w(TAG, "readOneNode: malformed dialogue time");
        }
    }
    
    private void divideIntoLines(String asstString, SubNode node) {
        // Splits on the literal two characters \N, at most five times. An empty piece before a
        // marker is skipped, but the remainder is always added, so every added node has at least
        // one line. Example: "A\NB" gives "A" and "B".
        if(asstString.contains("\\N")) {
            int index;
            int i = 0;
            while(asstString.contains("\\N") && i < 5) {
                index = asstString.indexOf("\\N");
                if(index > 0) node.text.add(new String(asstString.substring(0, index)));
                asstString = asstString.substring(index + 2);
                i++;
            }
            node.text.add(new String(asstString));
        }else {
            node.text.add(new String(asstString));
        }
    }

    @Override
    public int getDefaultTextColor() {
        try {
            if(mStyleList != null) {
                for (SubStyle style : mStyleList) {
                    // Uses the first style whose name contains Default and whose colour contains
                    // "H", and parses the part after "H" as hex: "&H00FFFFFF" gives 16,777,215. An
                    // eight-digit value above 7FFFFFFF overflows int; the exception ends the
                    // search and 0 is returned, as when no style matches.
                    if (style.name != null && style.name.contains("Default")) {
                        String color = style.primaryColor;
                        if (color != null && color.contains("H")) {
                            color = color.substring(color.indexOf("H") + 1);
                            MyLog.v(TAG, "getDefaultTextColor:" + color);
                            return Integer.parseInt(color, 16);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setSubFile(String filename) {
        // Clears both lists and the flags first, so nothing from the previous file remains.
        reset();
        mSubPath = filename;
        initNodes();
    }

    @Override
    public List<String> seek(int pos) {
        List<SubNode> nodeList = mNodeList;
        if(!mbResult) {
            miCurIndex = INDEX_NO_SUB ;
        }else {
            // With no valid cached index, or with the last cue cached, the position is found again
            // from the list ends or by midfind.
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
                // If the time falls between the current cue's start and the next cue's end,
                // getCurNode settles it from the cache.
                if(curNode.begTime <= pos && nextNode.endTime >= pos) {
                    getCurNode(pos);
                }else {
                    SubNode begNode = nodeList.get(0);
                    SubNode endNode = nodeList.get(nodeList.size() - 1);
                    if(begNode.begTime > pos) {
                        miCurIndex = 0;
                    }else if(endNode.endTime < pos) {
                        miCurIndex = nodeList.size() - 1;
                    }else{
                        miCurIndex = midfind(0, nodeList.size() - 1, pos);
                    }
                    getCurNode(pos);
                }
            }
        }
        // Lines are returned even in a gap between cues; mShowSub tells whether to draw them.
        return ((miCurIndex >= 0 && miCurIndex < nodeList.size()) ? nodeList.get(miCurIndex).text: null);
    }
    
    /**
     * Binary search on begTime that returns the lower of the last two candidates. With starts 0,
     * 1000, 2000, 3000 and pos 3500 it returns 2, and getCurNode then steps forward to 3. Dialogue
     * lines stay in file order and are never sorted, so this assumes the file lists them by start
     * time.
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
        // A cue is shown only inside the current cue or, after it ends, inside the next one, which
        // also advances the index. If the time is past the next cue as well, mShowSub is left as
        // it was.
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
        // Needs seek to have set the index first; returns the cue's first line.
        return !mbResult ? null : mNodeList.get(miCurIndex).text.get(0);
    }
    
    private void reset() {
        miCurIndex = -1;
        mbResult = false;
        mShowSub = false;
        mNodeList.clear();
        mStyleList.clear();
    }
    
    private class SubStyle{
        /**
         * Raw text fields from a Style line; only name and primaryColor are read later.
         */
        String name;
        String fontName;
        String fontSize;
        String primaryColor;
    }
    
    private class SubNode{
        /**
         * Times are in milliseconds; text has one entry per displayed line.
         */
        long begTime;
        long endTime;
        List<String> text = new ArrayList<String>();
    }

}
