/*
 * Carries one user's id, name, email and mobile number through a constructor and read-only
 * getters. The fields are package-private, so code in the database package can also read them
 * directly.
 */
package com.selletia.database;

/**
 * Plain holder for one user row.
 */
public class User {
	int _user_id;
	String _user_name;
	String _email;
	String _user_mobile_no;


	public User(int user_id, String user_name, String email, String user_mobile_no){
		this._user_id = user_id;
		this._user_name = user_name;
		this._email = email;
		this._user_mobile_no = user_mobile_no;
	}
	public int getUser_id(){
		return this._user_id;
	}
	public String getUser_name(){
		return this._user_name;
	}
	public String getEmail(){
		return this._email;
	}
	public String getUser_mobile_no(){
		return this._user_mobile_no;
	}
}
