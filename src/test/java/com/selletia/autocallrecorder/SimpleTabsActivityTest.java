/*
 * Exercises SimpleTabsActivity end to end under Robolectric. Four calls are stored before each
 * test, and a fake contacts provider answers name and photo lookups. Each test starts the activity
 * on one tab and reads the rendered rows. The helpers find views by id anywhere in a view tree, so
 * rows are read in on-screen order, and the tall screen qualifier keeps every row laid out at
 * once. The stored calls cover both directions, a call with no contact name, and three distinct
 * days, which the grouping, filtering and per-row button tests rely on.
 */
package com.selletia.autocallrecorder;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletia.RecyclerView.ItemRecyclerViewAdapter;
import com.selletia.database.CallLog;
import com.selletia.database.StoredCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SimpleTabsActivityTest {

    /**
     * The phone's contacts: 111 is Alice, contact 7, with a photo. It keeps each cursor it hands
     * out.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so that after the activity runs a test can check that every cursor handed out
         * was closed; setUp clears it.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are whatever projection the caller asked for, and addRow needs exactly
            // one value per column. The rows below therefore assume a two-column phone lookup and
            // a one-column photo query.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a lookup whose last path segment is 111 finds a contact. Every other number
            // gets an empty cursor, so 222, 333 and 444 have no contact.
            if (uri.getLastPathSegment().equals("111"))
                cursor.addRow(new Object[]{"Alice", "7"});
            // A query whose last segment is photo gets one row holding a three-byte blob. The
            // photo test checks only that a bitmap drawable replaces the default icon.
            if (uri.getLastPathSegment().equals("photo"))
                cursor.addRow(new Object[]{new byte[]{1, 2, 3}});
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;
    private SimpleTabsActivity activity;
    private CallLog alice;
    private CallLog lastCall;

    @Before
    public void setUp() throws Exception {
        StoredCalls.reset();
        Contacts.cursors.clear();
        app = RuntimeEnvironment.getApplication();
        // Registering under ContactsContract.AUTHORITY sends the app's contacts queries to the
        // fake provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The calls are stored oldest first, with directions mixed, so newest-first ordering and
        // the direction split are visible. 444 is outgoing three days back, 333 is incoming
        // yesterday, and 111 (incoming) and 222 (outgoing) are today.
        StoredCalls.store(app, "444", "Carol", true, at(-3, 9, 0), 60000);
        StoredCalls.store(app, "333", "Bob", false, at(-1, 9, 0), 30000);
        // Two of the stored calls are kept in fields so that tests can compare a row's intent
        // extras and recording path with what was stored.
        alice = StoredCalls.store(app, "111", "Alice", false, at(0, 10, 0), 90000);
        lastCall = StoredCalls.store(app, "222", "", true, at(0, 10, 30), 45000);
    }

    private static long at(int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // The date is shifted by day, but the current seconds and milliseconds are kept. For
        // example, at(0, 10, 30) is today at 10:30 plus those seconds, which still formats as
        // 10:30.
        time.add(Calendar.DATE, day);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time.getTimeInMillis();
    }

    private View start(int tab) {
        // Each call makes a new activity. setCurrentItem picks the tab, and idling lets the pager
        // create and lay out that tab's fragment.
        activity = Robolectric.buildActivity(SimpleTabsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        // This relies on the fragment manager listing the pager's fragments in tab order.
        return activity.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // The walk is depth first, so matches come back in child order, which for a list means top
        // to bottom.
        if (root.getId() == id)
            found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id))
            texts.add(((TextView) view).getText().toString());
        return texts;
    }

    private void search(String text) {
        // The SearchView is in the action bar, so it is found from the window's decor view rather
        // than from the tab. setQuery with submit false fires only the text-change listener.
        SearchView searchView = (SearchView) views(activity.getWindow().getDecorView(), R.id.action_search).get(0);
        searchView.setQuery(text, false);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsThreeTabsAndAsksForPermissions() {
        start(0);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Incoming", tabs.getTabAt(1).getText().toString());
        assertEquals(3, tabs.getTabCount());
        // The permissions and their order must match what onCreate requests.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void allTabShowsEveryCallByDayNewestFirst() {
        View tab = start(0);
        // Days older than yesterday are labelled with the full day name and date in the default
        // locale, while today and yesterday get words instead.
        String threeDaysAgo = new SimpleDateFormat("EEEE, dd MMM yyyy").format(at(-3, 9, 0));
        assertEquals(Arrays.asList("Today", "Yesterday", threeDaysAgo), texts(tab, R.id.section_label));
        // Today's 10:30 call comes first. 222 has no contact, so its number is shown, while 111
        // shows the name from the fake provider. 333 and 444 show their numbers even though names
        // were stored with them.
        assertEquals(Arrays.asList("222", "Alice", "333", "444"), texts(tab, R.id.item_label));
        assertEquals(Arrays.asList("10:30", "10:00", "09:00", "09:00"), texts(tab, R.id.tv_time));
        // Duration is shown as minutes with two decimals: 45000 / 60000 gives 0.75min, and 90000
        // gives 1.50min.
        assertEquals(Arrays.asList("0.75min", "1.50min", "0.50min", "1.00min"), texts(tab, R.id.tv_duration));
        List<View> icons = views(tab, R.id.img_inOut);
        // The first row, 222, is outgoing and the second, 111, is incoming, and each gets its own
        // icon.
        assertEquals(R.mipmap.outgoing_icon, shadowOf(((ImageView) icons.get(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.incoming_icon, shadowOf(((ImageView) icons.get(1)).getDrawable()).getCreatedFromResId());
        // Every contacts cursor the adapter opened must be closed once the rows are drawn.
        for (Cursor cursor : Contacts.cursors)
            assertTrue(cursor.isClosed());
    }

    @Test
    public void aRowBoundAgainDropsTheEarlierContactsPhoto() {
        Date now = new Date();
        // 111 has a photo in the fake provider and 999 has no contact. Rebinding one row from the
        // first to the second therefore shows whether the old photo is cleared.
        RecyclerView.Adapter adapter = new ItemRecyclerViewAdapter(app, new ArrayList<>(Arrays.asList(
                new Child("111", 1000f, 1, null, false, now, 1), new Child("999", 1000f, 2, null, false, now, 2))));
        // Creating and binding directly, without a RecyclerView, tests reuse of a single holder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        ImageView photo = (ImageView) row.itemView.findViewById(R.id.imgProfilePic);

        adapter.bindViewHolder(row, 0);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.mipmap.user_icon, shadowOf(photo.getDrawable()).getCreatedFromResId());
        adapter.bindViewHolder(row, 1);
        // The second bind must reset the photo to user_icon, or the reused row would keep the
        // earlier contact's photo.
        assertEquals(R.mipmap.user_icon, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void incomingTabShowsOnlyIncomingCalls() {
        // The incoming tab holds 111, shown by name, and 333, newest first.
        assertEquals(Arrays.asList("Alice", "333"), texts(start(1), R.id.item_label));
    }

    @Test
    public void outgoingTabShowsOnlyOutgoingCalls() {
        // The outgoing tab holds 222 and 444, newest first.
        assertEquals(Arrays.asList("222", "444"), texts(start(2), R.id.item_label));
    }

    /**
     * In German, whose day and month names are not those of the stored dates' text.
     */
    @Test
    @Config(qualifiers = "+de")
    public void searchNarrowsTheTabThatShows() {
        View all = start(0);
        // Matching ignores case, so ALI finds the named contact.
        search("ALI");
        assertEquals(Arrays.asList("Alice"), texts(all, R.id.item_label));
        // Clearing the text restores all four rows.
        search("");
        assertEquals(4, texts(all, R.id.item_label).size());

        // Starting on the incoming tab makes FragmentState name that tab, so the search reaches
        // its filter. bo matches the name stored with 333 even though that row shows the number.
        View incoming = start(1);
        search("bo");
        assertEquals(Arrays.asList("333"), texts(incoming, R.id.item_label));

        // A call with no contact name is matched by its number.
        View outgoing = start(2);
        search("22");
        assertEquals(Arrays.asList("222"), texts(outgoing, R.id.item_label));
    }

    @Test
    public void callButtonCallsOnlyWithPermission() {
        View tab = start(0);
        // The first call button belongs to the newest row, 222.
        View callButton = views(tab, R.id.imagCall).get(0);
        // Clearing drops intents started during startup, so a null below means the click itself
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        // Permission is checked when the button is clicked, so the same button behaves differently
        // after grantPermissions.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        callButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        callButton.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the row's number as a tel URI.
        assertEquals("tel:222", call.getDataString());
    }

    @Test
    public void notesButtonOpensThatCallsNotes() {
        // Index 1 is the second row, 111, to which the fake provider gives contact id 7.
        views(start(0), R.id.img_editNote).get(1).performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallNotesActivity.class.getName(), notes.getComponent().getClassName());
        // CallId is the stored row's id, so notes attach to this call and not merely to its
        // number.
        assertEquals(alice.getId(), notes.getIntExtra("CallId", 0));
        assertEquals("7", notes.getStringExtra("ContactId"));
        assertEquals("111", notes.getStringExtra("MobNo"));
    }

    @Test
    public void playButtonPlaysThatCallsRecording() {
        // The last call's recording path is registered with the shadow player as 45 seconds long
        // with no preparation delay, so the player can prepare and play it.
        DataSource recording = DataSource.toDataSource(lastCall.getPathToRecording());
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(45000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer made, so the test can confirm that
        // exactly one was created for the click.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        // Row 0 is the outgoing 222 call, whose recording was registered above.
        views(start(0), R.id.img_PlayAudio).get(0).performClick();

        assertEquals(1, players.size());
        assertEquals(recording, shadowOf(players.get(0)).getDataSource());
        // isPlaying being true shows the player was started, not only created.
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void menuOpensIgnoredContactsAndAbout() {
        start(0);
        // clickMenuItem returns the handler's result, which is true for both handled items.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_ignore_contacts));
        assertEquals(IgnoreContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
