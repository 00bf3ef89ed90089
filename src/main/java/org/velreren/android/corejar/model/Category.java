/*
 * Describes one browse category by an id string, a display name, a numeric index, a leaf-category
 * list, a sort value and a page number. The id string is a leading id that may be followed by a
 * comma-prefixed suffix, and the setCategoryId overloads rewrite that suffix through the pattern
 * p, from an int index, from keyword strings, or from tag nodes that also fill mLeafCategories.
 * setSort and setPageNo return the same object for chaining, and toStringArray hands id, sort and
 * page out together.
 */
package org.velreren.android.corejar.model;

import hessian._C;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.logging.AppLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.basecore.utils.StringUtils;

public class Category {
	public static final int CATEGORY_INDEX_ID = 0;
	public static final int CATEGORY_INDEX_MOIVE = 1;
	public static final int CATEGORY_INDEX_TV = 2;
	public static final int CATEGORY_INDEX_DOCUMENTARY = 3;
	public static final int CATEGORY_INDEX_COMIC = 4;
	public static final int CATEGORY_INDEX_MUSIC = 5;
	public static final int CATEGORY_INDEX_VARIETY = 6;
	public static final int CATEGORY_INDEX_ENT = 7;
	public static final int CATEGORY_INDEX_GAME = 8;
	public static final int CATEGORY_INDEX_TRAVEL = 9;
	public static final int CATEGORY_INDEX_TRAILERS = 10;
	public static final int CATEGORY_INDEX_OPENCOURSES = 11;
	public static final int CATEGORY_INDEX_EDUCATION = 12;
	public static final int CATEGORY_INDEX_FASHION = 13;
	public static final int CATEGORY_INDEX_FASHION_VARIETY = 14;
	public static final int CATEGORY_INDEX_CHILD = 15;
	public static final int CATEGORY_INDEX_MICROFILM = 16;
	public static final int CATEGORY_INDEX_SPORTS = 17;
	public static final int CATEGORY_INDEX_OLYMPUS = 18;
	public static final int CATEGORY_INDEX_AD = 20;
	public static final int CATEGORY_INDEX_LIFE = 21;
	public static final int CATEGORY_INDEX_FUNNY = 22;
	public static final int CATEGORY_INDEX_ECONOMIC = 24;
	public static final int CATEGORY_INDEX_INFORMATION = 25;
	public static final int CATEGORY_INDEX_CAR = 26;
	public static final int CATEGORY_INDEX_ORIGINAL = 27;
	public static final int CATEGORY_INDEX_WAR = 28;
	public static final int CATEGORY_INDEX_INFANT = 29;
	public static final int CATEGORY_INDEX_TECHNOLOGY = 30;
	public static final int CATEGORY_INDEX_TALK_SHOW = 31;
	public static final int CATEGORY_INDEX_HEALTHY = 32;
	public static final int CATEGORY_INDEX_PICSUU = 1012;
	public static final int CATEGORY_INDEX_LIVE = 1017;
	public static final int CATEGORY_INDEX_DOLBY = 1015;
	public static final int CATEGORY_INDEX_OTHER = 97;
	public static final int CATEGORY_INDEX_TEST = 99;

	public static final int CATEGORY_INDEX_TICKET = -100;
	public static final int CATEGORY_INDEX_GAME_HOME_PAGE = -101;
	public static final int CATEGORY_INDEX_APP_RECOMMEND = -102;

	public static final int CATEGORY_INDEX_WHOLE_MOVIE = 8191;
	public static final int CATEGORY_INDEX_HOT_SPOT = 8193;
	public static final int CATEGORY_INDEX_BILLBOARD = 8192;
	public static final int CATEGORY_INDEX_GUESS = 8194;

	public static final int CATEGORY_INDEX_BOTTOM_TIPS_ID = 1001;

	public static final int CATEGORY_INDEX_NEW = 4998;
    public static final int CATEGORY_INDEX_QIYI = 102;

	/**
	 * Finds the first comma followed by one or more letters, digits, spaces, '~', '-' or '|' (the
	 * bars inside the brackets are literal characters); that match is the suffix every
	 * setCategoryId overload replaces, and a comma with no allowed character after it does not
	 * match.
	 */
	protected Pattern p = Pattern.compile(",[0-9a-zA-Z| |\\~|\\-]+");

	public static final int CATEGORY_INDEX_SUPERHD = -2;

	public String mCategoryId, mCategoryName;

	public int _id;
	public String mLeafCategories = "";
	/** 排序,默认1 **/
	public String mSort = "1";

	/** 页码，默认1 **/
	public String mPageNo = "1";

	public Category(String categoryId, String categoryName, int index, String leafCategories) {
		this.mCategoryId = categoryId;
		this.mCategoryName = categoryName;
		this._id = index;
		this.mLeafCategories = leafCategories;
	}

	/**
	 * Leaves mLeafCategories at "" and, unlike the two-argument form, neither strips the id suffix
	 * nor registers the category.
	 */
	public Category(String categoryId, String categoryName, int index) {
		this.mCategoryId = categoryId;
		this.mCategoryName = categoryName;
		this._id = index;
	}

	/**
	 * categoryId must not be null, since the matcher needs text. The suffix is stripped before
	 * parsing, so "1,5" gives _id 1, and a non-numeric id gives -1. Only this constructor
	 * registers in CategoryFactory.categoriesById, keyed by _id.
	 */
	public Category(String categoryId, String categoryName) {
		this.mCategoryId = categoryId;
		this.mCategoryName = categoryName;
		setCategoryId(0);
		this._id = StringUtils.toInt(mCategoryId, -1);
		CategoryFactory.categoriesById.put(_id, this);
	}

	/**
	 * The first suffix found becomes ",index", or is removed when index is 0, and an id without a
	 * suffix gets ",index" appended; "2,15" with 3 gives "2,3", with 0 gives "2", and "2" with 3
	 * gives "2,3". String.replace swaps every copy of the matched text, not only the first.
	 */
	public void setCategoryId(int index) {
		Matcher matcher = p.matcher(mCategoryId);
		if (matcher.find()) {
			this.mCategoryId = mCategoryId.replace(matcher.group(), (index == 0 ? "" : ("," + index)));
		} else {
			this.mCategoryId = mCategoryId + (index == 0 ? "" : ("," + index));
		}
	}

	/**
	 * 根据别名标签构建mCategoryId
	 */
	public void setCategoryId(String[] keywords) {
		// Does nothing when StringUtils.isEmptyArray reports the array empty; otherwise each
		// keyword is added with its own leading comma.
		if (!StringUtils.isEmptyArray(keywords)) {
			AppLog.log("dragon", "setCategoryId start 1 this.mCategoryId : " + mCategoryId);
			String key = "";
			for (String string : keywords) {
				key += "," + string;
				AppLog.log("dragon", "setCategoryId id : " + string);
			}
			// Everything from the first suffix onward is cut before the keys are appended, so
			// "1,5~6" with keywords a and b becomes "1,a,b", and "1" becomes "1,a,b" as well.
			Matcher matcher = p.matcher(mCategoryId);
			if (matcher.find()) {
				this.mCategoryId = mCategoryId.substring(0, matcher.start()) + key;
			} else {
				this.mCategoryId = mCategoryId + key;
			}
			AppLog.log("dragon", "setCategoryId end 1 this.mCategoryId : " + mCategoryId);
		}
	}

	/***
	 * 二级tag构建mCategoryId （eg:二级分类：电影>家庭）
	 * 
	 * @param tags
	 *            二级tag集合
	 * */
	public void setCategoryId(_C[] tags) {
		if (!StringUtils.isEmptyArray(tags)) {
			String key = "";
			String keyLeaf = "";
			for (_C categoryNode : tags) {
				// Null nodes and nodes whose _id StringUtils.toInt turns into -1 are skipped, so
				// such tags add nothing to either string.
				if (null != categoryNode && -1 != StringUtils.toInt(categoryNode._id, -1)) {
					key += "~" + categoryNode._id;
				}
				if (null != categoryNode && -1 != StringUtils.toInt(categoryNode._id, -1)) {
					keyLeaf += "~" + categoryNode._id;
				}
			}
			// For ids 3 and 7 both strings start as "~3~7"; key becomes ",3~7" and keyLeaf "3~7",
			// so an id of "1" ends up as "1,3~7" with leaf list "3~7".
			key = key.replaceFirst("[~]", ",");
			keyLeaf = keyLeaf.replaceFirst("[~]", "");

			Matcher matcher = p.matcher(mCategoryId);

			if (matcher.find()) {
				this.mCategoryId = mCategoryId.substring(0, matcher.start()) + key;
			} else {
				this.mCategoryId = mCategoryId + key;
			}
			// When every tag is skipped, key is empty and any existing suffix is only cut off; the
			// leaf list is then reset only if a comma still remains in the id.
			if (mCategoryId.indexOf(",") > -1) {
				mLeafCategories = keyLeaf;
			}
			AppLog.log("dragon", "setCategoryId end 2 this.mCategoryId : " + mCategoryId);
			AppLog.log("dragon", "setCategoryId end 2 this.mLeafCategories : " + mLeafCategories);
		}
	}

	/**
	 * Returns this so calls can be chained, for example setPageNo("2").setSort("1").
	 */
	public Category setPageNo(String pageNo) {
		this.mPageNo = pageNo;
		return this;
	}

	public Category setSort(String sort) {
		this.mSort = sort;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer categoryStrBuff = new StringBuffer();
		categoryStrBuff.append("id::").append(_id);
		categoryStrBuff.append(", mCategoryId::").append(this.mCategoryId);
		categoryStrBuff.append(", name::").append(mCategoryName);
		return categoryStrBuff.toString();
	}

	/**
	 * The order is fixed as id, sort, then page, so any reader of this array depends on those
	 * positions.
	 */
	public String[] toStringArray() {
		return new String[] { mCategoryId, mSort, mPageNo };
	}

}
