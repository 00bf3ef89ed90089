/*
 * Holds the result of a payment call: two status strings (code and respcode), a message, a reason
 * and a payload. The prepay values sit in the DataExt subclass. Callers set and read every part
 * through the plain accessors.
 */
package org.velreren.android.corejar.model;

/**
 * Payment response holder with separate code and respcode values and a DoPayAction.Data payload.
 * All fields start null, and the accessors do no checking.
 */
public class DoPayAction {

    private String code;
    /**
     * Declared as Data, which has no fields, so a DataExt instance must be stored here to carry
     * the order values, and readers cast to reach them.
     */
    private DoPayAction.Data data;
    /**
     * A second status string kept apart from code; nothing in this class relates the two.
     */
    private String respcode;
    private String message;
    private String reason;


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DoPayAction.Data data) {
        this.data = data;
    }

    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }

    public String getCode() {
        return code;
    }

    public DoPayAction.Data getData() {
        return data;
    }

    public String getRespcode() {
        return respcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

	/**
	 * Adds order_code and the prepay fields to DoPayAction.Data.
	 */
	public static class DataExt extends DoPayAction.Data {

	    /**
	     * Order code carried next to the prepay values.
	     */
	    public String order_code;

	    public String mNonceNum;
	    public String mPartnerId;
	    public String mTimeStamp;
	    public String mPackage;
	    public String mPrepayId;
	    public String mSign;


	    /**
	     * Multi-line dump of every DataExt field between start and end markers, one name and value
	     * per line; a null field prints as "null".
	     */
	    @Override
	    public String toString() {
	        StringBuffer stringBuffer = new StringBuffer();
	        stringBuffer.append("DataExt start").append("\n");
	        stringBuffer.append("mSign :").append(mSign).append("\n");
	        stringBuffer.append("mTimeStamp :").append(mTimeStamp).append("\n");
	        stringBuffer.append("mNonceNum :").append(mNonceNum).append("\n");

	        stringBuffer.append("mPartnerId :").append(mPartnerId).append("\n");
	        stringBuffer.append("mPackage :").append(mPackage).append("\n");
	        stringBuffer.append("mPrepayId :").append(mPrepayId).append("\n");

	        stringBuffer.append("order_code :").append(order_code).append("\n");

	        stringBuffer.append("DataExt end").append("\n");
	        return stringBuffer.toString();
	    }
	}

	/** The order a payment answer carries. */
	public static class Data {
	}
}
