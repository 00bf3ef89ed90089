/*
 * Defines the app's fixed content categories as static Category constants, each built from an int
 * id turned into a string plus a display name, and keeps a private table from those int ids to
 * filter background drawables. All of it is set up once, when the class is first initialised: the
 * fields run top to bottom, then the static block fills the table. clone gives a caller its own
 * Category to adjust for one request, so the shared constants are left as they are.
 */
package org.velreren.android.corejar.factory;

import android.util.SparseArray;

import java.util.Hashtable;

import org.velreren.android.corejar.model.Category;
import org.velreren.basecore.utils.ResourcesTool;

public class CategoryFactory
{
    /**
     * The reference is final but the contents are not. SparseArray keys are ints, while the
     * Category constants hold their ids as strings. Declared first: every
     * constant below registers in it as it is made.
     */
    public final static SparseArray<Category> categoriesById = new SparseArray<Category>();
    /**
     * Each id is an int passed through String.valueOf, so this constant holds the text "12".
     * Comparing a category with a number therefore needs the id parsed or the number formatted,
     * while the drawable table below is keyed on plain ints.
     */
    public static final Category educationCategory = new Category(String.valueOf(12), "教育");
    /**
     * Id 0 and, on the next line, id -2 (String.valueOf gives "-2") have no entry in the drawable
     * table, so a lookup for either finds nothing.
     */
    public static final Category INDEX = new Category(String.valueOf(0), "首页");
    public static final Category ultraHdCategory = new Category(String.valueOf(-2), "超清");
    public static final Category movieCategory = new Category(String.valueOf(1), "电影");
    public static final Category musicCategory = new Category(String.valueOf(5), "音乐");
    public static final Category variatyCategory = new Category(String.valueOf(6), "综艺");
    /**
     * These five, and liveCategory further down, are not final, so another class can assign a
     * different Category to them. The drawable table keys on the numbers 8192, 8193, 8194, 8191,
     * 32 and 1017, so its entries stay with those ids whatever these fields hold.
     */
    public static Category billboardCategory = new Category(String.valueOf(8192), "风云榜");
    public static Category hotSpotCategory = new Category(String.valueOf(8193), "热点");
    public static Category guessLikeCategory = new Category(String.valueOf(8194), "猜你喜欢");
    public static Category wholeMovieCategory = new Category(String.valueOf(8191), "全网影视");
    public static Category healthCategory = new Category(String.valueOf(32), "健康");

    public static final Category TV = new Category(String.valueOf(2), "电视剧");
    public static final Category documentaryCategory = new Category(String.valueOf(3), "纪录片");
    public static final Category COMIC = new Category(String.valueOf(4), "动漫");

    public static final Category entertainmentCategory = new Category(String.valueOf(7), "娱乐");
    /**
     * Ids 99 and 97 here, like 18, 4998 and 30 below, get no background in the table, so only the
     * categories listed in the static block have one.
     */
    public static final Category testCategory = new Category(String.valueOf(99), "测试");
    public static final Category gameCategory = new Category(String.valueOf(8), "游戏");
    public static final Category otherCategory = new Category(String.valueOf(97), "其它");
    public static final Category travelCategory = new Category(String.valueOf(9), "旅游");
    public static final Category openCoursesCategory = new Category(String.valueOf(11), "公开课");
    public static final Category trailersCategory = new Category(String.valueOf(10), "片花");
    public static final Category inHouseProductionCategory = new Category(String.valueOf(102),"星河出品");
    public static final Category fashionCategory = new Category(String.valueOf(13), "时尚");
    public static final Category lifeCategory = new Category(String.valueOf(21), "生活");
    public static final Category funnyCategory = new Category(String.valueOf(22), "搞笑");
    public static final Category sportsCategory = new Category(String.valueOf(17), "体育");
    public static final Category adCategory = new Category(String.valueOf(20), "广告");
    public static final Category latestCategory = new Category(String.valueOf(4998), "最新");
    public static final Category microFilmCategory = new Category(String.valueOf(16), "微电影");
    public static final Category olympicsCategory = new Category(String.valueOf(18), "奥运");
    public static final Category financeCategory = new Category(String.valueOf(24), "财经");
    public static final Category newsCategory = new Category(String.valueOf(25), "资讯");
    public static final Category kidsCategory = new Category(String.valueOf(15), "少儿");
    public static final Category carCategory = new Category(String.valueOf(26), "汽车");
    public static final Category originalCategory = new Category(String.valueOf(27), "原创");
    public static final Category technologyCategory = new Category(String.valueOf(30), "科技");
    public static Category liveCategory = new Category(String.valueOf(1017), "直播中心");

    // category id -> filter background drawable id
    private final static Hashtable<Integer, Integer> drawableIdsByCategory = new Hashtable<Integer, Integer>();

     static{
        // Static initialisers run in source order, so this block runs after every constant above
        // exists. Each drawable is resolved by name through ResourcesTool once per class load, and
        // the int key is autoboxed to Integer. Each of the 30 keys is put once, so no entry
        // replaces another.
        drawableIdsByCategory.put(1, ResourcesTool.getResourceIdForDrawable("phone_top_filter_movie_bg"));
        drawableIdsByCategory.put(2, ResourcesTool.getResourceIdForDrawable("phone_top_filter_tv_bg"));
        drawableIdsByCategory.put(4, ResourcesTool.getResourceIdForDrawable("phone_top_filter_comic_bg"));
        drawableIdsByCategory.put(7, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ent_bg"));
        drawableIdsByCategory.put(10, ResourcesTool.getResourceIdForDrawable("phone_top_filter_trailers_bg"));
        drawableIdsByCategory.put(5, ResourcesTool.getResourceIdForDrawable("phone_top_filter_music_bg"));
        // Id 102 is inHouseProductionCategory's; its drawable name does not follow that field's
        // name, so searching for one by the other will miss it.
        drawableIdsByCategory.put(102, ResourcesTool.getResourceIdForDrawable("phone_top_filter_qiyi_bg"));
        drawableIdsByCategory.put(3, ResourcesTool.getResourceIdForDrawable("phone_top_filter_documentary_bg"));
        drawableIdsByCategory.put(9, ResourcesTool.getResourceIdForDrawable("phone_top_filter_travel_bg"));
        drawableIdsByCategory.put(11, ResourcesTool.getResourceIdForDrawable("phone_top_filter_opencourses_bg"));
        drawableIdsByCategory.put(6, ResourcesTool.getResourceIdForDrawable("phone_top_filter_variety_bg"));
        drawableIdsByCategory.put(16, ResourcesTool.getResourceIdForDrawable("phone_top_filter_microfilm_bg"));
        drawableIdsByCategory.put(13, ResourcesTool.getResourceIdForDrawable("phone_top_filter_fashion_bg"));
        drawableIdsByCategory.put(21, ResourcesTool.getResourceIdForDrawable("phone_top_filter_life_bg"));
        drawableIdsByCategory.put(22, ResourcesTool.getResourceIdForDrawable("phone_top_filter_funny_bg"));
        drawableIdsByCategory.put(17, ResourcesTool.getResourceIdForDrawable("phone_top_filter_sport_bg"));
        drawableIdsByCategory.put(20, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ad_bg"));
        //教育和资讯类
        drawableIdsByCategory.put(12, ResourcesTool.getResourceIdForDrawable("phone_top_filter_edu_bg"));
        // 24 is financeCategory's id and is drawn with the "economic" background; 25 is
        // newsCategory's and uses "information".
        drawableIdsByCategory.put(24, ResourcesTool.getResourceIdForDrawable("phone_top_filter_economic_bg"));
        drawableIdsByCategory.put(25, ResourcesTool.getResourceIdForDrawable("phone_top_filter_information_bg"));

        // 15 is kidsCategory's id, drawn with the "child" background.
        drawableIdsByCategory.put(15, ResourcesTool.getResourceIdForDrawable("phone_top_filter_child_bg"));
        drawableIdsByCategory.put(26, ResourcesTool.getResourceIdForDrawable("phone_top_filter_car_bg"));
        drawableIdsByCategory.put(8, ResourcesTool.getResourceIdForDrawable("phone_top_filter_game_bg"));
        drawableIdsByCategory.put(27, ResourcesTool.getResourceIdForDrawable("phone_top_filter_original_bg"));

        // 1017 is liveCategory's id, keyed here by number.
        drawableIdsByCategory.put(1017, ResourcesTool.getResourceIdForDrawable("phone_top_filter_live_bg"));

        //特色频道
        drawableIdsByCategory.put(8192, ResourcesTool.getResourceIdForDrawable("phone_top_filter_billboard_bg"));
        // These four ids sit above the ordinary channel range, next to 8192 above them; the table
        // matches by exact key, so each needs its own line.
        drawableIdsByCategory.put(8193, ResourcesTool.getResourceIdForDrawable("phone_top_filter_hot_spot_bg"));
        drawableIdsByCategory.put(8194, ResourcesTool.getResourceIdForDrawable("phone_top_filter_guess_bg"));
        drawableIdsByCategory.put(8191, ResourcesTool.getResourceIdForDrawable("phone_top_filter_whole_movie_bg"));

        //健康类
        drawableIdsByCategory.put(32, ResourcesTool.getResourceIdForDrawable("phone_top_filter_whole_healthy_bg"));
    }

    /**
     * A copy of a category (id, name, index, leaf categories, sort and page) that a request may
     * change without touching the shared constant; it is not registered in categoriesById.
     */
    public static Category clone(Category category)
    {
        // A null input gives a null result, so the result of a lookup that found nothing can be
        // passed straight in.
        if (category == null)
            return null;
        // The four-argument constructor gives the copy the same id string, name, _id and leaf
        // list. Fields it does not take are left at whatever that constructor sets.
        Category copy = new Category(category.mCategoryId, category.mCategoryName, category._id, category.mLeafCategories);
        // mSort and mPageNo are not constructor arguments, so they are copied by hand. Without
        // these two lines a source on page 3 would give a copy back at the constructor's default
        // page.
        copy.mSort = category.mSort;
        copy.mPageNo = category.mPageNo;
        return copy;
    }
}
