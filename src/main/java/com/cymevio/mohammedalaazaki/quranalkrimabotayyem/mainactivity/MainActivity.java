/*
 * Hosts the three-tab main screen, a toolbar with playlist, privacy and search actions, and a
 * banner ad that a background thread reloads. Typing in the search box rebuilds the static
 * searchname list from startscreen.nameandid and swaps main.lista to the inner adapterlist; an
 * empty query restores main.adapterlist. Liking a row in the search results writes the favourite
 * through sqldb, mirrors it in startscreen.numqarimof and resets mofadla.lista's adapter so the
 * favourites tab redraws. The admob flag, set in onCreate and onResume and cleared in onPause and
 * onStop, keeps the ad loop running or lets it end.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.isdawnloaded;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.nameandidqari;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mofadlalist.mofadla;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        main.OnFragmentInteractionListener,
        mofadla.OnFragmentInteractionListener ,
        isdawnloaded.OnFragmentInteractionListener{

    Activity activity;
    boolean admob;
    /**
     * Static handle to the running activity for other classes; onDestroy clears it.
     */
    public static Context c;
    public static FragmentManager fragmentManager;
    /**
     * Filled by the search listener and read by adapterlist, so both always see the same result
     * list.
     */
    public static ArrayList<nameandidqari> searchname = new ArrayList<>();
    sqldb sqldb;
    SearchView searchView;
    MenuItem searchmenu;
    Toolbar toolbar;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Platform FragmentManager, kept static so other classes can show platform
        // DialogFragments.
        fragmentManager = getFragmentManager();
        activity = this;
        admob = true;
        c = this;
        TabLayout tabLayout = findViewById(R.id.tablayput);
        sqldb = new sqldb(this);

        // Must run before the tab listener can fire, because onTabSelected uses searchmenu, which
        // settoolbar assigns.
        settoolbar();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mainlist));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.moftdlalist));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.isdawnloaded));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // The tab count, 3 after the three addTab calls, sets the number of pages pageradapter
        // serves.
        pageradapter adapter = new pageradapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Together with the tab listener below, this keeps tabs and pages in step in both
        // directions: a swipe selects the tab, a tab tap moves the page.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Search filters only the first tab's list, so the search item is hidden on the
                // other two tabs.
                if (tab.getPosition()!=0){
                    searchmenu.setVisible(false);
                }else {
                    searchmenu.setVisible(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //admob
        mAdView = findViewById(R.id.adViewmain);
        // The banner stays hidden until an ad actually loads, and hides again when a load fails or
        // the ad is closed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }
        });
        // Started after the listener is attached, so the first load already reports to it;
        // onResume sees the thread alive and does not start a second one.
        thad.start();
        //end admob
    }

    public void settoolbar(){

        toolbar = findViewById(R.id.toolbarmainac);
        toolbar.inflateMenu(R.menu.menu_mainactivity);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id==R.id.playlistimgmain){
                    startActivity(new Intent(MainActivity.this,playlist.class));
                }
                else if (id==R.id.privacy){
                    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://privacy.example/home"));
                    startActivity(i);
                }
                return true;
            }
        });
        // Looked up only after inflateMenu, because before that the menu item does not exist.
        searchmenu = toolbar.getMenu().findItem(R.id.searchmainactivity);
        toolbar.setTitle(R.string.mainpage);

        searchView = (SearchView) MenuItemCompat.getActionView(searchmenu);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each keystroke rebuilds the results from scratch rather than narrowing the
                // previous ones.
                searchname.clear();


                if (newText.isEmpty()){
                    main.lista.setAdapter(main.adapterlist);
                    return true;
                }

                for (int i = 0;i<startscreen.nameandid.size();i++){

                    // Only the query is lowercased and trimmed, so " Ab " becomes "ab" and matches
                    // names that contain "ab" as stored.
                    if (startscreen.nameandid.get(i).getName().contains(newText.toLowerCase().trim())){
                        searchname.add(startscreen.nameandid.get(i));

                    }
                }
                // A new adapter instance on each change makes the list redraw with the current
                // searchname.
                main.lista.setAdapter(new adapterlist());

                return true;
            }
        });


    }

    ////button like list mainactivity
    class adapterlist extends BaseAdapter {
        @Override
        public int getCount() {
            return searchname.size();
        }
        @Override
        public Object getItem(int position) {
            return searchname.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Inflates a fresh row on every call instead of reusing convertView, attaches the like
         * listener, then marks the star liked when the row's id is already in
         * startscreen.numqarimof.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = getLayoutInflater().inflate(R.layout.rowmain,null);
            TextView name = convertView.findViewById(R.id.txtname);

            LikeButton likeButton = convertView.findViewById(R.id.star);

            name.setText(searchname.get(startscreen.numqari.get(position)).getName());

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The value stored is the entry of startscreen.numqari at the row's id; it
                    // goes into the database and the in-memory favourites, which must stay in
                    // step.
                    sqldb.insertmofadla(startscreen.numqari.get(searchname.get(position).getId()));
                    startscreen.numqarimof.add(startscreen.numqari.get(searchname.get(position).getId()));

                     // Resetting the favourites tab's adapter makes that list redraw with the new
                     // entry.
                     mofadla.lista.setAdapter(mofadla.listadapter);

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    sqldb.deletemofadla(startscreen.numqari.get(searchname.get(position).getId()));
                    // Removes matching values from the in-memory favourites so they agree with the
                    // database row just deleted.
                    for (int i = 0; i<startscreen.numqarimof.size();i++) {
                        if (startscreen.numqarimof.get(i) ==startscreen.numqari.get(searchname.get(position).getId())){
                            startscreen.numqarimof.remove(i);
                        }
                    }
                    mofadla.lista.setAdapter(mofadla.listadapter);
                }
            });



            // Restores the liked state of rows that are already favourites, because every row is
            // inflated new.
            for (int i =0; i<startscreen.numqarimof.size();i++){
                if (searchname.get(position).getId()==startscreen.numqarimof.get(i)){
                    likeButton.setLiked(true);
                }
            }

            return convertView;
        }
    }
    //end button in list mainactivity


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * Ad refresh loop. It initializes MobileAds once, then requests a new ad every 31 s while
     * admob is true.
     */
    Thread thad = new Thread(){
        @Override
        public void run() {
            super.run();

            // Each thread that runs this loop initializes MobileAds before its first request.
            MobileAds.initialize(MainActivity.this,"ca-app-pub-0000000000000000~0000000000");

            // Once admob is false the loop exits and the thread ends; onResume starts a new one.
            while (admob){
                // loadAd runs on the UI thread; the background thread only schedules it there and
                // waits.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                });
                try {
                    // At most one request every 31,000 ms (31 s); after admob turns false, the
                    // loop can still sleep up to 31 s before it sees the change and ends.
                    sleep(31000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Lets the ad loop end after its current sleep, so no requests go out while the screen is
        // in the background.
        admob = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        admob = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        admob = true;
        // After a long pause the reload loop has ended, and a finished Thread cannot start again,
        // so a new one runs the same loop.
        if (!thad.isAlive()) {
            // Wrapping the finished Thread as a Runnable reuses its overridden run(). After a
            // pause shorter than 31 s, the old thread is still asleep, sees admob true again and
            // keeps going, so isAlive() is true and no second thread starts.
            thad = new Thread(thad);
            thad.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this destroyed activity and its views alive.
        if (c == this) {
            // The check leaves the static fields alone when a newer MainActivity has already
            // overwritten them.
            c = null;
            fragmentManager = null;
        }
    }
}
