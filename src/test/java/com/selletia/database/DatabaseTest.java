/*
 * Checks Database's call, recording-status, notes and user tables against Robolectric's SQLite.
 * Each test resets StoredCalls and takes the Database instance. It then stores rows through
 * StoredCalls or the Database methods and reads them back by id, direction or count. The upgrade
 * test changes the static VERSION before getting a new instance and restores it in finally, so
 * later tests open at version 1.
 */
package com.selletia.database;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private Context context;
	private Database db;

	@Before
	public void setUp() throws Exception {
		StoredCalls.reset();
		context = RuntimeEnvironment.getApplication();
		db = Database.getInstance(context);
	}

	@Test
	public void addCallInsertsNewCallAndReadsItBack() {
		// The call is stored as outgoing, starting at 1000 ms and lasting 90000 ms.
		CallLog stored = StoredCalls.store(context, "5551234", "", true, 1000L, 90000L);

		CallLog read = db.getCall(stored.getId());
		assertEquals(1, db.count());
		assertEquals("5551234", read.getPhoneNumber());
		assertTrue(read.isOutgoing());
		assertFalse(read.isKept());
		assertEquals(1000L, read.getStartTime().getTimeInMillis());
		// The end time is start plus duration: 1000 + 90000 = 91000.
		assertEquals(91000L, read.getEndTime().getTimeInMillis());
		// A call stored with an empty name reads back as an empty name.
		assertEquals("", read.getContactName());
		// An id with no row gives null rather than throwing.
		assertNull(db.getCall(stored.getId() + 1));
	}

	@Test
	public void addCallOnStoredCallUpdatesIt() {
		CallLog read = db.getCall(StoredCalls.store(context, "5551234", "", false, 1000L, 1000L).getId());
		// A log read from the table is updated by addCall, not inserted again, as the count of 1
		// below shows.
		read.getContent().put(Database.CALL_RECORDS_TABLE_CONTACT_NAME, "Alice");
		assertTrue(db.addCall(read));
		// updateCall writes the same changed map, here with the keep flag set to 1.
		read.getContent().put(Database.CALL_RECORDS_TABLE_KEEP, 1);
		assertTrue(db.updateCall(read));

		assertEquals(1, db.count());
		assertEquals("Alice", db.getCall(read.getId()).getContactName());
		assertTrue(db.getCall(read.getId()).isKept());
	}

	@Test
	public void getAllCallsSplitsByDirection() {
		StoredCalls.store(context, "111", "", true, 1000L, 1000L);
		StoredCalls.store(context, "222", "", false, 2000L, 1000L);

		assertEquals(2, db.getAllCalls().size());
		// getAllCalls(true) returns only calls stored with the true direction flag, and false
		// returns the rest.
		assertEquals("111", db.getAllCalls(true).get(0).getPhoneNumber());
		assertEquals(1, db.getAllCalls(true).size());
		assertEquals("222", db.getAllCalls(false).get(0).getPhoneNumber());
		assertEquals(1, db.getAllCalls(false).size());
	}

	@Test
	public void removeCallDeletesRecordingAndRow() throws Exception {
		CallLog call = StoredCalls.store(context, "111", "", true, 1000L, 1000L);
		// The stored path names a file that the test creates, so removeCall can be seen deleting
		// it from disk.
		File recording = new File(call.getPathToRecording());
		assertTrue(recording.createNewFile());

		db.removeCall(call.getId());

		// removeCall deletes both the recording file and the row.
		assertFalse(recording.exists());
		assertNull(db.getCall(call.getId()));
		assertEquals(0, db.count());
	}

	@Test
	public void removeAllCallsKeepsKeptCallsUnlessAskedToRemoveThem() {
		CallLog kept = db.getCall(StoredCalls.store(context, "111", "", true, 1000L, 1000L).getId());
		// Only this call gets the keep flag; the second call stays unkept.
		kept.getContent().put(Database.CALL_RECORDS_TABLE_KEEP, 1);
		db.updateCall(kept);
		StoredCalls.store(context, "222", "", false, 2000L, 1000L);

		// With false, kept calls survive; with true, every call is removed.
		db.removeAllCalls(false);
		assertEquals(1, db.count());
		assertEquals("111", db.getAllCalls().get(0).getPhoneNumber());

		db.removeAllCalls(true);
		assertEquals(0, db.count());
	}

	@Test
	public void recordingStatusStoresAndRemovesNumbers() {
		// With no status rows, getRecordingStatus returns an object whose fields are null, not
		// null itself.
		assertNull(db.getRecordingStatus().get_mobile_number());
		db.addRecordingStatus(new RecordingStatus("7", "111"));
		db.addRecordingStatus(new RecordingStatus(null, "222"));

		// getRecordingStatus returns the row with contact id 7, the first one stored.
		assertEquals("7", db.getRecordingStatus().get_contact_id());
		assertEquals(2, db.getAllRecordingStatus().size());

		// Removal is by mobile number and leaves the other row in place.
		db.removeContact("111");
		assertEquals(1, db.getAllRecordingStatus().size());
		assertEquals("222", db.getAllRecordingStatus().get(0).get_mobile_number());
	}

	@Test
	public void callNotesAreAddedUpdatedAndDeleted() {
		// Missing notes give an empty object, so the subject reads as null.
		assertNull(db.getNotes(3).get_call_subject());

		db.addCallNotes(new CallNotes(3, "Offer", "Call back Monday"));
		assertEquals("Call back Monday", db.getNotes(3).get_call_notes());

		// Notes are updated by call id with the new subject and text.
		db.updateCallNotes(3, "Offer", "Call back Tuesday");
		assertEquals("Call back Tuesday", db.getNotes(3).get_call_notes());

		db.deleteCallNotes(3);
		assertNull(db.getNotes(3).get_call_subject());
	}

	@Test
	public void upgradeKeepsCallsAndRecreatesTheOtherTables() throws Exception {
		StoredCalls.store(context, "111", "", true, 1000L, 1000L);
		db.addCallNotes(new CallNotes(3, "Offer", "Call back Monday"));
		// VERSION is raised before StoredCalls.reset and the new getInstance, so the database
		// opened next is at version 2.
		Database.VERSION = 2;
		try {
			StoredCalls.reset();
			db = Database.getInstance(context);
			// The call row survives the upgrade, while the notes are gone, the status table still
			// accepts rows and no user is registered.
			assertEquals(1, db.count());
			assertNull(db.getNotes(3).get_call_subject());
			db.addRecordingStatus(new RecordingStatus(null, "222"));
			assertEquals(1, db.getAllRecordingStatus().size());
			assertFalse(db.isUserRegistered());
		} finally {
			// VERSION is restored in finally, so a failed assertion cannot leave later tests
			// opening at version 2.
			Database.VERSION = 1;
		}
	}

	@Test
	public void userIsRegisteredOnceAdded() {
		assertFalse(db.isUserRegistered());
		// isUserRegistered turns true once a user row has been added.
		db.addUser(new User(1, "Alice", "alice@example.com", "5551234"));
		assertTrue(db.isUserRegistered());
	}
}
