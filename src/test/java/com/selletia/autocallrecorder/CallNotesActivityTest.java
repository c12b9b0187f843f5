/*
 * Drives CallNotesActivity, IgnoreContactsActivity and AboutUsActivity under Robolectric against
 * the Database instance. Each test starts after StoredCalls.reset and opens the notes screen with
 * the same extras a call row sends. It then clicks views and reads the outcome from toasts,
 * started intents, dialogs and database rows. The helpers idle the main looper after clicks, so
 * that work posted by a click, such as showing a dialog or running its button handler, has
 * finished before anything is read.
 */
package com.selletia.autocallrecorder;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selletia.database.Database;
import com.selletia.database.RecordingStatus;
import com.selletia.database.StoredCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallNotesActivityTest {

    private Application app;
    private Database db;
    private CallNotesActivity activity;

    @Before
    public void setUp() throws Exception {
        StoredCalls.reset();
        app = RuntimeEnvironment.getApplication();
        db = Database.getInstance(app);
    }

    /**
     * As the notes button of a call row opens it.
     */
    private CallNotesActivity open() {
        Intent intent = new Intent(app, CallNotesActivity.class);
        // CallId 5 is the id the notes are saved under, so the tests read them back with
        // db.getNotes(5). MobNo 555 is the number that the don't-record toggle stores.
        intent.putExtra("CallId", 5);
        intent.putExtra("ContactId", "7");
        intent.putExtra("MobNo", "555");
        // setup runs create, start and resume, so the layout and its initial labels exist before
        // the test reads them.
        activity = Robolectric.buildActivity(CallNotesActivity.class, intent).setup().get();
        return activity;
    }

    private void save(String subject, String notes) {
        ((EditText) activity.findViewById(R.id.edtSubject)).setText(subject);
        ((EditText) activity.findViewById(R.id.edtNotes)).setText(notes);
        // The same button both validates and saves; which toast appears depends on which field is
        // empty.
        activity.findViewById(R.id.btnAddNotes).performClick();
    }

    private String openedActivity() {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next
        // activity started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private AlertDialog blockContactDialog() {
        activity.findViewById(R.id.tvBlockContact).performClick();
        // Idling the main looper lets the dialog created by the click be shown before it is
        // fetched.
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // alertTitle is the AppCompat dialog's title view. It is read directly because AlertDialog
        // offers no title getter.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling afterwards lets the click handler and the dismissal run before the test checks
        // labels or rows.
        shadowOf(getMainLooper()).idle();
    }

    private String blockLabel() {
        return ((TextView) activity.findViewById(R.id.tvBlockContact)).getText().toString();
    }

    @Test
    public void notesAreAddedThenShownAndUpdated() {
        open();
        assertEquals("Add Notes", ((Button) activity.findViewById(R.id.btnAddNotes)).getText().toString());
        // The first save, with no stored notes, inserts them, shows Notes Added and starts the
        // tabs activity.
        save("Offer", "Call back Monday");
        assertEquals("Notes Added", ShadowToast.getTextOfLatestToast());
        assertEquals(SimpleTabsActivity.class.getName(), openedActivity());
        assertEquals("Call back Monday", db.getNotes(5).get_call_notes());

        // Opening again with the same CallId finds the stored notes, so the subject is filled in
        // and the button reads Update instead of Add Notes.
        open();
        assertEquals("Offer", ((EditText) activity.findViewById(R.id.edtSubject)).getText().toString());
        assertEquals("Update", ((Button) activity.findViewById(R.id.btnAddNotes)).getText().toString());
        // The second save replaces the text under the same call id, so getNotes(5) then returns
        // the new text.
        save("Offer", "Call back Tuesday");
        assertEquals("Call back Tuesday", db.getNotes(5).get_call_notes());
    }

    @Test
    public void notesNeedSubjectThenText() {
        open();
        // The subject is checked first: with both fields empty, only the subject toast shows.
        save("", "");
        assertEquals("Add Subject", ShadowToast.getTextOfLatestToast());
        save("Offer", "");
        assertEquals("Add Notes", ShadowToast.getTextOfLatestToast());
        // Neither failed save stored anything, so getNotes returns an object whose subject is
        // null, not null itself.
        assertEquals(null, db.getNotes(5).get_call_subject());
    }

    @Test
    public void cancelOpensTheTabs() {
        open().findViewById(R.id.btnCancel).performClick();
        assertEquals(SimpleTabsActivity.class.getName(), openedActivity());
    }

    @Test
    public void dontRecordTogglesTheNumberInTheStatusTable() {
        open();
        // The label starts as Dont Record while the number is absent from the status table.
        assertEquals("Dont Record this contact", blockLabel());
        AlertDialog dialog = blockContactDialog();
        assertEquals("Don't record this contact?", title(dialog));
        // Confirming stores 555 in the recording-status table and flips both the label and the
        // next dialog's title.
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Record this contact", blockLabel());
        assertEquals("555", db.getAllRecordingStatus().get(0).get_mobile_number());

        // The negative button leaves the table unchanged, still holding one row.
        answer(blockContactDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getAllRecordingStatus().size());

        // A fresh activity reads the stored status, so the toggled label persists across openings.
        open();
        assertEquals("Record this contact", blockLabel());
        dialog = blockContactDialog();
        assertEquals("Record this contact?", title(dialog));
        // Confirming this time removes the number, which leaves the table empty.
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dont Record this contact", blockLabel());
        assertTrue(db.getAllRecordingStatus().isEmpty());
    }

    @Test
    public void ignoredContactsListsEveryStoredNumber() {
        // The second status has no contact id; the list needs only the number to show a row.
        db.addRecordingStatus(new RecordingStatus("7", "555"));
        db.addRecordingStatus(new RecordingStatus(null, "666"));
        IgnoreContactsActivity list = Robolectric.buildActivity(IgnoreContactsActivity.class).setup().get();
        ListView numbers = (ListView) list.findViewById(R.id.list_blockContacts);
        // populateItems makes the ListView create its rows without a real layout pass, so
        // getChildAt can reach them.
        shadowOf(numbers).populateItems();
        assertEquals("555", ((TextView) numbers.getChildAt(0)).getText().toString());
        assertEquals("666", ((TextView) numbers.getChildAt(1)).getText().toString());

        // Pressing back on the ignored-contacts list starts SimpleTabsActivity.
        list.onBackPressed();
        assertEquals(SimpleTabsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppAndWhatItDoes() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about screen's content view is expected to hold the app name first and the about
        // text second, as direct children.
        ViewGroup screen = (ViewGroup) shadowOf(about).getContentView();
        assertEquals(app.getString(R.string.app_name), ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.about_text), ((TextView) screen.getChildAt(1)).getText().toString());
    }
}
