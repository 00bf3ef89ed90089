package org.velreren.android.corejar.model;

/**
 * Adds order_code and the prepay fields to DoPayAction$Data.
 */
public class DoPayAction$DataExt extends DoPayAction$Data {

    public String order_code;

    public String mNonceNum;
    public String mPartnerId;
    public String mTimeStamp;
    public String mPackage;
    public String mPrepayId;
    public String mSign;


    /**
     * Prints one field per line between start and end markers. Null fields print as "null", as
     * StringBuffer.append does for a null String.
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
