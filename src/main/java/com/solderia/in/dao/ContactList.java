/*
 * Holds one phone contact: name and number, plus an id, a user id and four status numbers. The
 * constructors set growing subsets of id, user_id, name and number.
 */
package com.solderia.in.dao;

public class ContactList {
	int id;
	int user_id;
	public String phone_no;
	public String contact_name;
	String create_date_time;
	/**
	 * The four status fields have getters but no setters here, so they stay 0 unless code in this
	 * package assigns them directly.
	 */
	int app_installed ;
	int friend_request;
	int invite;
	int approved;
	int create_user_id;
	String write_date_time;
	int write_user_id;
	
	public ContactList(){
		
	}
	
	public ContactList(String contact_name,String phone_no){
		 this.contact_name = contact_name;
		 this.phone_no = phone_no;
		
	}
	public ContactList(int user_id,String contact_name,String phone_no){
		 this.user_id = user_id;
		 this.contact_name = contact_name;
		 this.phone_no = phone_no;
		
	}
	public ContactList(int id,int user_id,String contact_name,String phone_no){
		 this.id = id;
		 this.user_id = user_id;
		 this.contact_name = contact_name;
		 this.phone_no = phone_no;
		
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setUserId(int user_id) {
		this.user_id = user_id;
	}
	public int getUserId() {
		return user_id;
	}
	public void setContactName(String contact_name) {
		 this.contact_name = contact_name;
	}
	public String getContactName() {
		return contact_name;
	}
	 public void setPhoneNo(String phone_no) {
		this.phone_no = phone_no;
	}
	public String getPhoneNo() {
		return phone_no;
	}
	/**
	 * create_date_time has a setter but no getter in this class.
	 */
	public void setCreateDateTime(String create_date_time) {
		this.create_date_time = create_date_time;
	}
	 public int getAppInstalled() {
			return app_installed;
		}
	 public int getFriendRequest() {
			return friend_request;
		}
	 public int getApproved() {
			return approved;
		}
	 public int getInvite() {
			return invite;
		}
	
	
}
