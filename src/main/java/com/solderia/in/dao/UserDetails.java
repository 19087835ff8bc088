/*
 * Holds one user's data in two shapes. The sign-up constructor fills number, password and name;
 * the profile constructor fills number, names, sex and email. Getters for fields that the chosen
 * constructor did not set return null.
 */
package com.solderia.in.dao;

/**
 * User record: the sign-up fields, then the profile fields, both keyed by mobile number.
 */
public class UserDetails {
	String mobile_no;
	String password;
	String username;
	String first_name;
	String last_name;
	String sex;
	String email;

	public UserDetails(String mobile_no, String password, String username) {
		this.mobile_no = mobile_no;
		this.password = password;
		this.username = username;
	}

	/**
	 * Leaves password and username null.
	 */
	public UserDetails(String mobile_no, String first_name, String last_name, String sex, String email) {
		this.mobile_no = mobile_no;
		this.first_name = first_name;
		this.last_name = last_name;
		this.sex = sex;
		this.email = email;
	}

	public String getMobileNo() {
		return mobile_no;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public String getFirstname() {
		return first_name;
	}

	public String getLastname() {
		return last_name;
	}

	public String getSex() {
		return sex;
	}

	public String getEmail() {
		return email;
	}
}
