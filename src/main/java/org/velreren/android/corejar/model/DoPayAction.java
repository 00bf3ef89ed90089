package org.velreren.android.corejar.model;

/**
 * Payment response holder with separate code and respcode values and a DoPayAction$Data payload.
 * All fields start null, and the accessors do no checking.
 */
public class DoPayAction {

    private String code;
    private DoPayAction$Data data;
    private String respcode;
    private String message;
    private String reason;


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DoPayAction$Data data) {
        this.data = data;
    }

    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }

    public String getCode() {
        return code;
    }

    public DoPayAction$Data getData() {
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
}
