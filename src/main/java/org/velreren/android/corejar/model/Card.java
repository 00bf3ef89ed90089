/*
 * Plain serializable holder of a card's display and data fields: ints for counters and flags,
 * strings for identifiers and text, event objects, album references, untyped item lists and nested
 * tab cards. It has no methods, so other code fills and reads the public fields directly, and
 * nothing keeps related fields consistent with each other. Java serialization fails at runtime if
 * any non-null field holds an object that is not itself serializable.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import hessian.CURRENT_ALBUM;
import hessian._B;
import hessian._EVENT;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field makes previously serialized cards unreadable.
 */
public class Card implements Serializable{

	public int content_from;
		
	public int pron;

	public int slot_id;

	public String _id;

	/**
	 * Elements are untyped, so readers must check or cast each item themselves.
	 */
	public List<Object> items;
	
	public String name;
		
	public int pro;
	
	public int show_type;
	
	public int from_rec;
	
	public _EVENT tr_event;
	
	public int lines;
	
	public int num_source;
	
	public int num_half;

	public int num_half_100;
	
	public int has_more;

	public int has_next;

	public int num_float;

	public int icon_type;

	public int show_num;

	public int type;
	
	public int has_banner;
	
	public String banner_pic;

	public String id;

	public int position;
	
	public int default_open;
	
	public String card_title;
	
	public String event_id;
	
	public String vote_addr;
	
	public String resource_img;
	
	public String resource_focus;

	public String _pos;

	public String totalidnum;

	public String card_id;
	
	public _B current_album_B;
	
	/** 该卡片所有分集*/
	public List<Pair<String, _B>> allEpisodes;

	/**
	 * Separate from the boolean isFromQiso; setting one does not update the other.
	 */
	public int from_qiso;

	public String album_id;

	public int adimg_w = 0;
	public int adimg_h = 0;

	/**
	 * 广告key
	 */
    public String ad_str;

	public String event;

	public String sub_url;

	public int from_type;
	
	public int from_subtype;

	public String subname;

	public int subshow_type;

	public String bkt;
	public String pingback;
	
	public String block_now;
	public List<String> blocks;
	public String total_vote_num;
	public String anonymous_vote;
	
	public String location;
	public String location_type;
	
	public String show_cotent;
	public String show_type_icon;
	
	public _EVENT more_event;
	public String more_type;
	public String more_text;
	public String more_path;
	
	public String next_update_time;
	public String next_path;
	public int rec_type;
	
	public String tv_up;
	public String tv_down;
	
	public String time_per_day;
	
	/**
	 * Each tab is itself a full Card that may carry its own tabs, so code walking them recurses.
	 */
	public List<Card> tabs;
	public String defaultSort;
	// 友情提示标记
	public String no_topbg;
	public String no_bottombg;
    public CURRENT_ALBUM curAlbum;
	public List<PresetKeys> presetkeys;
    public String show_time;
    public String update_set;
    public List episodes;
    /** 是否为搜索数据 */
    public boolean isFromQiso;
    public Map<String,Object> index;
    
    /**
     * Starts at 1 rather than the int default of 0 for every new card.
     */
    public int recommend = 1;
    
    public List<String> albumIdList;
    
	public List<Object> albumItems;
	public String icons;
    public int local_episode_type;
    
	public String allSorts;
	public String programme;
	
}
