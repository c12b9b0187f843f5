/*
 * Turns each RecordingStatus into a list row that shows only its stored mobile number.
 */
package com.selletia.autocallrecorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selletia.database.RecordingStatus;

import java.util.ArrayList;

/**
 * Rows of the ignored-contacts list. The row layout is a single TextView that shows the number.
 */
public class IgnoreContactsListAdapter extends ArrayAdapter<RecordingStatus> {

    public IgnoreContactsListAdapter(Context context, int resource, ArrayList<RecordingStatus> contacts) {
        super(context, resource, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row from resource. The cast holds only while
        // that layout's root is a TextView, and setText then replaces whatever text the base
        // adapter put there.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).get_mobile_number());
        return row;
    }
}
