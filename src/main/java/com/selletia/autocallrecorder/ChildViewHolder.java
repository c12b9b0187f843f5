/*
 * Looks up the row's three text views once, when the holder is made, so code that binds a call row
 * can set them without searching the row again.
 */
package com.selletia.autocallrecorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Call row of AdapterSectionRecycler, from the item_layout layout.
 */
class ChildViewHolder extends RecyclerView.ViewHolder {

    TextView mContactName, mTimeView, mDateView;

    public ChildViewHolder(View itemView) {
        super(itemView);
        mContactName = itemView.findViewById(R.id.contact_name);
        mTimeView = itemView.findViewById(R.id.time_view);
        mDateView = itemView.findViewById(R.id.date_view);
    }
}
