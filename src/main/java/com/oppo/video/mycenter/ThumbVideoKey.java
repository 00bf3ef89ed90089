/*
 * Keys a video id together with a view flag; two keys are equal only when both fields match, and
 * hashCode mixes both fields, so the class can serve as a key in hash-based collections.
 */
package com.oppo.video.mycenter;

public class ThumbVideoKey {
	public long video_id;
	public boolean isForLand3dView = true;

	public ThumbVideoKey(long id, boolean isForLand) {
		this.video_id = id;
		this.isForLand3dView = isForLand;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof ThumbVideoKey
				&& video_id == ((ThumbVideoKey) object).video_id
				&& isForLand3dView == ((ThumbVideoKey) object).isForLand3dView;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Folds the high 32 bits of the id into the low 32, so ids that differ only above bit 31
		// still hash differently.
		int cur = (int) (video_id ^ (video_id >>> 32));
		result = 37 * result + cur;

		cur = isForLand3dView ? 1 : 0;
		result = 37 * result + cur;
		return result;
	}
}
