/*
 * Holds one ad's placement within its slot together with its click and impression details. Getters
 * replace null strings with empty strings and a null click map with a new empty map. getQipuid
 * reads an id from the click URL for two click types only.
 */
package com.velreren.ads;

import android.net.Uri;

import com.velreren.ads.source.AdClickType;

import java.util.HashMap;
import java.util.Map;

public class AdInfo
{
	private String url;
	private int startOffset;
	private int duration;
	/**
	 * AdClient.getAdInfos fills this with the combined slot key (slot index times 1000 plus item
	 * index), not the bare slot index.
	 */
	private int slotIndex;
	private AdClickType adType;
	private String sourceId;
	private String thirdPartyUrl;
	private Map<String, Object> clickParams;
	private String impressionUrl;
	private Map<String, Object> impressionParams;

	public AdInfo(int slotIndex, int startOffset, int duration, String url,AdClickType adType,
			String sourceId, String thirdPartyUrl, Map<String, Object> clickParams,
			String impressionUrl, Map<String, Object> impressionParams) {
        this.slotIndex = slotIndex;
        this.startOffset = startOffset;
        this.duration = duration;
        this.url = url;
        this.adType = adType;
        this.sourceId = sourceId;
        this.thirdPartyUrl = thirdPartyUrl;
        this.clickParams = clickParams;
        this.impressionUrl = impressionUrl;
        this.impressionParams = impressionParams;
    }
	
	public int getSlotIndex() {
		return slotIndex;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getDuration() {
		return duration;
	}

	public String getUrl() {
		return (url == null ? "" : url);
	}

	/**
	 * For GAMECENTER and MOVIECENTER ads, this returns the "qipuid" query parameter of the click
	 * URL. Any other type, a null URL or a missing parameter gives an empty string.
	 */
	public String getQipuid() {
		String id = "";

		if ((adType == AdClickType.GAMECENTER)
				|| (adType == AdClickType.MOVIECENTER)) {
			id = null;
			if ((url != null)) {
				id = Uri.parse(url).getQueryParameter("qipuid");
			}

			if ((id == null)) {
				id = "";
			}
		}

		return id;
	}
	
	public AdClickType getAdType() {
		return adType;
	}

	public String getThirdPartyUrl() {
		return (thirdPartyUrl == null ? "" : thirdPartyUrl);
	}

	/**
	 * When no map was supplied, each call returns a fresh empty map, so entries a caller adds to
	 * it are not kept.
	 */
	public Map<String, Object> getClickParams() {
		if (clickParams == null){
			return new HashMap<String, Object>(); 
		}
		return clickParams;
	}
	
	public String getImpressionUrl() {
		return (impressionUrl==null ? "" : impressionUrl);
	}
}
