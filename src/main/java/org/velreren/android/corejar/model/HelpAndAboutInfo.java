/*
 * Holds help and about text fields and an array of Faq question-answer pairs.
 */
package org.velreren.android.corejar.model;

public class HelpAndAboutInfo {
	
	public static class Faq {
		public String question;
		public String answer;
	}

	public String about;
	public String usage;
	public String featrues;
	public String contact_me;
	public Faq[] faqs;

	public String mJosn;

	@Override
	public String toString() {
		// Returns mJosn as is, so this is null until that field is set.
		return mJosn;
	}

	
}
