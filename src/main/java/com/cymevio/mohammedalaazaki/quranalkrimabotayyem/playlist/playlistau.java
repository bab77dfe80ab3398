/*
 * Lists the entries of one playlist and starts the Audio screen for the tapped entry; the playlist
 * id and name arrive as intent extras from the playlist screen. Database rows in arrayList2 store
 * sura and reciter indices. onCreate turns each one into a display row in arrayList at the same
 * position, and deletions remove from both lists by that position to keep them aligned. A tap
 * plays the local file under /sdcard/cymevio_m/ when it exists, and otherwise the remote link if a
 * connection is available. A background thread reloads the banner ad while admob is set, as on the
 * playlist screen.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.checkinternettocon;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class playlistau extends AppCompatActivity {
      /**
       * Raw database rows whose name fields hold index strings, row for row beside arrayList; a
       * delete matches the stored row by them.
       */
      public static ArrayList<data_playlistau> arrayList2 = new ArrayList<>();

    /**
     * Display rows with sura and reciter names resolved; the list shows these and passes them to
     * Audio.
     */
    public static ArrayList<data_playlistau> arrayList = new ArrayList<>();
    ListView lista ;
     String namelist ;
    Activity activity;
    boolean admob ;
    private AdView mAdView;
    sqldb sqldb ;

    /**
     * Id of the playlist being shown, taken from the "id" extra; used to load and delete its
     * entries.
     */
    int idlist ;
    // Reloads the banner ad every 31 seconds while the screen is active
    Thread thad = new Thread() {
        @Override
        public void run() {
            super.run();
            MobileAds.initialize(playlistau.this, "ca-app-pub-0000000000000000~0000000000");
            while (admob){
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
        setContentView(R.layout.activity_playlistau);
       activity = this;
        admob = true ;
        Intent ii = getIntent() ;
        // Expects the "id" and "name" extras that the playlist screen sets when it opens this one.
        idlist = ii.getExtras().getInt("id") ;
        namelist =ii.getExtras().getString("name") ;
        // Both lists are static and outlive the activity, so they are emptied before being
        // refilled for this playlist.
        arrayList.clear();
        arrayList2.clear();

        Toolbar toolbar = findViewById(R.id.toolbarplaylistau) ;
        toolbar.inflateMenu(R.menu.simple);
        toolbar.setTitle(R.string.playlist);
        toolbar.setSubtitle(namelist);
        sqldb = new sqldb(this) ;
        // Fetches the raw entries of this playlist; this reassigns the static field, replacing the
        // list cleared above.
        arrayList2 =  sqldb.selectplaylistau(idlist);
        String[] namesora = getResources().getStringArray(R.array.namesora);
        String[] nameqari = getResources().getStringArray(R.array.names);
        // Stored entries hold indices into the sura and reciter name arrays
        for (int i = 0 ; i < arrayList2.size() ;i++){
            // For example, stored strings "0" and "2" give namesora[0] and nameqari[2]. A value
            // that is not a number makes Integer.parseInt throw NumberFormatException.
            int nam = Integer.parseInt(arrayList2.get(i).getNamesora()) ;
            int qar = Integer.parseInt(arrayList2.get(i).getNameqari()) ;
            arrayList.add(new data_playlistau(namesora[nam] , nameqari[qar],arrayList2.get(i).getLink() ,arrayList2.get(i).getFile() )) ;
        }

        lista = findViewById(R.id.listaplaylistau) ;
        lista.setAdapter(new listadapter());

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postionselect, long id) {

                // The entry's file name is looked up under a fixed folder on external storage to
                // decide between local and streamed playback.
                File file = new File("/sdcard/cymevio_m/"+arrayList.get(postionselect).getFile()) ;

                if (file.exists()){
                    // Local playback: the link extra is "false" and the file extra carries the
                    // name.
                    Intent ii = new Intent(playlistau.this , Audio.class) ;
                    ii.putExtra("name", arrayList.get(postionselect).getNamesora());
                    ii.putExtra("aya",0);
                    ii.putExtra("link","false");
                    ii.putExtra("file",arrayList.get(postionselect).getFile());
                    ii.putExtra("nameqari",arrayList.get(postionselect).getNameqari());
                    // size is the index of the last entry (list size minus one); for 5 entries it
                    // is 4.
                    ii.putExtra("size", arrayList.size()-1 );
                    ii.putExtra("modaudio","playlistau");
                    // The selected position is handed over through the static media.postionselect
                    // field rather than as an extra.
                    media.postionselect = postionselect ;
                    startActivity(ii);
                }else {
                    // Without a local file, playback needs a connection; with none, a toast is
                    // shown and nothing starts.
                    if (!checkinternet()) {
                        Toast.makeText(playlistau.this, R.string.noInternetAccecc, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Streamed playback mirrors the local case with the roles swapped: link
                        // carries the address and file is "false".
                        Intent ii = new Intent(playlistau.this , Audio.class) ;
                        ii.putExtra("name", arrayList.get(postionselect).getNamesora());
                        ii.putExtra("aya",0);
                        ii.putExtra("link",arrayList.get(postionselect).getLink());
                        ii.putExtra("file","false");
                        ii.putExtra("size", arrayList.size()-1 );
                        ii.putExtra("nameqari",arrayList.get(postionselect).getNameqari());
                        ii.putExtra("modaudio","playlistau");
                        media.postionselect = postionselect ;
                        startActivity(ii);
                    }
                }

            }
        });

        mAdView = findViewById(R.id.adViewplaylistau);
        // The banner is shown only after an ad loads, and hidden when loading fails or the ad is
        // closed.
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
        thad.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag ends the reload loop after its current sleep.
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
        // Coming back to this screen stops and resets the shared player if it is still playing.
        if (media.mediaPlayer.isPlaying()) {
            media.mediaPlayer.stop();
            media.mediaPlayer.reset();
        }
        admob = true ;
        // After a long pause the reload loop has ended, and a finished Thread cannot start again,
        // so a new one runs the same loop.
        if (!thad.isAlive()) {
            thad = new Thread(thad);
            thad.start();
        }
    }

    /**
     * Returns the result of checkinternettocon.check() for the application context.
     */
    public boolean checkinternet(){
        checkinternettocon check = new checkinternettocon(getApplicationContext());
        boolean isinternetpresent = check.check() ;
        if (isinternetpresent == false){
            return false ;

        }else{
            return true ;
        }

    }

    class listadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int posution) {
            return arrayList.get(posution);
        }

        @Override
        public long getItemId(int posution) {
            return posution;
        }

        @Override
        public View getView(final int posution, View view, ViewGroup parent) {

            // A row view is inflated on every call; the recycled view argument is ignored.
            View view1 = getLayoutInflater().inflate(R.layout.rowplaylistau , null) ;
            TextView namesora = view1.findViewById(R.id.txtnamesorapl) ;
            TextView nameqari = view1.findViewById(R.id.txtnameqaripl) ;
            ImageView imgdel = view1.findViewById(R.id.imgdelpl) ;
            namesora.setText(arrayList.get(posution).getNamesora());
            nameqari.setText(arrayList.get(posution).getNameqari());
            imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(playlistau.this);
                    builder.setMessage(R.string.deletemessage);
                    builder.setTitle(R.string.delete);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes by playlist id together with the sura and reciter indices
                            // stored for this row.
                            sqldb.deleteplaylistau(idlist ,arrayList2.get(posution).getNamesora() , arrayList2.get(posution).getNameqari() );
                            // Both lists drop the same position so later deletes still find the
                            // matching stored row. posution is the value captured when this row
                            // was bound.
                            arrayList.remove(posution) ;
                            arrayList2.remove(posution) ;
                            // A new adapter redraws the list from the shortened arrayList.
                            lista.setAdapter(new listadapter());
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                }
            });

            return view1;
        }
    }
}
