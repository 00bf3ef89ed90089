/*
 * Serializable pair of lists: index strings and the contacts themselves. Both are null until set,
 * and nothing here keeps the two lists in step.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人数据<br>
 */
public class ContactDataModel implements Serializable {

	private static final long serialVersionUID = -5320085680243918015L;

	private List<String> contactIndexList;

	private List<Contact> contactList;

	public List<String> getContactIndexList() {
		return contactIndexList;
	}

	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactIndexList(List<String> contactIndexList) {
		this.contactIndexList = contactIndexList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}
}
