/*
 * Holds a mobile number, an otp and a password as Strings, each with a plain setter and getter,
 * and all start null.
 */
package com.solderia.in.dao;

public class Otp {
	 String mobile_no;
	 String otp;
	 String password;
	
	public void setMobileNo(String mobile_no) {
		this.mobile_no = mobile_no;
	}
	
	public String getMobileNo() {
		return mobile_no;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	
	public String getOtp() {
		return otp;
	}
	
	
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	
}
