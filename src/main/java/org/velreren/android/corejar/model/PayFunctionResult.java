/*
 * Bean for a payment function response, with getter and setter pairs over private fields for
 * company, mobile, product name, prices, pay type, reason, and subscribe and unsubscribe codes and
 * numbers. Nothing is validated or derived: each setter stores its argument as given and each
 * getter returns it unchanged.
 */
package org.velreren.android.corejar.model;

public class PayFunctionResult {
	private String companyname;

	private String mobile;

	private String pname;

	/**
	 * respcode is the only numeric field; it reads 0 until setRespcode is called, while every
	 * string field reads null until it is set.
	 */
	private int respcode;

	/**
	 * Prices are kept as strings, so no arithmetic or format check happens here; originprice and
	 * price are stored independently.
	 */
	private String originprice;

	private String price;

	private String payType;

	private String reason;

	private String submsg;

	private String unsubcode;

	private String subnum;

	private String unsubnum;

	private String subcode;
	
	
	public String getCompanyname() {
		return companyname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOriginprice() {
		return originprice;
	}

	public String getPayType() {
		return payType;
	}

	public String getPname() {
		return pname;
	}

	public String getPrice() {
		return price;
	}

	public String getReason() {
		return reason;
	}

	public int getRespcode() {
		return respcode;
	}

	public String getSubcode() {
		return subcode;
	}

	public String getSubmsg() {
		return submsg;
	}

	public String getSubnum() {
		return subnum;
	}

	public String getUnsubcode() {
		return unsubcode;
	}

	public String getUnsubnum() {
		return unsubnum;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	public void setSubcode(String subcode) {
		this.subcode = subcode;
	}

	public void setSubmsg(String submsg) {
		this.submsg = submsg;
	}

	public void setSubnum(String subnum) {
		this.subnum = subnum;
	}

	public void setUnsubcode(String unsubcode) {
		this.unsubcode = unsubcode;
	}

	public void setUnsubnum(String unsubnum) {
		this.unsubnum = unsubnum;
	}
}
