/*
 * Serializable bundle of share settings and account ids. All fields are public and stay null or 0
 * until assigned.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class ShareConfig implements Serializable{

	/**
	 * A fixed id keeps earlier serialized instances readable as long as the fields stay
	 * compatible. Changing it makes those instances fail to load.
	 */
	private static final long serialVersionUID = -360255064935315085L;
    public int respcode;
    public String reason;
    public String qouid;
    public String rouid;
    public String wouid;
    public String uid;
    public String mSinaToken;
    public String mSinaLocalUid;
    public String mSinaScreen_name;  
    public String nickname;
    public String app_key;
    public String sercret;
    public String callback_url;
    public String defmsg; 
    public String shareText;
    public String shareTextUnique; 
   
}
