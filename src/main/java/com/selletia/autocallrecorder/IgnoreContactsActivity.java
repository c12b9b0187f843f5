package com.selletia.autocallrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.selletia.database.Database;
import com.selletia.database.RecordingStatus;

import java.util.ArrayList;

/**
 * Lists the numbers excluded from recording, as read from the RecordingStatus table when created.
 */
public class IgnoreContactsActivity extends AppCompatActivity {

    /**
     * Built with this activity as its context, and held by this activity alone.
     */
    public IgnoreContactsListAdapter ignoreContactsAdapter;
    ListView lvIgnoreContacts;
    ArrayList<RecordingStatus> ListIgnoreContacts = new ArrayList<RecordingStatus>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore_contacts);
        lvIgnoreContacts = findViewById(R.id.list_blockContacts);
        ListIgnoreContacts = Database.getInstance(getApplicationContext()).getAllRecordingStatus();

        ignoreContactsAdapter = new IgnoreContactsListAdapter(this,R.layout.ignore_contacts_list,ListIgnoreContacts);
        lvIgnoreContacts.setAdapter(ignoreContactsAdapter);

        ignoreContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Back returns to the tabs screen below, which finishes this one; with none below, a
        // new one opens.
        Intent i = new Intent(this, SimpleTabsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);

    }
}
