/*
 * Returns the name of the first account of type ACCOUNT_TYPE as the ssoid, or "0" when no such
 * account exists or the lookup throws.
 */
package com.oppo.statistics.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * 用户帐号：已登录的系统帐号名作为 ssoid，未登录为 "0"
 */
public class AccountUtil {

    private static final String ACCOUNT_TYPE = "com.oppo";

    public static String getSsoId(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            if (accounts != null && accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
        }
        // Also reached after an exception, which is logged first.
        return "0";
    }
}
