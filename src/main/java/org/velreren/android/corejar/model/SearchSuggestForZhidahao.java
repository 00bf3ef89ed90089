/*
 * Account-style search suggestion that adds account, business, link, logo and display-order fields
 * to SearchSuggest. Each private field is read and written through one plain getter and setter
 * with no checks. The ints default to 0 and the strings to null until set.
 */
package org.velreren.android.corejar.model;

public class SearchSuggestForZhidahao extends SearchSuggest {
    /**
     * accountId is an int while businessId is a string, so the two ids are not stored in the same
     * form.
     */
    private int accountId;
    private String accountName;
    private int accountType;
    private String businessId;
    /**
     * createTime and lastUpdate are kept as raw strings and are never parsed here, so their format
     * is whatever the setter received.
     */
    private String createTime;
    private String lastUpdate;
    private String link;
    private String logo;
    /**
     * rowState, showOrder and sticky are ints with no range check, so any value, negatives
     * included, is stored.
     */
    private int rowState;
    private int showOrder;
    private int sticky;

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public int getRowState() {
        return rowState;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public int getSticky() {
        return sticky;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }
}
