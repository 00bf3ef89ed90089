/*
 * Holds one tracking URL waiting to be sent, with its panel and user ids, its creation time in
 * seconds, and a count of how many times it has been stored. toContentValues maps the five fields
 * onto the mzcaches columns. The timestamp and url together form the row key used to find, update
 * and delete the record.
 */
package com.tordevel.adtracking.sohu;

import android.content.ContentValues;

final class CacheRecord {
  private String url;
  private String panelId;
  private String userId;
  private long timestamp;
  private int times;

  /**
   * Left blank so rows read back from the database can be filled field by field through the
   * setters.
   */
  public CacheRecord() {
  }
  
  public CacheRecord(String url, String panelId, String userId) {
    super();
    this.url = url;
    this.panelId = panelId;
    this.userId = userId;
    // The timestamp is fixed at construction, so it identifies the row only together with url.
    this.timestamp = TrackingUtils.currentTimeSeconds();
    // Starts at 0; saveRecord adds one before every insert or update.
    this.times = 0;
  }

  final public String getUrl() {
    return url;
  }

  final public void setTimes(int times) {
    this.times = times;
  }

  final public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  final public void setUrl(String url) {
    this.url = url;
  }

  final public String getPanelId() {
    return panelId;
  }

  final public void setPanelId(String panelId) {
    this.panelId = panelId;
  }

  final public String getUserId() {
    return userId;
  }

  final public void setUserId(String userId) {
    this.userId = userId;
  }

  final public long getTimestamp() {
    return timestamp;
  }

  final public int getTimes() {
    return times;
  }

  /**
   * The keys must match the column names created in CacheDbHelper.onCreate, or insert and update
   * will fail.
   */
  final public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("timestamp", this.timestamp);
    values.put("url", this.url);
    values.put("times", this.times);
    values.put("panelId", this.panelId);
    values.put("userId", this.userId);
    return values;
  }

  final public String toString() {
    return new StringBuilder("url: ").append(this.url)
        .append(", timestamp: ").append(this.timestamp)
        .append(", times: ").append(this.times)
        .append(", panelId: ").append(this.panelId == null ? "null" : this.panelId)
        .append(", userId: ").append(this.userId == null ? "null" : this.userId)
        .toString();
  }
}
