/*
 * Finds the section_name text view once, when the holder is created, so a section header can be
 * relabelled on each bind.
 */
package com.selletia.autocallrecorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Section row of AdapterSectionRecycler, from the section_item layout.
 */
class SectionViewHolder extends RecyclerView.ViewHolder {

    TextView name;

    public SectionViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.section_name);
    }
}
