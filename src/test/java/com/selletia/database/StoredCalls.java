/*
 * Resets the Database singleton between tests and adds calls to it: store fills a CallLog with one
 * call's columns and adds it through getInstance, so a reset first gives each test an empty
 * database.
 */
package com.selletia.database;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Test helper: a fresh Database for each test, and calls stored as the recorder stores them.
 */
public class StoredCalls {

	/**
	 * Database keeps its one instance, and so the last test's database, in a static field.
	 */
	public static void reset() throws Exception {
		// The field is static, so it is set with a null target, and a renamed field makes this
		// throw NoSuchFieldException.
		Field instance = Database.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static CallLog store(Context context, String number, String name, boolean outgoing, long start, long millis) {
		CallLog call = new CallLog();
		call.getContent().put(Database.CALL_RECORDS_TABLE_PHONE_NUMBER, number);
		call.getContent().put(Database.CALL_RECORDS_TABLE_CONTACT_NAME, name);
		call.getContent().put(Database.CALL_RECORDS_TABLE_OUTGOING, outgoing ? 1 : 0);
		call.getContent().put(Database.CALL_RECORDS_TABLE_START_DATE, start);
		// The end is the start plus the length: start 1000 and millis 2500 give 3500.
		call.getContent().put(Database.CALL_RECORDS_TABLE_END_DATE, start + millis);
		// Only the path is made, named after the number, such as 555.3gp; no file is written.
		call.getContent().put(Database.CALL_RECORDS_TABLE_RECORDING_PATH, new java.io.File(context.getFilesDir(), number + ".3gp").getPath());
		Database.getInstance(context).addCall(call);
		return call;
	}
}
