/*
 * Plain holder for one address of a user. Every field has a setter and getter except the create_
 * and write_ date and user fields. The address name has two accessor pairs, and both reach
 * address_name.
 */
package com.solderia.in.dao;

public class Address {
	int id;
	String user_id;
	String address_name;
	String location_name;
	String city_name;
	String street;
	String landmark;
	String house;
	String pincode;
	String create_date_time;
	int create_user_id;
	String write_date_time;
	int write_user_id;
	
	public Address(){
		
	}
	/**
	 * Parameter order is city before location and house before landmark, which is not the field
	 * order. id stays 0 and user_id stays null.
	 */
	public Address(String address_name,String city_name,String location_name,
			String street,String house,String landmark,String pincode){
		 this.setAddress_name(address_name);
		 this.city_name = city_name;
		 this.location_name = location_name;
		 this.street = street;
		 this.landmark = landmark;
		 this.house = house;
		 this.pincode = pincode;
	}
	/**
	 * Same argument order as above with id and user_id in front; the only constructor that sets
	 * id.
	 */
	public Address(int id,String user_id,String address_name,String city_name,String location_name,
			String street,String house,String landmark,String pincode){
		this.id = id;
		this.user_id = user_id;
		 this.setAddress_name(address_name);
		 this.city_name = city_name;
		 this.location_name = location_name;
		 this.street = street;
		 this.landmark = landmark;
		 this.house = house;
		 this.pincode = pincode;
	}
	/**
	 * Sets user_id but leaves id at 0.
	 */
	public Address(String user_id,String address_name,String city_name,String location_name,
			String street,String house,String landmark,String pincode){
		 this.setAddress_name(address_name);
		 this.user_id = user_id;
		 this.city_name = city_name;
		 this.location_name = location_name;
		 this.street = street;
		 this.landmark = landmark;
		 this.house = house;
		 this.pincode = pincode;
	}
	/**
	 * Sets only the name; every other field stays null or 0.
	 */
	public Address(String address_name){
		
		 this.setAddress_name(address_name);
		 
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	public void setUserId(String user_id) {
		this.user_id = user_id;
	}
	
	public String getUserId() {
		return user_id;
	}
	/**
	 * Delegates to setAddress_name, so both setter names write the same field.
	 */
	public void setAddressName(String address_name) {
		this.setAddress_name(address_name);
	}
	
	public String getAddressName() {
		return this.getAddress_name();
	}
	public void setCityName(String city_name) {
		this.city_name = city_name;
	}
	public String getCityName() {
		return city_name;
	}
	public void setLocationName(String location_name) {
		this.location_name = location_name;
	}
	public String getLocationName() {
		return location_name;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getStreet() {
		return this.street;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setHouse(String house) {
		this.house = house;
	}
	public String getHouse() {
		return house;
	}
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
	public String getPincode() {
		return pincode;
	}
	public String getAddress_name() {
		return address_name;
	}
	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}
}
