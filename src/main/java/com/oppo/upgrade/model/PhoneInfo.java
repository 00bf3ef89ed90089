/*
 * Plain data holder describing a device: public string fields for product code, OS and ROM
 * versions, screen size, platform, system type, name, brand and ROM type, plus a toString that
 * prints them all for logging.
 */
package com.oppo.upgrade.model;

public class PhoneInfo {
	/**
	 * Default value of brand, so an instance whose brand is never assigned still prints a non-null
	 * value.
	 */
	public static final String BRAND_UNKNOWN = "unknown";
	
	/**
	 * 品牌
	 */
	public static final String BRAND_OPPO = "OPPO";
	/**
	 * 商品代号
	 */
	public String product_code;
	/**
	 * os版本号
	 */
	public String version_code;
	/**
	 * 分辨率
	 */
	public String screen_size;
	/**
	 * 平台
	 */
	public String platform;
	/**
	 * 系统版本(中国版或国际版)
	 */
	public String system_type;
	/**
	 * ROM版本号
	 */
	public String rom_version;
	/**
	 * 手机名称
	 */
	public String mobile_name;
	/**
	 * 品牌
	 */
	public String brand = BRAND_UNKNOWN;
	
	/**
	 * ROM类型
	 */
	public String rom_type;

	@Override
	public String toString() {
		// Unset fields print as "null", because StringBuilder.append writes null references that
		// way.
		StringBuilder sb = new StringBuilder();
		sb.append("PhoneInfo:{");
		sb.append("product_code:").append(product_code);
		sb.append(", version_code:").append(version_code);
		sb.append(", screen_size:").append(screen_size);
		sb.append(", platform:").append(platform);
		sb.append(", system_type:").append(system_type);
		sb.append(", rom_version:").append(rom_version);
		sb.append(", mobile_name:").append(mobile_name);
		sb.append(", brand:").append(brand);
		sb.append(", rom_type:").append(rom_type);
		sb.append("}");
		return sb.toString();
	}
}
