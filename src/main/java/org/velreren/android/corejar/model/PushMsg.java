/*
 * Public-field holder for a push message response: message data, subscribed tags, a recommended
 * album, push settings and version-update text. The msg, favs, pushAlbum and set fields start as
 * new empty objects, so readers need no null checks unless a caller replaces them. The albumId and
 * tvId fields start at "-1".
 */
package org.velreren.android.corejar.model;

import hessian._A;

import java.util.ArrayList;
import java.util.List;

public class PushMsg {
	/**
	 * Request kinds, where ALL equals SET plus MSG, though nothing here combines them as bit
	 * flags.
	 */
	public static final int REQ_TYPE_SET = 1;
	public static final int REQ_TYPE_MSG = 2;
	public static final int REQ_TYPE_ALL = 3;

	/** 普通消息 */
	public static final int TYPE_PUSH_MSG = 0x01;
	/** 追剧消息 */
	public static final int TYPE_CHASE_PUSH_MSG = 0x03;
	/** 提示消息 */
	public static final int TYPE_PUSH_TipMSG = 0x00;
	/** 播放视频 */
	public static final int TYPE_PUSH_MSG_PLAY_VIDEO = 0x2;
	/** 打开首页 */
	public static final int TYPE_OPEN_QIYI_INDEX = 0x4;
	/** 打开话题 */
	public static final int TYPE_OPEN_QIYI_TOPIC = 0x5;
	/** 打开分类浏览 */
	public static final int TYPE_OPEN_QIYI_CATEGORY = 0x6;
	/** 推送更新版本 */
	public static final int TYPE_UPDATE_QIYI = 0x7;
	
	/** 消息数据 */
	public Msg msg = new Msg();
	/** 用户订阅的标签信息 */
	public List<Fav> favs = new ArrayList<PushMsg.Fav>();
	/** 推荐专辑 */
	public _A pushAlbum = new _A();
	public String av;

	/** 推送设定 */
	public Set set = new Set();
	public int et;
	public int at;
	/** 更新版本的时候返回的内容 */
	public String verCon;
	public String albumId = "-1";
	public String tvId= "-1";

	/**
	 * Leaves out av, set, et, at, verCon, albumId and tvId. The favs list prints through its own
	 * toString, which for the default ArrayList calls each Fav.toString.
	 */
	@Override
	public String toString() {
		return "PushMsg [" + msg.toString() + ", "
				+ favs.toString() + ", "
				+ pushAlbum.toString() + "]";
	}

	public static class Msg {
		public int id;
		public String title;
		public String content;
		public String startdate;
		public String enddate;
		public int hot_aid;
		public int badge;

		@Override
		public String toString() {
			return "Msg [" + "id=" + id + ", title=" + title + ", content="
					+ content + ", startdate=" + startdate + ", enddate="
					+ enddate + ", hot_aid=" + hot_aid + ", badge=" + badge
					+ "]";
		}

	}

	/** 标签信息 */
	public static class Fav {
		/** 标签的名字 */
		public String a_ps;
		/** 更新了几集 */
		public int updated_tv_sets;
		/** 专辑ID */
		public String albumId = "-1";
		/** 总集数 */
		public int total_tv_sets;

		@Override
		public String toString() {
			return "Fav [" + "albumId=" + albumId + ", a_ps=" + a_ps
					+ ", updated_tv_sets=" + updated_tv_sets
					+ ", total_tv_sets=" + total_tv_sets + "]";
		}

	}

	/**
	 * @see PushMsg#set
	 */
	public static class Set {
		/**
		 * Values for opentype; an unset opentype stays 0, which matches none of them.
		 */
		public static final int OPEN_TYPE_PERMITED = 1;
		public static final int OPEN_TYPE_FORBIDDEN = 2;
		public static final int OPEN_TYPE_CAN_REQUEST = 3;

		/**
		 * @see #OPEN_TYPE_PERMITED
		 * @see #OPEN_TYPE_FORBIDDEN
		 * @see #OPEN_TYPE_CAN_REQUEST
		 */
		public int opentype;
		public int type3_sep;
		public int msg_sep;

		@Override
		public String toString() {
			return "Set [opentype=" + opentype + ", type3_sep=" + type3_sep
					+ ", msg_sep=" + msg_sep + "]";
		}

	}
}
