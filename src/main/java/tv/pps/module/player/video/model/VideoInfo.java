/*
 * A serializable record of one video: index, file name, path, an optional tag and its
 * F4vSectionContent summary. Default Java serialization of this object includes the content's
 * fields. That is separate from the file format F4vSectionContent writes itself.
 */
package tv.pps.module.player.video.model;

import java.io.Serializable;

import tv.pps.jnimodule.localserver.F4vSectionContent;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 索引
	 */
	private int index;
	/**
	 * 文件名字
	 */
	private String name;
	/**
	 * 文件路径
	 */
	private String path;
	/**
	 * 视频内容概要
	 */
	private F4vSectionContent content;

	/**
	 * 标签
	 */
	private String tag = null;

	public String getName() {
		return name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(F4vSectionContent content) {
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public F4vSectionContent getContent() {
		return content;
	}
	
	public void setTag(String tag){
		this.tag = tag;
	}
	/**
	 * Returns null until setTag is called.
	 */
	public String getTag(){
		return tag;
	}
}
