/*
 * Keeps a numbered, titled list of F4v sections, saves and loads it with Java object streams, and
 * turns it into JSON for callers. writeF4vSectionContent and readF4vSectionContent use the same
 * field order: an int num, a UTF title, an int section count, then each section through its own
 * read or write method. Changing one of the two means changing the other to match. getJsonStr
 * skips sections flagged as MP4 headers and lists name, metadata size and file size for the rest.
 * Errors are printed and swallowed: write returns false, getJsonStr returns null, and read keeps
 * whatever fields it had already set.
 */
package tv.pps.jnimodule.localserver;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class F4vSectionContent implements Serializable {
	private static final long serialVersionUID = -7276732366418609012L;

	private int num;

	private F4vSection[] f4vSections;

	private String title;

	public F4vSection[] getF4vSections() {
		return f4vSections;
	}

	public String getJsonStr() {
		if (f4vSections == null || f4vSections.length < 0) {
			return null;
		}
		try {
			JSONArray array = new JSONArray();
			JSONObject obj;
			F4vSection section;
			boolean hasMP4Header = false;
			// Index i counts header sections too, so the first data section is index 0 without a
			// header or index 1 after one.
			for (int i = 0; i < f4vSections.length; i++) {
				section = f4vSections[i];
				if (section.getIsMp4Header() == 1) {
					hasMP4Header = true;
					Log.i("billsong",
							section.getFileId() + ">>Mp4Header()==" + 1);
					continue;
				}
				obj = new JSONObject();
				// Only the last path element of the save path goes into the JSON, for example
				// "seg1.f4v" from "/sd/v/seg1.f4v".
				obj.put("name", new File(section.getSavePath()).getName());
				// The first data section reports msize 0. For sections [header, A, B], A gets 0
				// and B gets its own metadata size. For [A, B], A gets 0.
				if (i == 0 && !hasMP4Header) {
					Log.i("billsong", section.getFileId()
							+ ">>i == 0 && !hasMP4Header");
					obj.put("msize", 0);
				} else if (i == 1 && hasMP4Header) {
					Log.i("billsong", section.getFileId()
							+ ">>i== 1 && hasMP4Header");
					obj.put("msize", 0);
				} else {
					Log.i("billsong", section.getFileId()
							+ ">>section.getMetaSize()");
					obj.put("msize", section.getMetaSize());
				}
				obj.put("fsize", section.getFileSize());
				array.put(obj);
			}
			// Produces {"f4v":[{"name":…,"msize":…,"fsize":…},…]}.
			JSONStringer jsonStringer = new JSONStringer();
			return jsonStringer.object().key("f4v").value(array).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getNum() {
		return num;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A count of zero or less leaves f4vSections as it was, so old sections survive a read of an
	 * empty file.
	 */
	public void readF4vSectionContent(String path) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File file = new File(path);
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			num = ois.readInt();
			title = ois.readUTF();
			int sections = ois.readInt();
			if (sections > 0) {
				f4vSections = new F4vSection[sections];
				for (int i = 0; i < sections; i++) {
					f4vSections[i] = new F4vSection();
					f4vSections[i].readF4vSection(ois);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes the file stream. The separate close covers the
			// case where the ObjectInputStream constructor threw, for example on a bad stream
			// header.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setF4vSections(F4vSection[] f4vSections) {
		this.f4vSections = f4vSections;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Without sections this returns an empty string and drops num and title. Otherwise it
		// prints one "index-section" line per entry.
		if (f4vSections == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("F4vSectionContent:{ ");
		int length = f4vSections.length;
		for (int i = 0; i < length; i++) {
			sb.append(i).append("-").append(f4vSections[i]).append("\n");
		}
		sb.append(", num: ").append(num).append(", title:").append(title)
				.append(" }");
		return sb.toString();
	}

	public boolean writeF4vSectionContent(String path) {
		boolean ret = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		File file = new File(path);
		try {
			// Passing false truncates any existing file rather than appending to it.
			fos = new FileOutputStream(file, false);
			oos = new ObjectOutputStream(fos);
			oos.writeInt(num);
			oos.writeUTF(title);
			// The count and the sections are written only when the array is non-null.
			if (f4vSections != null) {
				int length = f4vSections.length;
				oos.writeInt(length);
				for (int i = 0; i < length; i++) {
					f4vSections[i].writeF4vSection(oos);
				}
			}
			// Reached only when every write succeeded.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
