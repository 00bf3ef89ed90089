/*
 * Maps upper-case romanised keys for the twelve zodiac signs to their Chinese names. Lookups are
 * case-sensitive, and a key not listed returns null.
 */
package org.velreren.android.corejar.common;

import java.util.HashMap;

final class ZodiacNameMap extends HashMap<String, String> {
	{
		put("BAI_YANG", "白羊");
		put("JIN_NIU", "金牛");
		put("SHUANG_ZI", "双子");
		put("JU_XIE", "巨蟹");
		put("SHI_ZI", "狮子");
		put("CHU_NV", "处女");
		put("TIAN_PING", "天秤");
		put("TIAN_XIE", "天蝎");
		put("SHE_SHOU", "射手");
		put("MO_JIE", "摩羯");
		put("SHUI_PING", "水瓶");
		put("SHUANG_YU", "双鱼");
	}
}
