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
     * Static, and built with this activity as its context, so it remains reachable after the
     * activity goes away.
     */
    public static IgnoreContactsListAdapter ignoreContactsAdapter;
    ListView lvIgnoreContacts;
    ArrayList<RecordingStatus> ListIgnoreContacts = new ArrayList<RecordingStatus>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore_contacts);
        lvIgnoreContacts = (ListView)findViewById(R.id.list_blockContacts);
        ListIgnoreContacts = Database.getInstance(getApplicationContext()).getAllRecordingStatus();

        ignoreContactsAdapter = new IgnoreContactsListAdapter(this,R.layout.ignore_contacts_list,ListIgnoreContacts);
        lvIgnoreContacts.setAdapter(ignoreContactsAdapter);

        ignoreContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Back opens the tabs screen as a new activity and does not finish this one.
        Intent i = new Intent(this, SimpleTabsActivity.class);
        startActivity(i);

    }
}
