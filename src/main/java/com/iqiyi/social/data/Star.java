/*
 * Holds one star's profile as plain fields with a getter and a setter each, and no other logic.
 * Nothing is checked, trimmed or converted on the way in or out. Every String field reads null and
 * both counts read 0 until a setter runs. Instances are not synchronized, so one thread should
 * fill a star before others read it.
 */
package com.iqiyi.social.data;

/**
 * A star (actor) of an album, as the social star API lists it.
 */
public class Star {
	/**
	 * Kept exactly as the text given to setAid; no format is checked.
	 */
	private String mAid;
	private String mAwards;
	private String mBirthDay;
	private String mBloodType;
	private String mBwh;
	private String mCid;
	private String mConstellation;
	private String mCountry;
	private String mEnName;
	private String mFormerName;
	/**
	 * Uses the Gender type nested in UserInfo rather than text, so callers must map any raw value
	 * before calling setGender; null is accepted.
	 */
	private UserInfo.Gender mGender;
	/**
	 * Height, like the score values below, is stored as text, so no unit or number conversion
	 * happens here and any parsing is left to the reader.
	 */
	private String mHeight;
	private String mHobby;
	private String mImdb;
	private String mJob;
	private String mName;
	private String mPictureUrl;
	private String mReview;
	private String mScore;
	private String mScorenum;
	private String mSummary;
	private String mWorks;
	/**
	 * The only numeric fields: plain ints with no bounds check, so any int, negative included, is
	 * stored as given.
	 */
	private int mTopCount;
	private int mTrampleCount;
	/**
	 * Three poster URLs are kept separately by size; setting one never fills the others.
	 */
	private String mPosterLarger;
	private String mPosterMiddle;
	private String mPosterSmall;

	/**
	 * Each accessor pair reads or replaces one field directly with no copying or defaulting, so a
	 * getter returns exactly the last value set, null included.
	 */
	public String getAid() { return mAid; }
	public void setAid(String aid) { mAid = aid; }
	public String getAwards() { return mAwards; }
	public void setAwards(String awards) { mAwards = awards; }
	public String getBirthDay() { return mBirthDay; }
	public void setBirthDay(String birthDay) { mBirthDay = birthDay; }
	public String getBloodType() { return mBloodType; }
	public void setBloodType(String bloodType) { mBloodType = bloodType; }
	public String getBwh() { return mBwh; }
	public void setBwh(String bwh) { mBwh = bwh; }
	public String getCid() { return mCid; }
	public void setCid(String cid) { mCid = cid; }
	public String getConstellation() { return mConstellation; }
	public void setConstellation(String constellation) { mConstellation = constellation; }
	public String getCountry() { return mCountry; }
	public void setCountry(String country) { mCountry = country; }
	public String getEnName() { return mEnName; }
	public void setEnName(String enName) { mEnName = enName; }
	public String getFormerName() { return mFormerName; }
	public void setFormerName(String formerName) { mFormerName = formerName; }
	public UserInfo.Gender getGender() { return mGender; }
	public void setGender(UserInfo.Gender gender) { mGender = gender; }
	public String getHeight() { return mHeight; }
	public void setHeight(String height) { mHeight = height; }
	public String getHobby() { return mHobby; }
	public void setHobby(String hobby) { mHobby = hobby; }
	public String getImdb() { return mImdb; }
	public void setImdb(String imdb) { mImdb = imdb; }
	public String getJob() { return mJob; }
	public void setJob(String job) { mJob = job; }
	public String getName() { return mName; }
	public void setName(String name) { mName = name; }
	public String getPictureUrl() { return mPictureUrl; }
	public void setPictureUrl(String pictureUrl) { mPictureUrl = pictureUrl; }
	public String getReview() { return mReview; }
	public void setReview(String review) { mReview = review; }
	public String getScore() { return mScore; }
	public void setScore(String score) { mScore = score; }
	public String getScorenum() { return mScorenum; }
	public void setScorenum(String scorenum) { mScorenum = scorenum; }
	public String getSummary() { return mSummary; }
	public void setSummary(String summary) { mSummary = summary; }
	public String getWorks() { return mWorks; }
	public void setWorks(String works) { mWorks = works; }
	public int getTopCount() { return mTopCount; }
	public void setTopCount(int topCount) { mTopCount = topCount; }
	public int getTrampleCount() { return mTrampleCount; }
	public void setTrampleCount(int trampleCount) { mTrampleCount = trampleCount; }
	public String getPosterLarger() { return mPosterLarger; }
	public void setPosterLarger(String posterLarger) { mPosterLarger = posterLarger; }
	public String getPosterMiddle() { return mPosterMiddle; }
	public void setPosterMiddle(String posterMiddle) { mPosterMiddle = posterMiddle; }
	public String getPosterSmall() { return mPosterSmall; }
	public void setPosterSmall(String posterSmall) { mPosterSmall = posterSmall; }
}
