/*
 * Bundles two JSON text payloads (profile and enroll), an is_from int, an is_mobile flag, an email
 * and a mobile number, each with a getter and setter.
 */
package com.bratedex.eyecare.model.encircle;

public class EncirclePassModel {
	/**
	 * Fields are public as well, so they can be read or written directly, bypassing the accessors.
	 * is_from defaults to 0 and is_mobile to false.
	 */
	public String profile_json;
	public int is_from;
	public boolean is_mobile;

	public String encircle_enroll_json;

	public String emailId;

	public String mobile;

	public String getEmailId() {
		return emailId;
	}

	public String getEncircle_enroll_json() {
		return encircle_enroll_json;
	}

	public int getIs_from() {
		return is_from;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProfile_json() {
		return profile_json;
	}

	/**
	 * Following the boolean "is" prefix rule on a field already named is_mobile gives the doubled
	 * name isIs_mobile.
	 */
	public boolean isIs_mobile() {
		return is_mobile;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEncircle_enroll_json(String encircle_enroll_json) {
		this.encircle_enroll_json = encircle_enroll_json;
	}

	public void setIs_from(int is_from) {
		this.is_from = is_from;
	}

	public void setIs_mobile(boolean is_mobile) {
		this.is_mobile = is_mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProfile_json(String profile_json) {
		this.profile_json = profile_json;
	}
}
