/*
 * Builds a three-page tab strip of call lists, asks for the call and contacts permissions, and
 * routes search text to whichever tab's fragment FragmentState names. onCreate must run first so
 * that the pager and tabs exist. onCreateOptionsMenu then wires the SearchView, and every change
 * to its text calls the static filter of one fragment class. The static FragmentState is the only
 * link between the pager and the search box, so searches always go to whichever tab set it last.
 */
package com.selletia.autocallrecorder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.selletia.Fragments.OneFragment;
import com.selletia.Fragments.ThreeFragment;
import com.selletia.Fragments.TwoFragment;

/**
 * The start: tabs of all, incoming and outgoing calls, with a search box and the menu.
 */
public class SimpleTabsActivity extends AppCompatActivity {

    /**
     * Names the tab that shows; each tab sets it when it becomes the one shown.
     */
    public static String FragmentState = "OneFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);

        // The fragments are made once here, and the pager adapter hands back these same instances.
        // titles is indexed by the same position, so both arrays must keep the same length and
        // order.
        final Fragment[] tabs = {new OneFragment(), new TwoFragment(), new ThreeFragment()};
        final String[] titles = {"All", "Incoming", "Outgoing"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // ItemRecyclerViewAdapter needs these for its call button and its contact-name lookup.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit action; filtering
                // already happens on every text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any value other than the two names, including the initial one, sends the text to
                // OneFragment, the All tab. For example, FragmentState "TwoFragment" with the text
                // "bo" calls TwoFragment.filter(this, "bo").
                if (FragmentState.equals("TwoFragment"))
                    TwoFragment.filter(SimpleTabsActivity.this, newText);
                else if (FragmentState.equals("ThreeFragment"))
                    ThreeFragment.filter(SimpleTabsActivity.this, newText);
                else
                    OneFragment.filter(SimpleTabsActivity.this, newText);
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item opens its screen and returns true; any other id is passed to the
        // superclass.
        if (item.getItemId() == R.id.action_ignore_contacts) {
            startActivity(new Intent(this, IgnoreContactsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutUsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
