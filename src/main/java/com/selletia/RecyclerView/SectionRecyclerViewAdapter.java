/*
 * Builds the outer list of the call history, with one row per SectionModel. Each row holds a label
 * and a nested vertical RecyclerView of that section's calls, drawn by ItemRecyclerViewAdapter. A
 * label equal to today's or yesterday's formatted date is shown as "Today" or "Yesterday"; any
 * other label is shown as stored.
 */
package com.selletia.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selletia.autocallrecorder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {


    private Context context;
    private RecyclerViewType recyclerViewType;
    private ArrayList<SectionModel> sectionModelArrayList;

    public SectionRecyclerViewAdapter(Context context, RecyclerViewType recyclerViewType, ArrayList<SectionModel> sectionModelArrayList) {
        this.context = context;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_custom_row_layout, parent, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        final SectionModel sectionModel = sectionModelArrayList.get(position);
        // Labels are compared as text. They turn into words only if stored in this exact
        // default-locale pattern: full weekday, two-digit day, short month and four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");
        String todayDate = dateFormat.format(new Date());
        String yesterdayDate = dateFormat.format(yesterday());
        if(sectionModel.getSectionLabel().equals(todayDate))
            holder.sectionLabel.setText("Today");
        else if (sectionModel.getSectionLabel().equals(yesterdayDate))
            holder.sectionLabel.setText("Yesterday");
        else
            holder.sectionLabel.setText(sectionModel.getSectionLabel());

        // Create layout manager
        holder.itemRecyclerView.setHasFixedSize(true);
        // The inner list does not scroll on its own, so scroll gestures go to the outer list.
        holder.itemRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        holder.itemRecyclerView.setLayoutManager(layoutManager);

        // Create sub item view adapter
        ItemRecyclerViewAdapter itemRecyclerViewAdapter;
        // A fresh inner adapter is built on every bind, so a recycled row always shows the list of
        // the section at this position.
        itemRecyclerViewAdapter = new ItemRecyclerViewAdapter(
                context, sectionModel.getItemArrayList());

        holder.itemRecyclerView.setAdapter(itemRecyclerViewAdapter);

    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionLabel;

        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);

            sectionLabel = itemView.findViewById(R.id.section_label);

            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);

        }
    }


    /**
     * Calendar.add rolls across month and year boundaries; the first of a month gives the last day
     * of the previous month. The time of day is kept, but only the formatted date is compared.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }
}
