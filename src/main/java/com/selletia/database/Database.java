package com.selletia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared helper for the callRecorder database. The constructor is private, so all outside access
 * goes through getInstance and shares one helper.
 */
public class Database extends SQLiteOpenHelper {

	private static Database instance;            


	public static int VERSION = 1;
	public static String NAME = "callRecorder";
	public static String CALL_RECORDS_TABLE = "records";
	public static String CALL_RECORDS_TABLE_ID = "_id";
	public static String CALL_RECORDS_TABLE_PHONE_NUMBER = "phone_number";
	public static String CALL_RECORDS_TABLE_OUTGOING = "outgoing";
	public static String CALL_RECORDS_TABLE_START_DATE = "start_date_time";
	public static String CALL_RECORDS_TABLE_END_DATE = "end_date_time";
	public static String CALL_RECORDS_TABLE_RECORDING_PATH = "path_to_recording";
	public static String CALL_RECORDS_TABLE_KEEP = "keep";
	public static String CALL_RECORDS_BACKUP_STATE = "backup_state";
	public static String CALL_RECORDS_TABLE_CONTACT_NAME = "contact_name";

	// status table name
	private static final String TABLE_STATUS = "status";

	// status Table Columns names
	private static final String KEY_CONTACT_ID = "contact_id";
	private static final String KEY_MOBILE_NUMBER = "mobile_no";

	// Callnotes Table name
	private static final String TABLE_CALL_NOTES = "callnotes";

	//Callnotes Table Columns names
	private static final String KEY_CALL_ID = "call_id";
	private static final String KEY_NOTES_SUBJECT = "notes_subject";
	private static final String KEY_NOTES = "notes";

	// User Table name
	private static final String TABLE_USER = "user";

	//User Table Columns names
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_USER_MOBILE = "user_mobile_no";

	/**
	 * The _id INTEGER PRIMARY KEY column takes the row id, so insert returns it as the new id.
	 * keep and backup_state become 0 when an insert leaves them out.
	 */
	String CREATE_CALL_RECORDS_TABLE = "CREATE TABLE " + CALL_RECORDS_TABLE + "("
			+ CALL_RECORDS_TABLE_ID + " INTEGER PRIMARY KEY, " + 
			CALL_RECORDS_TABLE_PHONE_NUMBER + " TEXT, " + 
			CALL_RECORDS_TABLE_OUTGOING + " INTEGER, " + 
			CALL_RECORDS_TABLE_START_DATE + " INTEGER, " + 
			CALL_RECORDS_TABLE_END_DATE + " INTEGER, " + 
			CALL_RECORDS_TABLE_RECORDING_PATH + " TEXT, " + 
			CALL_RECORDS_TABLE_KEEP + " INTEGER DEFAULT 0, " + 
			CALL_RECORDS_BACKUP_STATE + " INTEGER DEFAULT 0, " + 
			CALL_RECORDS_TABLE_CONTACT_NAME + " TEXT " + 
			")";


	private Database(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * Holds the application context rather than the caller's, so the kept instance does not hold
	 * on to an activity. Synchronized so two first callers cannot build two helpers.
	 */
	public static synchronized Database getInstance(Context context)
	{
		if(instance==null)
			instance = new Database(context.getApplicationContext());

		return instance;
	}

	/**
	 * The records table has its own try, so a failure there is printed and the other three tables
	 * are still created. Failures on those three reach the caller.
	 */
	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		try
		{
			db.execSQL(CREATE_CALL_RECORDS_TABLE);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		String CREATE_STATUS_TABLE = "CREATE TABLE " + TABLE_STATUS + "("
				+ KEY_CONTACT_ID + " TEXT," + KEY_MOBILE_NUMBER + " TEXT" + ")";
		db.execSQL(CREATE_STATUS_TABLE);

		String CREATE_CALLNOTES_TABLE = "CREATE TABLE " + TABLE_CALL_NOTES + "("
				+ KEY_CALL_ID + " INTEGER," + KEY_NOTES_SUBJECT + " TEXT,"
				+ KEY_NOTES + " TEXT" + ")";
		db.execSQL(CREATE_CALLNOTES_TABLE);

		String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
				+ KEY_USER_ID + " INTEGER," + KEY_NAME + " TEXT,"
				+ KEY_EMAIL + " TEXT," + KEY_USER_MOBILE + " TEXT" + ")";
		db.execSQL(CREATE_USER_TABLE);
	}

	/**
	 * Runs only once VERSION is raised above the stored version. It drops the status, callnotes
	 * and user tables and creates them again empty. records and its rows stay: onCreate's create
	 * of that table fails on the existing one and is only printed.
	 */
	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALL_NOTES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}

	/**
	 * The cursor must sit on a row. Columns are looked up by name, so the column order of select *
	 * does not matter. The result is marked not new, so addCall on it updates rather than inserts.
	 */
	private CallLog getCallLogFrom(Cursor cursor)
	{
		CallLog result = new CallLog();
		result.isNew = false;
		int index = cursor.getColumnIndex(CALL_RECORDS_TABLE_ID);
		result.getContent().put(CALL_RECORDS_TABLE_ID, cursor.getInt(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_PHONE_NUMBER);
		result.getContent().put(CALL_RECORDS_TABLE_PHONE_NUMBER, cursor.getString(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_OUTGOING);
		result.getContent().put(CALL_RECORDS_TABLE_OUTGOING, cursor.getInt(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_START_DATE);
		result.getContent().put(CALL_RECORDS_TABLE_START_DATE, cursor.getLong(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_END_DATE);
		result.getContent().put(CALL_RECORDS_TABLE_END_DATE, cursor.getLong(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_RECORDING_PATH);
		result.getContent().put(CALL_RECORDS_TABLE_RECORDING_PATH, cursor.getString(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_KEEP);
		result.getContent().put(CALL_RECORDS_TABLE_KEEP, cursor.getInt(index));

		index = cursor.getColumnIndex(CALL_RECORDS_BACKUP_STATE);
		result.getContent().put(CALL_RECORDS_BACKUP_STATE, cursor.getInt(index));

		index = cursor.getColumnIndex(CALL_RECORDS_TABLE_CONTACT_NAME);
		result.getContent().put(CALL_RECORDS_TABLE_CONTACT_NAME, cursor.getString(index));

		return result;
	}

	public synchronized ArrayList<CallLog> getAllCalls()
	{

		ArrayList<CallLog> result = new ArrayList<CallLog>();

		{
			SQLiteDatabase database = this.getReadableDatabase();
			try
			{
				Cursor cursor = database.rawQuery("select * from " + CALL_RECORDS_TABLE, null);
				// On an empty table isAfterLast is already true here, so the result stays an empty
				// list.
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result.add(getCallLogFrom(cursor));
					cursor.moveToNext();
				}
				cursor.close();
			}
			finally
			{
				// Each call closes the database, and the next getReadableDatabase or
				// getWritableDatabase reopens it.
				database.close();
			}
		}
		return result;
	}

	/**
	 * outgoing is stored as 1 or 0, so only those two values are matched.
	 */
	public synchronized ArrayList<CallLog> getAllCalls(boolean outgoing)
	{

		ArrayList<CallLog> result = new ArrayList<CallLog>();

		{
			SQLiteDatabase database = this.getReadableDatabase();
			try
			{
				Cursor cursor = database.rawQuery("select * from " + CALL_RECORDS_TABLE 
						+ " where " + CALL_RECORDS_TABLE_OUTGOING + "=" 
						+ (outgoing ? "1" : "0"), null);
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result.add(getCallLogFrom(cursor));
					cursor.moveToNext();
				}
				cursor.close();
			}
			finally
			{
				database.close();
			}
		}
		return result;
	}


	/**
	 * A new log is inserted and its generated _id is written back into its content. Any other log
	 * updates the row with its id. Any exception is printed and gives false.
	 */
	public synchronized boolean addCall(CallLog callLog)
	{
		SQLiteDatabase database = this.getWritableDatabase();
		try
		{
			if(callLog.isNew)
			{

				long insertId = database.insert(CALL_RECORDS_TABLE, null, callLog.getContent());
				callLog.getContent().put(CALL_RECORDS_TABLE_ID, insertId);
			}
			else
			{
				database.update(CALL_RECORDS_TABLE, callLog.getContent(), CALL_RECORDS_TABLE_ID + "=" + callLog.getId(), null);
			}
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			database.close();
		}
	}

	/**
	 * Unlike addCall, exceptions are not caught here and reach the caller.
	 */
	public synchronized boolean updateCall(CallLog callLog)
	{
		SQLiteDatabase database = this.getWritableDatabase();
		try
		{
			database.update(CALL_RECORDS_TABLE, callLog.getContent(), CALL_RECORDS_TABLE_ID + " = ?", new String[] {Integer.toString(callLog.getId())});

			return true;
		}
		finally
		{
			database.close();
		}
	}

	/**
	 * The row count of records, narrowed to int.
	 */
	public synchronized int count()
	{
		SQLiteDatabase database = this.getReadableDatabase();
		try
		{
			long count = DatabaseUtils.queryNumEntries(database, CALL_RECORDS_TABLE);

			return (int)count;
		}
		finally
		{
			database.close();
		}
	}

	/**
	 * Returns null when no row has this id.
	 */
	public synchronized CallLog getCall(int id)
	{
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = database.rawQuery("select * from " + CALL_RECORDS_TABLE + " where " + CALL_RECORDS_TABLE_ID + "=" + id, null);
			if(cursor.moveToFirst())
			{
				return getCallLogFrom(cursor);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if(cursor!=null)
				cursor.close();
			database.close();
		}
	}

	/**
	 * The recording file is removed before the row, and a file error is ignored so the row is
	 * still deleted. An unknown id changes nothing.
	 */
	public synchronized void removeCall(int id)
	{
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = database.rawQuery("select * from " + CALL_RECORDS_TABLE + " where " + CALL_RECORDS_TABLE_ID + "=" + id, null);
			if(cursor.moveToFirst())
			{
				CallLog callLog = getCallLogFrom(cursor);
				String path = callLog.getPathToRecording();
				if(path!=null)
				{
					try
					{
						new File(path).delete();
					}
					catch(Exception ex)
					{
					}
				}
				database.execSQL("Delete from " + CALL_RECORDS_TABLE + " where " + CALL_RECORDS_TABLE_ID + "=" + id);
			}
			else
			{
				return;
			}
		}
		finally
		{
			if(cursor!=null)
				cursor.close();
			database.close();
		}
	}

	public synchronized void removeAllCalls(boolean removeKept)
	{
		// The list is read first because getAllCalls closes the database. A writable one is then
		// opened for the deletes.
		ArrayList<CallLog> list = getAllCalls();
		SQLiteDatabase database = this.getWritableDatabase();
		try
		{
			for(CallLog callLog: list)
			{
				// Kept calls survive unless removeKept is true.
				if(!removeKept && callLog.isKept())
					continue;// do not remove kept one
				
				try
				{
				// A null path throws here and is swallowed, so the row below is still deleted.
				// Each call fails on its own without stopping the loop.
				new File(callLog.getPathToRecording()).delete();
				}
				catch(Exception ex)
				{
				}
				try
				{
					database.execSQL("Delete from " + CALL_RECORDS_TABLE + " where " + CALL_RECORDS_TABLE_ID + "=" + callLog.getId());
				}
				catch(Exception ex)
				{
				}
			}
		}
		finally
		{
			database.close();
		}
	}

	//*********************************************************************************************//
	//**********************************Methods for recording table********************************//
	//*********************************************************************************************//

	// Adding new contact
	public synchronized void addRecordingStatus(RecordingStatus status) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CONTACT_ID, status.get_contact_id()); // Contact Id
		values.put(KEY_MOBILE_NUMBER, status.get_mobile_number()); // Contact Mobile Number

		// Inserting Row
		db.insert(TABLE_STATUS, null, values);
		db.close(); // Closing database connection
	}

	// Getting single contact
	public RecordingStatus getRecordingStatus() {

		String selectQuery = "SELECT * FROM " + TABLE_STATUS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		RecordingStatus status = new RecordingStatus();
		if (cursor.moveToFirst()) {
			status = new RecordingStatus(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return status;
	}

	// Getting All contacts
	public ArrayList<RecordingStatus> getAllRecordingStatus() {
		ArrayList<RecordingStatus> statusList = new ArrayList<RecordingStatus>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_STATUS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				RecordingStatus status = new RecordingStatus();
				status.set_contact_id(cursor.getString(0));
				status.set_mobile_number(cursor.getString(1));
				// Adding contact to list
				statusList.add(status);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return statusList;
	}

	// Deleting contact
	public synchronized void removeContact(String mobileNumber) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_STATUS + " WHERE " + KEY_MOBILE_NUMBER + "=?", new Object[] { mobileNumber }); 
		db.close();
	}

	//*********************************************************************************************//
	//**********************************Methods for callnotes table*************************************//
	//*********************************************************************************************//

	// Adding new notes of recorded call.
	public synchronized void addCallNotes(CallNotes callNotes) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CALL_ID, callNotes.get_call_id()); // Call Id
		values.put(KEY_NOTES_SUBJECT, callNotes.get_call_subject()); // Call notes subject
		values.put(KEY_NOTES, callNotes.get_call_notes()); // Call notes

		// Inserting Row
		db.insert(TABLE_CALL_NOTES, null, values);
		db.close(); // Closing database connection
	}

	// Updating notes of a call
	public boolean updateCallNotes( int call_id, String call_subject, String call_notes ) { 
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CALL_ID, call_id);
		values.put(KEY_NOTES_SUBJECT,call_subject);
		values.put(KEY_NOTES, call_notes);

		// updating row
		db.update(TABLE_CALL_NOTES, values, KEY_CALL_ID + " = ?",
				new String[] { String.valueOf(call_id) });
		return true;
	}

	// Deleting notes of a call
	public boolean deleteCallNotes(int call_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CALL_NOTES, KEY_CALL_ID + " = ?",
				new String[] { String.valueOf(call_id) });
		return true;
	}

	//getting notes of a particular call.
	public CallNotes getNotes(int call_id){
		String selectQuery = "SELECT * FROM " + TABLE_CALL_NOTES + " WHERE "
				+ KEY_CALL_ID + "=" + "'" + call_id + "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		CallNotes callNotes = new CallNotes();
		if (cursor.moveToFirst()) {
			callNotes = new CallNotes(cursor.getInt(0),cursor.getString(1),cursor.getString(2));
		}
		cursor.close();
		return callNotes;
	}

	//*********************************************************************************************//
	//**********************************Methods for user table*************************************//
	//*********************************************************************************************//

	// Adding new user
	public synchronized void addUser(User user) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USER_ID, user.getUser_id()); //User Id
		values.put(KEY_NAME, user.getUser_name()); // Name
		values.put(KEY_EMAIL, user.getEmail()); // Email Id
		values.put(KEY_USER_MOBILE, user.getUser_mobile_no()); // Mobile Number

		// Inserting Row
		db.insert(TABLE_USER, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * True once any user row exists, whatever its contents.
	 */
	public Boolean isUserRegistered()
	{
		Boolean userstatus = false;
		String selectQuery = "SELECT * FROM " + TABLE_USER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			userstatus = true;
		}
		cursor.close();
		return userstatus;
	}

}
