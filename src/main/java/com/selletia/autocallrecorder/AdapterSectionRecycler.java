/*
 * Adapter for the sectioned recycler view library, with SectionHeader as sections and Child as
 * items. The library calls the section and child create/bind methods by position. Headers show
 * only the date part of section.sectionText. Children show the number, the raw duration value and
 * the call's full short date and time.
 */
package com.selletia.autocallrecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

class AdapterSectionRecycler extends SectionRecyclerViewAdapter<SectionHeader, Child, SectionViewHolder, ChildViewHolder> {
    int Todayscount = 0;
    int Allcount = 0;
    Context context;
    public AdapterSectionRecycler(Context context, List<SectionHeader> sectionItemList) {
        super(context, sectionItemList);
        this.context = context;
    }

    @Override
    public SectionViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.section_item, sectionViewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout,childViewGroup,false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, SectionHeader section) {
        // The no-argument SimpleDateFormat uses the locale's short date and time joined by a
        // space, or by a comma and a space in current locale data. The split keeps only the date
        // part.
        SimpleDateFormat format = new SimpleDateFormat();
        String date = format.format(section.sectionText);
        // The pattern ",? " splits at each space, taking an optional comma before it. dt[0] is
        // therefore the text before the first such break.
        String[] dt = date.split(",? ");
        String day = dt[0].trim();
        sectionViewHolder.name.setText(day);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int sectionPosition, int childPosition, Child child) {
        childViewHolder.mContactName.setText(child.getNumber());
        // The raw float is shown here, for example 90000.0, not converted to minutes.
        childViewHolder.mTimeView.setText(String.valueOf(child.getTime()));
        childViewHolder.mDateView.setText(new SimpleDateFormat().format(child.getCallTime()));
    }
}
