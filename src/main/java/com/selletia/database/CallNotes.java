package com.selletia.database;

/**
 * Plain holder for one callnotes row; the no-argument form leaves the id 0 and both texts null, as
 * getNotes returns when nothing matches.
 */
public class CallNotes {
	int _call_id;
	String _call_subject ;
	String _call_notes ;


	public CallNotes(){   
	}
	public CallNotes(int call_id, String call_subject, String call_notes){   
		this._call_id = call_id;
		this._call_subject = call_subject ;
		this._call_notes = call_notes ;
	}
	public int get_call_id(){
		return this._call_id;
	}
	public void set_call_id(int id){
		this._call_id = id;
	}
	public String get_call_subject(){
		return this._call_subject;
	}
	public void set_call_subject(String subject){
		this._call_subject = subject;
	}
	public String get_call_notes(){
		return this._call_notes;
	}
	public void set_call_notes(String call_notes){
		this._call_notes = call_notes;
	}

}
