/*
 * Checks under Robolectric that AdapterSectionRecycler lays out each SectionHeader as a date row
 * followed by one row per Child. The test builds two sections and attaches the adapter to a
 * RecyclerView with a vertical LinearLayoutManager. It then forces a measure and layout pass and
 * reads text straight from the laid-out child views.
 */
package com.selletia.autocallrecorder;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdapterSectionRecyclerTest {

    private static String text(RecyclerView list, int position, int id) {
        // Reads a text view inside the child at a layout index. This works only because every row
        // is on screen, so the child index equals the adapter position.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachDayFollowedByItsCalls() {
        Application app = RuntimeEnvironment.getApplication();
        Date monday = new GregorianCalendar(2026, 11, 14, 9, 30).getTime();
        Date tuesday = new GregorianCalendar(2026, 11, 15, 18, 5).getTime();
        List<SectionHeader> sections = new ArrayList<>();
        sections.add(new SectionHeader(Arrays.asList(new Child("111", 90000f, 1, null, false, monday, 1),
                new Child("222", 30000f, 2, null, true, monday, 2)), monday));
        sections.add(new SectionHeader(Arrays.asList(new Child("333", 45000f, 3, null, false, tuesday, 3)), tuesday));

        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new AdapterSectionRecycler(app, sections));
        // Without an explicit measure and layout the RecyclerView has no size and creates no child
        // views. The 2000-pixel height leaves room for all five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // Two section rows plus three call rows give five children.
        assertEquals(5, list.getChildCount());
        assertEquals("12/14/26", text(list, 0, R.id.section_name));
        assertEquals("111", text(list, 1, R.id.contact_name));
        // The test expects the float passed as the second Child argument, printed in Java's
        // default float form, so 90000f reads back as 90000.0.
        assertEquals("90000.0", text(list, 1, R.id.time_view));
        assertEquals("222", text(list, 2, R.id.contact_name));
        assertEquals("12/15/26", text(list, 3, R.id.section_name));
        assertEquals("333", text(list, 4, R.id.contact_name));
        // The pattern accepts an optional comma and any non-word character before the AM/PM
        // marker, such as a plain space or a narrow no-break space, since short date-time formats
        // differ in these separators.
        assertTrue(text(list, 4, R.id.date_view).matches("12/15/26,? 6:05\\WPM"));
    }
}
