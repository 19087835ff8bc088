/*
 * Holds one notification: description, action and object ids, sender, image and thumbnail, create
 * and write times, and read, action-performed and viewed flags. Three constructors fill different
 * subsets of these fields. Every field has a plain setter and getter with an underscore name, so
 * callers can fill the rest after construction.
 */
package com.solderia.in.dao;

public class NotificationTab {	

	int _id;
	/**
	 * User ids are Strings here, while ContactList keeps its user_id as an int.
	 */
	String _create_user_id;
	String _write_user_id;
	String _create_date_time;
	String _write_date_time;
	String _description;	
	String _action_id;
	String _object_id;
	/**
	 * These boxed Booleans start as null, not false, and no constructor sets them. Unboxing a
	 * getter result into a boolean before its setter has run throws NullPointerException.
	 */
	Boolean _read;
	Boolean _action_performed;
	Boolean _viewed;
	String _sender_id;
	String _sender_name;
	String _reference;
	String _image;
	String _thumb;
	int _notification_id;
	
	/**
	 * Sets description, action, object and sender fields. Image, thumb, both times and both ids
	 * stay null or 0.
	 */
	public NotificationTab(String description,String action_id,String object_id,String sender_id,String sender_name){
		this._sender_name = sender_name;
		this._sender_id = sender_id;
		this._object_id = object_id;
		this._action_id = action_id;
		this._description = description;
		
	}
	
	/**
	 * Sets only description, sender name and write time; ids and flags stay unset.
	 */
	public NotificationTab(String description,String sender_name,String write_date_time){
		this._sender_name = sender_name;
		this._write_date_time = write_date_time;
		this._description = description;
		
	}
	/**
	 * The only constructor that sets image, thumb and _notification_id; _id still stays 0.
	 */
	public NotificationTab(String description,String action_id,String object_id,String sender_id,String sender_name,String image,String thumb,String write_date_time,int notification_id){
		this._sender_name = sender_name;
		this._sender_id = sender_id;
		this._object_id = object_id;
		this._action_id = action_id;
		this._description = description;
		this._image = image;
		this._thumb = thumb;
		this._write_date_time = write_date_time;
		this._notification_id = notification_id;
		
	}
 public NotificationTab(){
		
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public void set_create_user_id(String _create_user_id) {
		this._create_user_id = _create_user_id;
	}
	public void set_write_user_id(String _write_user_id) {
		this._write_user_id = _write_user_id;
	}
	public void set_create_date_time(String _create_date_time) {
		this._create_date_time = _create_date_time;
	}
	public void set_write_date_time(String _write_date_time) {
		this._write_date_time = _write_date_time;
	}
	public void set_description(String _description) {
		this._description = _description;
	}
	public void set_action_id(String _action_id) {
		this._action_id = _action_id;
	}
	
	public void set_object_id(String _object_id) {
		this._object_id = _object_id;
	}
	
	public void set_read(Boolean _read) {
		this._read = _read;
	}
	
	public void set_action_performed(Boolean _action_performed) {
		this._action_performed = _action_performed;
	}
	
	public void set_viewed(Boolean _viewed) {
		this._viewed = _viewed;
	}
	public void set_sender_id(String _sender_id) {
		this._sender_id = _sender_id;
	}
	public void set_sender_name(String _sender_name) {
		this._sender_name = _sender_name;
	}
	public void set_reference(String _reference) {
		this._reference = _reference;
	}
	public void set_image(String _image) {
		this._image = _image;
	}
	public void set_thumb(String _thumb) {
		this._thumb = _thumb;
	}
	public void set_notification_id(int _notification_id) {
		this._notification_id = _notification_id;
	}
	
	
	public int get_id() {
		return _id;
	}
	
	public String get_create_user_id() {
		return _create_user_id;
	}
	public String get_write_user_id() {
		return _write_user_id;
	}
	public String get_create_date_time() {
		return _create_date_time;
	}
	public String get_write_date_time() {
		return _write_date_time;
	}
	public String get_description() {
		return _description;
	}
	public String get_action_id() {
		return _action_id;
	}
	
	public String get_object_id() {
		return _object_id;
	}
	
	public Boolean get_read() {
		return _read;
	}
	
	public Boolean get_action_performed() {
		return _action_performed;
	}
	
	public Boolean get_viewed() {
		return _viewed;
	}
	
	public String get_sender_id() {
		return _sender_id;
	}
	
	public String get_sender_name() {
		return _sender_name;
	}
	
	public String get_reference() {
		return _reference;
	}
	
	public String get_image() {
		return _image;
	}
	
	public String get_thumb() {
		return _thumb;
	}
	
	public int get_notification_id() {
		return _notification_id;
	}
}
