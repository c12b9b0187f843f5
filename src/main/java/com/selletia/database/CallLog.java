/*
 * Wraps a ContentValues row so that callers read typed fields by Database column name. Numbers and
 * text come straight out, flag columns become booleans, and stored millisecond times become
 * Calendar objects. getContent exposes the same map, so putting a value there changes what the
 * getters return and what Database later writes.
 */
package com.selletia.database;

import android.content.ContentValues;

import java.util.Calendar;

/**
 * One records row, held as ContentValues keyed by Database's CALL_RECORDS_TABLE_* column names.
 * A new log is inserted by Database.addCall; one read from the table is updated instead.
 */
public class CallLog {
	boolean isNew = true;
	private ContentValues content = new ContentValues();

	public ContentValues getContent(){
		return this.content;
	}
	public int getId(){
		// getAsInteger gives null when the id column is absent, and unboxing that to int throws,
		// so call this only once the row has an id.
		return this.content.getAsInteger(Database.CALL_RECORDS_TABLE_ID);
	}
	public String getPhoneNumber(){
		return this.content.getAsString(Database.CALL_RECORDS_TABLE_PHONE_NUMBER);
	}
	public String getPathToRecording(){
		return this.content.getAsString(Database.CALL_RECORDS_TABLE_RECORDING_PATH);
	}
	public boolean isOutgoing(){
		return isSet(Database.CALL_RECORDS_TABLE_OUTGOING);
	}
	public boolean isKept(){
		return isSet(Database.CALL_RECORDS_TABLE_KEEP);
	}
	public Calendar getStartTime(){
		return calendarOf(Database.CALL_RECORDS_TABLE_START_DATE);
	}
	public Calendar getEndTime(){
		return calendarOf(Database.CALL_RECORDS_TABLE_END_DATE);
	}
	/**
	 * Never null: "" when the row has no contact name.
	 */
	public String getContactName(){
		String name = this.content.getAsString(Database.CALL_RECORDS_TABLE_CONTACT_NAME);
		return name == null ? "" : name;
	}

	// The flag columns hold 1 for true and 0 for false.
	private boolean isSet(String column){
		// Comparing from the boxed 1 makes a missing column read as false instead of throwing. For
		// example, KEEP holding 1 gives true, while 0 or no value gives false.
		return Integer.valueOf(1).equals(this.content.getAsInteger(column));
	}
	private Calendar calendarOf(String column){
		Calendar calendar = Calendar.getInstance();
		// The column must hold a value, because unboxing a null from getAsLong throws. For
		// example, 91000 gives a Calendar 91 seconds after the epoch.
		calendar.setTimeInMillis(this.content.getAsLong(column));
		return calendar;
	}
}
