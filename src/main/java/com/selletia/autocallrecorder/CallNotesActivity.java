/*
 * Edits the subject and notes of one call and controls whether the call's number is recorded.
 * onCreate reads the call id, contact id and number from the intent extras. It then loads any
 * stored notes, which choose between "Add Notes" and "Update". It also checks the recording-status
 * store for the number, which sets the lock icon and the block label. Saving needs both fields
 * filled, writes to Database, then starts SimpleTabsActivity. The block label opens a dialog; its
 * Yes button flips the number between being in and out of the store and updates the label, icon
 * and flag to match.
 */
package com.selletia.autocallrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selletia.database.CallNotes;
import com.selletia.database.Database;
import com.selletia.database.RecordingStatus;

import java.util.ArrayList;

public class CallNotesActivity extends AppCompatActivity {
    EditText edtSubject,edtNotes;
    ImageView imgLockUnlock;
    Button btnCancel,btnAddNotes;
    String MobNo;
    TextView tvBlockContact;
    /**
     * True while MobNo has a row in the recording-status store. Adding a row is reported to the
     * user as turning recording off for that number.
     */
    boolean NumberAddedInDb = false;
    int callId;
    /**
     * Chooses whether saving updates the existing notes or adds new ones.
     */
    boolean NotesAdded = false;
    String ContactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_notes);

        // Get call id, contact id and mobile number passed by the caller
        Bundle extras = getIntent().getExtras();
            // Without extras, callId stays 0 and both strings stay null.
            if (extras != null) {
                callId = extras.getInt("CallId");
                ContactId = extras.getString("ContactId");
                MobNo = extras.getString("MobNo");
            }

            edtSubject = findViewById(R.id.edtSubject);
            edtNotes = findViewById(R.id.edtNotes);

            imgLockUnlock = findViewById(R.id.img_LockUnlock);
            // Closed lock is the default; it switches to the open lock below when the number is
            // found in the store.
            imgLockUnlock.setImageResource(R.mipmap.baseline_lock_white_18);

            btnAddNotes = findViewById(R.id.btnAddNotes);

           // Checking if Notes is already added or not
            CallNotes callnotes = Database.getInstance(getApplicationContext()).getNotes(callId);

            // A stored subject means the call already has notes, so the fields are prefilled.
            if (callnotes.get_call_subject() != null) {
                String Subject = callnotes.get_call_subject();
                String Notes = callnotes.get_call_notes();

                edtSubject.setText(Subject);
                edtNotes.setText(Notes);
                btnAddNotes.setText("Update");

                NotesAdded = true;
            } else {
                NotesAdded = false;
                btnAddNotes.setText("Add Notes");
            }

            btnCancel = findViewById(R.id.btnCancel);

            // Starts the tabs screen; this activity is not finished here.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), SimpleTabsActivity.class);
                    startActivity(i);
                }
            });

            btnAddNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The subject is checked first, so with both fields empty only "Add Subject"
                    // is shown.
                    if (!edtSubject.getText().toString().equals("") && edtSubject.getText() != null) {
                        if (!edtNotes.getText().toString().equals("") && edtNotes.getText() != null) {
                            Database db = Database.getInstance(getApplicationContext());

                            //if notes is not added than add notes
                            if (NotesAdded) {
                                db.updateCallNotes(callId, edtSubject.getText().toString(), edtNotes.getText().toString());
                            } else
                                db.addCallNotes(new CallNotes(callId, edtSubject.getText().toString(), edtNotes.getText().toString()));

                            // After saving, the tabs screen is started and the toast is shown over
                            // it.
                            Intent i = new Intent(getApplicationContext(), SimpleTabsActivity.class);
                            startActivity(i);

                            Toast.makeText(getApplicationContext(), "Notes Added", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getApplicationContext(), "Add Notes", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getApplicationContext(), "Add Subject", Toast.LENGTH_LONG).show();
                }
            });

            tvBlockContact = findViewById(R.id.tvBlockContact);
            Database db = Database.getInstance(getApplicationContext());
            ArrayList<RecordingStatus> contacts = db.getAllRecordingStatus();

            // Every row is scanned with an exact string match, so the same number written
            // differently (spacing, prefix) does not match.
            for (RecordingStatus cn : contacts) {
                if (cn.get_mobile_number().equals(MobNo))
                    NumberAddedInDb = true;
            }

            // When listed, the label offers to record the number again and the lock shows open.
            if (NumberAddedInDb) {
                tvBlockContact.setText("Record this contact");
                imgLockUnlock.setImageResource(R.mipmap.baseline_lock_open_white_18);
            } else {
                tvBlockContact.setText("Dont Record this contact");
                NumberAddedInDb = false;
            }

            tvBlockContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecordContactDialog();
                }
            });
        }

        /**
         * The title follows the current flag. Yes applies the opposite state to the store, label,
         * icon and flag together; Cancel changes nothing.
         */
        public void showRecordContactDialog () {

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.custom_dialog, null);
            dialogBuilder.setView(dialogView);
            final TextView tvCancelRecording = dialogView.findViewById(R.id.tvCancelRecording);
            if (NumberAddedInDb) {
                dialogBuilder.setTitle("Record this contact?");
            } else {
                dialogBuilder.setTitle("Don't record this contact?");
            }

            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (NumberAddedInDb) {
                        tvCancelRecording.setText(MobNo);
                        Database db = Database.getInstance(getApplicationContext());
                        // Removes by number, so the exact MobNo text must match the stored row.
                        db.removeContact(MobNo);

                        Toast.makeText(getApplicationContext(), "Recording enable for this contact", Toast.LENGTH_LONG).show();
                        tvBlockContact.setText("Dont Record this contact");
                        NumberAddedInDb = false;
                        imgLockUnlock.setImageResource(R.mipmap.baseline_lock_white_18);

                    } else {
                        imgLockUnlock.setImageResource(R.mipmap.baseline_lock_open_white_18);
                        Database dbHandler = Database.getInstance(getApplicationContext());
                        // ContactId is null when the call's number matched no contact in the list
                        // row that opened this screen.
                        dbHandler.addRecordingStatus(new RecordingStatus(ContactId, MobNo));
                        Toast.makeText(getApplicationContext(), "Recording disable for this contact", Toast.LENGTH_LONG).show();
                        tvBlockContact.setText("Record this contact");
                        NumberAddedInDb = true;
                    }
                }
            });

            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which){
                dialog.dismiss();
            }
            });
            AlertDialog b = dialogBuilder.create();
            b.show();
        }

    }
