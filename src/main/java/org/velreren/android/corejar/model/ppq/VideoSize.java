/*
 * Holds a video's width and height, parses them from a "WIDTHxHEIGHT" string, and sorts the shape
 * into a 4:3, 16:9 or portrait type by comparing width/height against fixed ratios within a
 * tolerance of 0.2.
 */
package org.velreren.android.corejar.model.ppq;

/**
 * 视频的大小相关信息
 */
public class VideoSize {
	// 视频分比率,4:3
	public static final int TYPE_VIDEO_ASPECT_RATIO_4_TO_3 = 1;
	// 视频分比率,16:9
	public static final int TYPE_VIDEO_ASPECT_RATIO_16_TO_9 = 2;
	// 视频分比率,default
	public static final int TYPE_VIDEO_ASPECT_RATIO_PORTRAIT = 3;
	// 视频分比率,
	public static final float VALUE_VIDEO_ASPECT_RATIO_4_TO_3 = 1.33f;
	public static final float VALUE_VIDEO_ASPECT_RATIO_16_TO_9 = 1.78f;

	// 定义精度
	private static final float ACCURAY = 0.2f;

	public int width;
	public int height;

	public VideoSize() {
	}

	public VideoSize(String resolution) {
		String format = null;
		// The lowercase separator is tried first, then uppercase; "1280x720" gives width 1280 and
		// height 720, and text with neither separator or with non-numeric parts throws.
		if (resolution.contains("x")) {
			format = "x";
		} else if (resolution.contains("X")) {
			format = "X";
		}
		if (format == null) {
			throw new RuntimeException("分辨率字符串非法");
		}
		this.width = Integer.valueOf(resolution.split(format)[0]);
		this.height = Integer.valueOf(resolution.split(format)[1]);
	}

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 获取视频的分比率类型
	 * 
	 * @return
	 */
	public int getAspectRatioType() {
		// 4:3 is tested before 16:9. For 1280x720 the ratio is 1.778, which is 0.448 from 1.33 but
		// 0.002 from 1.78, so the type is 16:9. For 720x1280 the ratio is 0.5625, which matches
		// neither and falls to the portrait type.
		return isMatchRatio(VALUE_VIDEO_ASPECT_RATIO_4_TO_3) ? TYPE_VIDEO_ASPECT_RATIO_4_TO_3 : isMatchRatio(VALUE_VIDEO_ASPECT_RATIO_16_TO_9) ? TYPE_VIDEO_ASPECT_RATIO_16_TO_9 : TYPE_VIDEO_ASPECT_RATIO_PORTRAIT;

	}

	/**
	 * 获取视频的分辨率字符串
	 * 
	 * @return
	 */
	public String getResolution() {
		return String.valueOf(width) + "x" + String.valueOf(height);
	}

	/**
	 * 判断视频宽高比是否在精度范围内与给定比例相符
	 * 
	 * @return
	 */
	public boolean isMatchRatio(float ratio) {
		// A zero height makes the quotient infinite or NaN, and neither ever passes this test.
		return Math.abs(width / (float) height - ratio) <= ACCURAY;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VideoSize)) {
			return false;
		}
		if (this != obj) {
			VideoSize p = (VideoSize) obj;
			return this.width == p.width && this.height == p.height;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}
}
