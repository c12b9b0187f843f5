package com.selletia.database;

/**
 * Plain holder for one status row; contact id and mobile number are both kept as strings.
 */
public class RecordingStatus {
	String _contact_id;
	String _mobile_number;


	public RecordingStatus(){   
	}
	public RecordingStatus(String contact_id, String mobile_number){   
		this._contact_id = contact_id;
		this._mobile_number = mobile_number ;
	}
	public String get_contact_id(){
		return this._contact_id;
	}
	public void set_contact_id(String contact_id){
		this._contact_id = contact_id;
	}
	public String get_mobile_number(){
		return this._mobile_number;
	}
	public void set_mobile_number(String mobile_number){
		this._mobile_number = mobile_number;
	}
}
