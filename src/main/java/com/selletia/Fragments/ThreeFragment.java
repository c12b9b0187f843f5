/*
 * Shows only calls whose isOutgoing() is true as a vertical list grouped into one section per
 * calendar day. Each rebuild reloads every call from the database, picks the outgoing ones and
 * collects their distinct day keys. It then builds one SectionModel of Child rows per day and sets
 * a new SectionRecyclerViewAdapter on the RecyclerView. filter repeats this and also requires the
 * lowercased contact name, or the phone number when the name is empty, to contain the search text.
 * The RecyclerView and lists are static, so the static methods rely on onViewCreated having stored
 * the view first.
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

public class ThreeFragment extends Fragment {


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
     * Day key pattern: formatting gives an eight-digit year, month and day in the default time
     * zone, and parsing a key gives midnight of that day.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    static ArrayList<Child> childList = new ArrayList<>();
    /**
     * Distinct day keys of kept calls in order of first appearance; replaced by a new list on
     * every rebuild.
     */
    static ArrayList<String> dateList;
    static ArrayList<SectionHeader> sections = new ArrayList<>();
    static ArrayList<SectionModel> sectionModelArrayList = new ArrayList<>();
    /**
     * Used only by filter, which reassigns it per day; populateRecyclerView uses a local of the
     * same name.
     */
    static ArrayList<Child> itemArrayList = new ArrayList<>();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be stored before any rebuild; onResume satisfies this because a fragment's view
        // exists before it resumes.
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
            SimpleTabsActivity.FragmentState = "ThreeFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            SimpleTabsActivity.FragmentState = "ThreeFragment";
        // Rebuilds from the database on every resume, so outgoing calls stored while the tab was
        // away show up.
        populateRecyclerView(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_three, container, false);

        return rootView;
    }

    /**
     * This method is used to add the outgoing calls to RecyclerView from Database
     */
    public static void populateRecyclerView(Context context) {

        // Every call is fetched, and outgoing ones are picked in memory in both passes below.
        ArrayList<CallLog> callLogs = com.selletia.database.Database.getInstance(context).getAllCalls();

        // Matches the fixed English layout of Date.toString(), so parsing that text recovers the
        // start time to the whole second in the default time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

        // These locals shadow the static fields of the same names, so this rebuild leaves the
        // static lists untouched and needs no clearing.
        ArrayList<SectionModel> sectionModelArrayList = new ArrayList<>();
        ArrayList<Child> itemArrayList = new ArrayList<>();

        dateList = new ArrayList<String>();
        for (CallLog record : callLogs) {
            // Only outgoing calls add day keys, so a day with only other calls gets no section.
            if (record.isOutgoing()) {
                Date d1 = null;

                try {
                    d1 = sdf1.parse(record.getStartTime().getTime().toString());

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // Day key of the call; two outgoing calls at 09:00 and 23:30 on the same local day
                // give one key and so one section.
                String cstr = sdf.format(d1);

                // Keeps only the first occurrence, so keys follow the order in which each day's
                // first outgoing call appears.
                if (dateList.contains(cstr)) {
                } else {
                    dateList.add(cstr);
                }
            }
        }


        // Each day has at least one outgoing call, so no section is empty; the full call list is
        // rescanned per day, making the work days times calls.
        for (String day : dateList) {
            itemArrayList = new ArrayList<>();
            for (CallLog r : callLogs) {
                if (r.isOutgoing()) {
                    // Length in milliseconds as a float: a start at 0 ms and an end at 65,250 ms
                    // give 65250.0.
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
            }
            Date dateTemp = null;
            try {
                // Gives midnight of the day in the default time zone, used only for the heading.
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

        // Reverses the days too: days first seen in the order A, B, C are shown as C, B, A.
        Collections.reverse(sectionModelArrayList);

        // A new adapter is built on each rebuild and replaces the previous one.
        SectionRecyclerViewAdapter sectionAdapter = new SectionRecyclerViewAdapter(context, recyclerViewType, sectionModelArrayList);
        recyclerView.setAdapter(sectionAdapter);

    }

    /**
     * Same build as populateRecyclerView, limited to outgoing calls that match text. Empty text
     * matches every outgoing call, since any string contains the empty string.
     */
    public static void filter(Context context, String text) {

        // Lowercased in the default locale to compare with lowercased contact names; phone numbers
        // are compared as stored.
        text = text.toLowerCase(Locale.getDefault());

        childList.clear();
        sections.clear();
        sectionModelArrayList.clear();

        // texti kai tou Contactn mikres grammes

        ArrayList<CallLog> callLogs = com.selletia.database.Database.getInstance(context).getAllCalls();

        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

        dateList = new ArrayList<String>();
        for (CallLog record : callLogs) {
            if (record.isOutgoing()) {

                Date d1 = null;
                String contactNametoLower;
                String phoneNumber = "";

                // Lowercased so the name match ignores case.
                contactNametoLower = record.getContactName().toLowerCase(Locale.getDefault());

                // The number is only matched when there is no contact name
                if (contactNametoLower.equals("") || contactNametoLower == null) {
                    phoneNumber = record.getPhoneNumber();
                }

                // A substring test: text "ab" matches a name containing "lab". When the name is
                // not empty, phoneNumber stays empty and can only match empty text.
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
        }


        // The outgoing and match tests are repeated so each day's rows are only matching outgoing
        // calls; dateList holds only days with such a call.
        for (String day : dateList) {
            // Replaces the static list per day, so every section keeps its own rows.
            itemArrayList = new ArrayList<>();
            for (CallLog r : callLogs) {
                if (r.isOutgoing()) {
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

        // Reverses the days: days first seen in the order A, B, C are shown as C, B, A.
        Collections.reverse(sectionModelArrayList);

        SectionRecyclerViewAdapter sectionAdapter = new SectionRecyclerViewAdapter(context, recyclerViewType, sectionModelArrayList);
        recyclerView.setAdapter(sectionAdapter);

    }

}
