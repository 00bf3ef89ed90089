package org.velreren.android.corejar.model;

/** The answer of a payment confirmation: its code and message, and the order it confirms. */
public class SecurePayAction {
	private String code;
	private String message;
	private Data data;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public Data getData() { return data; }
	public void setData(Data data) { this.data = data; }

	/** The confirmed order. */
	public static class Data {
		public String ordeCode;
		public int price;
		public int status;
		public String uid;
		public String deadline;
	}
}
