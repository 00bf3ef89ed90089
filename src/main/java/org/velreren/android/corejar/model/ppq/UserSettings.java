package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * 用户隐私设置
 */
public class UserSettings implements Serializable{
    public static final String PUSH_MODE_OFF = "0";
    public static final String PUSH_MODE_NIGHT = "1";
    public static final String PUSH_MODE_DAY = "2";
    private static final long serialVersionUID = -1784381157984462692L;
    private String push_mode;
    private boolean file_mode;
    private boolean verify_mode;
    private boolean suggest_mode;

    public String getPushMode() {
        return push_mode;
    }

    public boolean isFileMode() {
        return file_mode;
    }

    public boolean isSuggestMode() {
        return suggest_mode;
    }

    public boolean isVerifyMode() {
        return verify_mode;
    }

    public void setFileMode(boolean file_mode) {
        this.file_mode = file_mode;
    }

    public void setPushMode(String push_mode) {
        this.push_mode = push_mode;
    }

    public void setSuggestMode(boolean suggest_mode) {
        this.suggest_mode = suggest_mode;
    }

    public void setVerifyMode(boolean verify_mode) {
        this.verify_mode = verify_mode;
    }
}
