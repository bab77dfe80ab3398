/*
 * Shows the saved playlists from the sqldb database in a list and lets the user add, open, rename
 * or delete them. Its static fields (the list view, its adapter, the playlist rows, the rename
 * target id and the database) are shared with the add and rename dialogs. Those dialogs write to
 * the database and then set the adapter again to refresh the list. Tapping a row opens playlistau
 * with that row's id and name. A background thread reloads the banner ad while the admob flag
 * stays set, and the lifecycle methods clear and restore that flag.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class playlist extends AppCompatActivity {
    /**
     * Playlist rows as loaded from the database. The adapter reads this field on each call, so a
     * dialog that replaces it or appends to it is seen on the next redraw.
     */
    public static ArrayList<playlist_name_count> arrayp = new ArrayList<>();
    public static ListView lista ;
    public static ListAdapter listAdapter;
    Activity activity;
     /**
      * Set just before the add dialog opens from this screen, so that dialog writes to this
      * screen's list rather than the audio list's picker. The dialog clears it again on dismiss.
      */
     public static boolean isplaylist ;
    /**
     * Id of the playlist chosen for renaming, written by the row menu and read by
     * popop_rename_playlist.
     */
    public static int idlist;
       /**
        * Keeps the ad reload loop running; cleared on pause and stop, and set again on resume.
        */
       boolean admob ;
    private AdView mAdView;
    public static sqldb sqldb;

    // Reloads the banner ad every 31 seconds while the screen is active
    Thread thad = new Thread() {
        @Override
        public void run() {
            super.run();
            MobileAds.initialize(playlist.this, "ca-app-pub-0000000000000000~0000000000");
            // Checked after each 31-second sleep, so clearing admob stops further requests within
            // one cycle.
            while (admob){
                // mAdView is a view, so the request and load are posted to the main thread instead
                // of running on this background thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                });
                try {
                    sleep(31000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the thread starts, otherwise its loop would see false and end at once.
        admob = true;
        activity = this;
        setContentView(R.layout.activity_playlist);
        final Toolbar toolbar =  findViewById(R.id.toolbarpl);
        lista = findViewById(R.id.listapl) ;
        toolbar.setTitle(R.string.playlist);
        toolbar.inflateMenu(R.menu.listaudiomenu);
        // The shared menu's second item becomes the create-playlist button and the first is
        // hidden. Both are picked by position, so the item order in the menu file matters.
        toolbar.getMenu().getItem(1).setIcon(R.drawable.ic_playlist_add_black_24dp);
        toolbar.getMenu().getItem(0).setVisible(false);
        sqldb = new sqldb(this) ;
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.playlistimg) {
                    FragmentManager m = getFragmentManager();
                    popop_add_playlist popop_add_playlist = new popop_add_playlist();
                    popop_add_playlist.show(m, null);
                    isplaylist = true ;

                }
                return true;
            }
        });
       // Replaces the static list with fresh rows each time the screen is created.
       arrayp =  sqldb.selectplaylist() ;
        listAdapter = new listadapter() ;
        lista.setAdapter(listAdapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posution, long id) {
                Intent ii = new Intent(playlist.this , playlistau.class) ;
                // The row's count field is the playlist id (the add dialog stores it as row count
                // + 1), which playlistau reads back as the "id" extra.
                ii.putExtra("id",arrayp.get(posution).getCount()) ;
                ii.putExtra("name",arrayp.get(posution).getName()) ;
                startActivity(ii);

            }
        });
        mAdView =  findViewById(R.id.adViewplaylist);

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
        // A Thread object cannot be started twice: onResume starts a new one once this loop ends.
        thad.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        admob = false ;
    }

    @Override
    protected void onStop() {
        super.onStop();
        admob = false ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        admob = true ;
        // After a long pause the reload loop has ended, and a finished Thread cannot start again,
        // so a new one runs the same loop.
        if (!thad.isAlive()) {
            thad = new Thread(thad);
            thad.start();
        }
    }


    /**
     * Builds rows straight from arrayp by position; getItemId returns the position itself.
     */
    class listadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayp.size();
        }

        @Override
        public Object getItem(int posution) {
            return arrayp.get(posution);
        }

        @Override
        public long getItemId(int posution) {
            return posution;
        }

        @Override
        public View getView(final int posution, View view, ViewGroup parent) {

            // A new row view is inflated on every call and the recycled view argument is ignored,
            // so each row is built fresh from current data.
            View view1 = getLayoutInflater().inflate(R.layout.rowplaylist , null) ;
             TextView txtname = view1.findViewById(R.id.txtnamepl) ;
             txtname.setText(arrayp.get(posution).getName());
             final ImageView imgmenu = view1.findViewById(R.id.imgmenupl) ;
             imgmenu.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     final PopupMenu popupMenu = new PopupMenu(playlist.this , imgmenu ) ;
                     popupMenu.getMenuInflater().inflate(R.menu.menuplaylist , popupMenu.getMenu());
                     popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                         @Override
                         public boolean onMenuItemClick(MenuItem item) {
                             if (item.getItemId() == R.id.renameplaylist) {
                                 // Stores this row's id in the static field before showing the
                                 // dialog, because the rename dialog takes its target from there.
                                 idlist = arrayp.get(posution).getCount() ;
                                 FragmentManager m = getFragmentManager();
                                 popop_rename_playlist popop_rename_playlist = new popop_rename_playlist();
                                 popop_rename_playlist.show(m, null);
                             }else {
                                 // Any menu item other than rename leads to the delete
                                 // confirmation.
                                 AlertDialog.Builder builder = new AlertDialog.Builder(playlist.this);
                                 builder.setMessage(R.string.deletemessage);
                                 builder.setTitle(R.string.delete);
                                 builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // Deletes the playlist row and then all entries stored
                                         // under the same id, using the position captured when
                                         // this row was bound.
                                         sqldb.deleteplaylist(arrayp.get(posution).getCount()) ;
                                         sqldb.deleteallplaylistau(arrayp.get(posution).getCount());
                                         // Removing the item and setting the adapter again redraws
                                         // the list without the deleted playlist.
                                         arrayp.remove(posution) ;
                                         lista.setAdapter(listAdapter);
                                     }
                                 });
                                 builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                     }
                                 });
                                 builder.show();
                             }
                             return true;
                         }
                     });
                     popupMenu.show();
                 }
             });
            return view1;
        }
    }
}
