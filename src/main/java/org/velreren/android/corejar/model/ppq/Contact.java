/*
 * Local contact with a name, index string, phone numbers, uid and friend, verify and request
 * flags. The class is also its own Comparator, ordering contacts by name while ignoring case.
 * Equality and hashing, by contrast, use only the phone-number array, compared element by element
 * in order.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 本地联系人<br>
 */
public class Contact implements Serializable, Comparator<Contact>{
	
	private static final long serialVersionUID = 2234882008595860726L;
	
	private String contactName;
	
	private boolean isFriend;
	
	private String index;
	
	private String[] phoneNums;
	
	private String uid;
	
	private boolean isVerify;
	
	private boolean isRequest;
	
	public String getContactName() {
		return contactName;
	}
	
	public String getIndex() {
		return index;
	}
	
	public String[] getPhoneNum() {
		return phoneNums;
	}
	
	public String getUid() {
		return uid;
	}
	
	public boolean isFriend() {
		return isFriend;
	}
	
	public boolean isRequest() {
		return isRequest;
	}
	
	public boolean isVerify() {
		return isVerify;
	}
	
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	
	public void setIndex(String index) {
		this.index = index;
	}
	
	public void setPhoneNum(String[] phoneNum) {
		this.phoneNums = phoneNum;
	}
	
	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}
	
	public void setUid(String userId) {
		this.uid = userId;
	}
	
	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}

	@Override
	public int compare(Contact arg0, Contact arg1) {
		return arg0.getContactName().compareToIgnoreCase(arg1.getContactName());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
            return false;
        }
        if (o instanceof Contact) {
        	Contact c = (Contact) o;
    		String[] phoneNum = c.getPhoneNum();
    		// If either array is null, the contacts are equal only when both are null.
    		if (phoneNum == null || phoneNums == null) {
    			return phoneNum == phoneNums;
    		}
    		if (phoneNum.length != phoneNums.length) {
    			return false;
    		}
    		// Order matters: {"1","2"} and {"2","1"} are unequal. Each element of the other
    		// contact's array must be non-null, or equals throws.
    		for (int i = 0; i < phoneNum.length; i++) {
    			if (!phoneNum[i].equals(phoneNums[i])) {
    				return false;
    			}
    		}
            return true;
        }
		return false;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode returns 0 for a null array and hashes element by element, so contacts
		// that equals treats as equal get the same hash.
		return Arrays.hashCode(phoneNums);
	}
}
