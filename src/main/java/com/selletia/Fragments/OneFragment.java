/*
 * Shows every call returned by the database as a vertical list grouped into one section per
 * calendar day. Each rebuild reloads all calls and collects their distinct day keys in a first
 * pass. A second pass builds one SectionModel of Child rows per day, and the result is set on the
 * RecyclerView through a new SectionRecyclerViewAdapter. filter does the same but keeps only calls
 * whose lowercased contact name, or phone number when the name is empty, contains the search text.
 * The RecyclerView and the working lists are static, so both static methods depend on
 * onViewCreated having stored the view first.
 */
package com.selletia.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletia.RecyclerView.RecyclerViewType;
import com.selletia.RecyclerView.SectionModel;
import com.selletia.RecyclerView.SectionRecyclerViewAdapter;
import com.selletia.autocallrecorder.Child;
import com.selletia.autocallrecorder.R;
import com.selletia.autocallrecorder.SectionHeader;
import com.selletia.autocallrecorder.SimpleTabsActivity;
import com.selletia.database.CallLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class OneFragment extends Fragment {


    protected static final String RECYCLER_VIEW_TYPE = "recycler_view_type";
    /**
     * Static so populateRecyclerView and filter can set its adapter without an instance; it holds
     * the list of the view most recently created by this class.
     */
    private static RecyclerView recyclerView;
    /**
     * Passed unchanged to every adapter this class builds.
     */
    private static RecyclerViewType recyclerViewType;
    /**
     * Day key pattern shared by grouping and headings: formatting gives an eight-digit year, month
     * and day in the default time zone, and parsing a key gives midnight of that day.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    static ArrayList<Child> childList = new ArrayList<>();
    /**
     * Distinct day keys in order of first appearance among the kept calls; replaced by a new list
     * on every rebuild.
     */
    static ArrayList<String> dateList;
    static ArrayList<SectionHeader> sections = new ArrayList<>();
    static ArrayList<SectionModel> sectionModelArrayList = new ArrayList<>();
    /**
     * Reassigned to a fresh list for each day, so every section holds its own row list.
     */
    static ArrayList<Child> itemArrayList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view from onCreateView. It must be stored here before any rebuild,
        // and onResume satisfies this because a fragment's view exists before it resumes.
        recyclerView = getView().findViewById(R.id.sectioned_recycler_view);

        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // re-measure itself when rows change.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager resumes the page beside the shown one too, so the tab also reports itself
        // when it becomes the one shown.
        if (isVisibleToUser)
            SimpleTabsActivity.FragmentState = "OneFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            SimpleTabsActivity.FragmentState = "OneFragment";
        // Rebuilds from the database on every resume, so calls stored while the tab was away show
        // up.
        populateRecyclerView(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);

        return rootView;
    }


    /**
     * This method is used to add all available data to RecyclerView from Database
     */
    public static void populateRecyclerView(Context context) {
        // These lists are static and shared by populateRecyclerView and filter, so they are
        // emptied before each rebuild.
        itemArrayList.clear();
        sectionModelArrayList.clear();
        childList.clear();
        sections.clear();

        ArrayList<CallLog> callLogs = com.selletia.database.Database.getInstance(context).getAllCalls();

        // Matches the fixed English layout of Date.toString(), so parsing that text recovers the
        // start time to the whole second in the default time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

        dateList = new ArrayList<String>();
        for (CallLog record : callLogs) {
            Date d1 = null;

            try {
                d1 = sdf1.parse(record.getStartTime().getTime().toString());

            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // Day key of the call; two calls at 09:00 and 23:30 on the same local day give one key
            // and so one section.
            String cstr = sdf.format(d1);

            // Keeps only the first occurrence, so keys follow the order in which each day's first
            // call appears.
            if (dateList.contains(cstr)) {
            } else {
                dateList.add(cstr);
            }
        }


        // Every day in dateList has at least one call, so no section is empty; the full call list
        // is rescanned per day, making the work days times calls.
        for (String day : dateList) {
            itemArrayList = new ArrayList<>();
            for (CallLog r : callLogs) {
                // Length in milliseconds as a float: a start at 0 ms and an end at 65,250 ms give
                // 65250.0.
                float duration = (r.getEndTime().getTimeInMillis() - r.getStartTime().getTimeInMillis());
                Date dt = null;
                try {
                    dt = sdf1.parse(r.getStartTime().getTime().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same pattern as sdf, so dts compares directly with the keys in dateList.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

                String dts = dayFormat.format(dt);

                if (day.equals(dts)) {
                    itemArrayList.add(new Child(r.getPhoneNumber(), duration, r.getId(), r.getPathToRecording(), r.isOutgoing(), r.getStartTime().getTime(), r.getId()));
                }
            }
            Date dateTemp = null;
            try {
                // Gives midnight of the day in the default time zone, used only to build the
                // heading.
                dateTemp = sdf.parse(day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Heading holds the full weekday name, two-digit day of month, short month name and
            // four-digit year in the default locale.
            SimpleDateFormat labelFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

            // Reverses rows within a day: calls fetched as X then Y are shown as Y then X.
            Collections.reverse(itemArrayList);
            sectionModelArrayList.add(new SectionModel(labelFormat.format(dateTemp.getTime()), itemArrayList));
        }

        // Reverses the days as well: days first seen in the order A, B, C are shown as C, B, A.
        Collections.reverse(sectionModelArrayList);

        // A new adapter is built on each rebuild and replaces the previous one.
        SectionRecyclerViewAdapter sectionAdapter = new SectionRecyclerViewAdapter(context, recyclerViewType, sectionModelArrayList);
        recyclerView.setAdapter(sectionAdapter);

    }

    /**
     * Same build as populateRecyclerView with a match test added. Empty text matches every call,
     * since any string contains the empty string, so it yields the full list.
     */
    public static void filter(Context context, String text) {

        if (text != null) {
            // Lowercased in the default locale to compare with lowercased contact names; phone
            // numbers are compared as stored.
            text = text.toLowerCase(Locale.getDefault());
        }

        childList.clear();
        sections.clear();
        sectionModelArrayList.clear();

        ArrayList<CallLog> callLogs = com.selletia.database.Database.getInstance(context).getAllCalls();

        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

        dateList = new ArrayList<String>();
        for (CallLog record : callLogs) {
            Date d1 = null;
            String contactNametoLower;
            String phoneNumber = "";

            // Lowercased so the name match ignores case.
            contactNametoLower = record.getContactName().toLowerCase(Locale.getDefault());

            // The number is only matched when there is no contact name
            if (contactNametoLower.equals("") || contactNametoLower == null) {
                phoneNumber = record.getPhoneNumber();
            }

            // A substring test: text "ab" matches a name containing "lab". When the name is not
            // empty, phoneNumber stays empty and can only match empty text.
            if (contactNametoLower.contains(text) || phoneNumber.contains(text)) {
                try {
                    d1 = sdf1.parse(record.getStartTime().getTime().toString());

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                String cstr = sdf.format(d1);

                if (dateList.contains(cstr)) {
                } else {
                    dateList.add(cstr);
                }
            }
        }


        // The match test is repeated here so each day's rows are only matching calls; dateList
        // holds only days with a match, so no section is empty.
        for (String day : dateList) {
            itemArrayList = new ArrayList<>();
            for (CallLog r : callLogs) {
                String contactNametoLower;
                String phoneNumber = "";

                contactNametoLower = r.getContactName().toLowerCase(Locale.getDefault());

                if (contactNametoLower.equals("") || contactNametoLower == null) {
                    phoneNumber = r.getPhoneNumber();
                }

                if (contactNametoLower.contains(text) || phoneNumber.contains(text)) {
                    float duration = (r.getEndTime().getTimeInMillis() - r.getStartTime().getTimeInMillis());
                    Date dt = null;
                    try {
                        dt = sdf1.parse(r.getStartTime().getTime().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

                    String dts = dayFormat.format(dt);

                    if (day.equals(dts)) {
                        itemArrayList.add(new Child(r.getPhoneNumber(), duration, r.getId(), r.getPathToRecording(), r.isOutgoing(), r.getStartTime().getTime(), r.getId()));
                    }
                }
            }
            Date dateTemp = null;
            try {
                dateTemp = sdf.parse(day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat labelFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

            Collections.reverse(itemArrayList);
            sectionModelArrayList.add(new SectionModel(labelFormat.format(dateTemp.getTime()), itemArrayList));
        }

        Collections.reverse(sectionModelArrayList);

        SectionRecyclerViewAdapter sectionAdapter = new SectionRecyclerViewAdapter(context, recyclerViewType, sectionModelArrayList);
        recyclerView.setAdapter(sectionAdapter);

    }

}
