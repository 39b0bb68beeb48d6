/*
 * Holds a member profile of ten string values, each with a getter. Eight of them have setters,
 * while memberExists and balance can only be read. Every value stays null until it is filled.
 */
package com.bratedex.eyecare.model.encircle;

public class EncircleModel {
	private String CurrentTier;

	private String ULPNo;

	private String ChannelCode;

	private String PointBalance;

	/**
	 * The membership flag is a string, not a boolean, so callers compare its text.
	 */
	private String memberExists;

	private String NAME;

	private String EmailID;

	private String MobileNumber;

	private String OutletCode;

	/**
	 * balance is separate from PointBalance and has no setter, so nothing in this class ever
	 * assigns it.
	 */
	private String balance;

	public String getBalance() {
		return balance;
	}

	public String getChannelCode() {
		return ChannelCode;
	}

	public String getCurrentTier() {
		return CurrentTier;
	}

	public String getEmailID() {
		return EmailID;
	}

	public String getMemberExists() {
		return memberExists;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public String getNAME() {
		return NAME;
	}

	public String getOutletCode() {
		return OutletCode;
	}

	public String getPointBalance() {
		return PointBalance;
	}

	public String getULPNo() {
		return ULPNo;
	}

	/**
	 * Parameters use lower-camel names and are assigned to the capitalized fields without "this.",
	 * which works because the names differ in case.
	 */
	public void setChannelCode(String channelCode) {
		ChannelCode = channelCode;
	}

	public void setCurrentTier(String currentTier) {
		CurrentTier = currentTier;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public void setOutletCode(String outletCode) {
		OutletCode = outletCode;
	}

	public void setPointBalance(String pointBalance) {
		PointBalance = pointBalance;
	}

	public void setULPNo(String uLPNo) {
		ULPNo = uLPNo;
	}
}
