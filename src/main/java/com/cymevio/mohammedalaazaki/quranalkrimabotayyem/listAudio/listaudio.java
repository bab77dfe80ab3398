/*
 * Lists the audio tracks of one reciter, chosen by the "index" extra, and lets the user play,
 * download or add a track to a playlist. onCreate derives the file prefix nameau from the index,
 * loads stored download records from sqldb and starts thread th. That thread builds the
 * three-digit id list and reads the links, then on the UI thread sets up the toolbar, scans
 * storage into urlaudio and checkimage, fills arrayname_aya_link and attaches listadapter. Tapping
 * a row opens Audio with a matching local file, or else with the row's link when the network is
 * up. Most lists are public static fields, so they outlive this activity and are cleared or
 * replaced on each load.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.checkinternettocon;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist_name_count;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class listaudio extends AppCompatActivity {
    /**
     * File-name prefix "Myq" plus the index, padded to two digits for 0 to 9: index 3 gives
     * "Myq03" and index 12 gives "Myq12". findsong keeps only mp3 files that start with it.
     */
    static String nameau;
    /**
     * Full row list built by th, where row i has aya i, the i-th name from R.array.namesora and
     * the i-th link.
     */
    public static ArrayList<name_aya_link> arrayname_aya_link = new ArrayList<>();
    /**
     * Rows matching the current search text. While it is non-empty, click positions index into it
     * instead of the full list.
     */
    public static ArrayList<name_aya_link> arratsearch = new ArrayList<>();
    public static listadapter listadapter;
    public static ListView lista;
    Toolbar toolbar;
    SearchView searchView;
    MenuItem searchmenu;
    /**
     * Aya of the row being downloaded, or -1 when none; getView binds the progress views only on
     * that row.
     */
    public  static  int isdawnload=-1;
    /**
     * One-based three-digit ids parsed from the local file names in urlaudio, so a row matches
     * when aya equals an id minus one.
     */
    public static ArrayList<Integer> checkimage = new ArrayList<>();
    /**
     * Strings "001" to "114" indexed by aya; used to build download file names.
     */
    ArrayList<String> idsora = new ArrayList<>();
    /**
     * Names of the local mp3 files found by the last storage scan.
     */
    public static ArrayList<array_pathstorage> urlaudio = new ArrayList<>();
    /**
     * Download records for the current prefix, each holding a namesora id and a total length; used
     * to show partial progress.
     */
    public static ArrayList<idnamesora_totallong> checkidsora = new ArrayList<>();
    ArrayList<Integer> dawnload_postion = new ArrayList<>();
    public static dawnloadaudio2 dawnload = new dawnloadaudio2();
    ArrayList<File> mysong;
    Boolean flag = false;
    int index ;
    /**
     * The five circle drawables that getView cycles through; filled by th before the adapter is
     * attached.
     */
    ArrayList<Integer> imgsrc = new ArrayList<>();
    public static sqldb sqldb;
    ArrayList<String> links;
    public static ArrayList<playlist_name_count> arrayList_popop_select = new ArrayList<>();
    /**
     * Four values for the playlist popup: aya, index, link and local file name.
     */
    public static String data_popop_select[];
    public static listpopop_select_listplay listpopop_select_listplay;
    public  static boolean refrech_listaudiodaw_class ;
    public static boolean refrech_isdawnload_class;
    private AdView mAdView;
    InterstitialAd interstitialAd;
    String nameqari;

    /**
     * Kept so the loading thread can post to the UI thread and pass the activity to the
     * downloader.
     */
    Activity  activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listaudio);
        activity = this;


        mAdView = findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }
        });




        Intent i = getIntent();
        // The launching intent must carry extras; getInt returns 0 when "index" is absent.
        index = i.getExtras().getInt("index");
        nameqari = i.getExtras().getString("name");




        // Pads single-digit indexes so each file name has the id at characters 5 to 7, e.g.
        // "Myq03" plus "005".
        if(index < 10 && index >= 0){
            nameau = "Myq0"+String.valueOf(index);

        }else{
            nameau = "Myq"+String.valueOf(index);
        }
        toolbar = findViewById(R.id.toolbar);
        lista = findViewById(R.id.lista);

        sqldb = new sqldb(this);
        // Loaded before th starts so the first getView calls can already see the partial-download
        // records.
        checkidsora = sqldb.selectdaw(nameau);
        // th uses sqldb, lista and toolbar, so it is started only after all three are set.
        th.start();

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postionselect, long l) {

                try{
                    // The interstitial is shown now if it has loaded, else as soon as it finishes
                    // loading. Any exception here is ignored so the item still opens.
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }
                        }
                    });
                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                }catch (Exception e){

                }
                // With no search results the click position refers to the full list. Each local
                // file name gives its id: "Myq12005.mp3" yields "005", so id 5 and aya 4. On a
                // match Audio opens with the file, and the return skips the network path.
                if (arratsearch.size() == 0){
                    for (int i = 0; i < urlaudio.size(); i++) {
                        String namefile =  urlaudio.get(i).getName();
                        int id = Integer.parseInt(namefile.substring(5, 8));
                        int aya = id - 1;
                        if (arrayname_aya_link.get(postionselect).getAya() == aya) {
                            Intent intent = new Intent(listaudio.this, Audio.class);
                            intent.putExtra("name", arrayname_aya_link.get(postionselect).getName());
                            intent.putExtra("aya", arrayname_aya_link.get(postionselect).getAya());
                            intent.putExtra("link", "false");
                            intent.putExtra("file", namefile);
                            intent.putExtra("nameqari",nameqari);
                            intent.putExtra("size",113);
                            intent.putExtra("modaudio","listaudio");

                            // In the full list the position equals the aya, because row i was
                            // built with aya i.
                            media.postionselect = postionselect;
                            startActivityForResult(intent,0);
                            return;
                        }
                    }
                    // No local file matched, so the track can only be streamed from its link, and
                    // "file" is passed as "false".
                    boolean checkinternet = checkinternet();
                    if (checkinternet == false) {
                        Toast.makeText(listaudio.this,R.string.noInternetAccecc,Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(listaudio.this, Audio.class);
                        i.putExtra("name", arrayname_aya_link.get(postionselect).getName());
                        i.putExtra("aya", arrayname_aya_link.get(postionselect).getAya());
                        i.putExtra("link", arrayname_aya_link.get(postionselect).getLink());
                        i.putExtra("file", "false");
                        i.putExtra("size",113);
                        i.putExtra("nameqari",nameqari);
                        i.putExtra("modaudio","listaudio");
                        media.postionselect = postionselect;
                        startActivityForResult(i,0);
                    }
                }else{
                    // Same lookup on the filtered list: the position indexes arratsearch, and its
                    // aya is compared with the file ids.
                    for (int i = 0; i < urlaudio.size(); i++) {
                        String namefile =  urlaudio.get(i).getName();
                        int id = Integer.parseInt(namefile.substring(5, 8));
                        int aya = id - 1;
                        if (arratsearch.get(postionselect).getAya() == aya) {
                            Intent intent = new Intent(listaudio.this, Audio.class);
                            intent.putExtra("name", arratsearch.get(postionselect).getName());
                            intent.putExtra("aya", arratsearch.get(postionselect).getAya());
                            intent.putExtra("link", "false");
                            intent.putExtra("file", namefile);
                            intent.putExtra("nameqari",nameqari);
                            intent.putExtra("size",113);
                            intent.putExtra("modaudio","listaudio");

                            // In the filtered list the position no longer equals the aya, so the
                            // aya itself is stored.
                            media.postionselect = arratsearch.get(postionselect).getAya();
                            startActivityForResult(intent,0);
                            return;
                        }
                    }
                    boolean checkinternet = checkinternet();
                    if (checkinternet == false) {
                        Toast.makeText(listaudio.this,R.string.noInternetAccecc,Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(listaudio.this, Audio.class);
                        i.putExtra("name", arratsearch.get(postionselect).getName());
                        i.putExtra("aya", arratsearch.get(postionselect).getAya());
                        i.putExtra("link", arratsearch.get(postionselect).getLink());
                        i.putExtra("file", "false");
                        i.putExtra("size",113);
                        i.putExtra("nameqari",nameqari);
                        i.putExtra("modaudio","listaudio");
                        media.postionselect = arratsearch.get(postionselect).getAya();
                        startActivityForResult(i,0);
                    }
                }}
        });


        // Playlist names for the popup adapter, read from the database.
        arrayList_popop_select=sqldb.selectplaylist();
        listpopop_select_listplay = new listpopop_select_listplay();


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Loads the banner and a fresh interstitial once the SDK is initialized.
        ads();
    }
    /**
     * Each call builds new requests and a new InterstitialAd, which replaces the old one, so the
     * click listener always works on the latest interstitial.
     */
    public  void  ads(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest2 = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest2);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the Audio screen. A cancelled result reloads both ads.
        if(requestCode == 0 && resultCode == RESULT_CANCELED){
            ads();
        }

    }

    @Override
    protected void onResume() {

        // Stops and resets the shared player whenever the list comes back into view, so playback
        // started from Audio does not go on here.
        media.mediaPlayer.stop();
        media.mediaPlayer.reset();

        // Reloaded on each resume so the popup adapter reflects playlists changed on other
        // screens.
        arrayList_popop_select = sqldb.selectplaylist();
        listpopop_select_listplay = new listpopop_select_listplay();

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listaudiomenu, menu);
        return true;
    }



    /**
     * Rebuilds urlaudio from a recursive scan of the whole external storage root, keeping only the
     * file names.
     */
    public void addaudiotolist(){
        urlaudio.clear();
        mysong = findsong(Environment.getExternalStorageDirectory());
        for(int i = 0; i< mysong.size(); i++){
            String namefile =  mysong.get(i).getName();
            urlaudio.add(new array_pathstorage(namefile));
        }

    }
    /**
     * Walks depth-first, skipping hidden directories, and collects files that end in ".mp3" and
     * start with nameau. The order follows listFiles, which the platform does not define.
     */
    public   ArrayList<File> findsong(File filein){
        ArrayList<File> arraysong = new ArrayList<>();
        File[] files = filein.listFiles();
        // unreadable directories yield no listing
        if(files == null){
            return arraysong;
        }
        for(File singlefile : files){
            if(singlefile.isDirectory() && !singlefile.isHidden()){
                arraysong.addAll(findsong(singlefile));
            }else{
                if(singlefile.getName().endsWith(".mp3")&& singlefile.getName().startsWith(nameau)){
                    arraysong.add(singlefile);
                }
            }
        }
        return  arraysong;
    }


    /**
     * Called from th's UI runnable. The search item has to be looked up from the inflated menu
     * before setsearchview can get its action view.
     */
    public void setmenu(){
        toolbar.inflateMenu(R.menu.listaudiomenu);
        toolbar.setTitle(R.string.listsora);
        toolbar.setSubtitle(nameqari);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
               if(item.getItemId() == R.id.playlistimg){
                    startActivity(new Intent(listaudio.this,playlist.class));
                }

                return true;
            }
        });
        searchmenu = toolbar.getMenu().findItem(R.id.searchlistaydio);
        setsearchview();

    }

    public  void setsearchview(){
        // The action view comes from the search item found in setmenu, so this only works after
        // that menu is inflated.
        searchView =(SearchView) MenuItemCompat.getActionView(searchmenu);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The filter is rebuilt on each keystroke with a case-sensitive contains. An empty
                // query restores the full list and leaves arratsearch empty, so clicks go back to
                // using full-list positions.
                arratsearch.clear();

                if(s.isEmpty()){
                    listadapter = new listadapter(arrayname_aya_link);
                    lista.setAdapter(listadapter);
                }else{
                    for(int i = 0;i<arrayname_aya_link.size();i++){
                        if(arrayname_aya_link.get(i).getName().contains(s)){
                            arratsearch.add(arrayname_aya_link.get(i));
                        }
                    }
                    listadapter = new listadapter(arratsearch);
                    lista.setAdapter(listadapter);
                }

                return true;
            }
        });
    }
    /**
     * Returns the result of checkinternettocon.check, built on the application context.
     */
    public boolean checkinternet(){
        boolean checkagain;
        checkinternettocon checkinternetclass = new checkinternettocon(getApplicationContext());
        if( checkinternetclass.check() == false){
            checkagain = false;
        }else{
            checkagain = true;
        }
        return checkagain;
    }
    /**
     * Appends one id per local file without clearing first, so callers clear checkimage before
     * calling. "Myq12005.mp3" adds 5.
     */
    public  void checkimage (){
        for(int i = 0 ; i <urlaudio.size();i++){
            String namefile = urlaudio.get(i).getName();
            checkimage.add (Integer.parseInt(namefile.substring(5, 8)));
        }
    }

    /**
     * Shared across all getView calls, so a row's circle colour follows the order of calls rather
     * than the position, cycling 0 to 4.
     */
    int numimg = 0;
    /**
     * Adapter over whichever list it is given, the full list or the search results; positions
     * refer to that list.
     */
    class listadapter extends  BaseAdapter{

        public listadapter(ArrayList<name_aya_link> arrayname_aya_link) {
            this.arrayname_aya_link=arrayname_aya_link;
        }

        ArrayList<name_aya_link> arrayname_aya_link;
        @Override
        public int getCount() {
            return arrayname_aya_link.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayname_aya_link.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View myview;
                // A new row is inflated on each call; the passed view is not reused.
                myview= getLayoutInflater().inflate(R.layout.rowlistaudio,null);

            TextView txtname = myview.findViewById(R.id.txtnameau);
            TextView txtwait = myview.findViewById(R.id.txtwait);
            txtname.setText(arrayname_aya_link.get(position).getName() );

            ImageView imgdaw = myview.findViewById(R.id.imgdawnload);
            final ImageView imgche = myview.findViewById(R.id.imagecheck);

            ImageView imgmenu = myview.findViewById(R.id.imgmenu);
            final TextView txtprogress = myview.findViewById(R.id.txtprogress);
            TextView txtnum = myview.findViewById(R.id.txtnum);




            final ImageView pauseView = myview.findViewById(R.id.imgpausedaw);
            final ImageView imgcercle = myview.findViewById(R.id.imgcercle);
            imgmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popupMenu = new PopupMenu(listaudio.this,imgmenu);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu,popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if(item.getItemId() == R.id.menuplaylist){
                                FragmentManager fragmentManager =getFragmentManager();
                                popop_select_listplay popop_select_listplay = new popop_select_listplay();
                                popop_select_listplay.show(fragmentManager,null);
                                data_popop_select = new String[4];


                                data_popop_select[0] = String.valueOf(arrayname_aya_link.get(position).getAya());
                                data_popop_select[1] = String.valueOf(index);
                                data_popop_select[2] = arrayname_aya_link.get(position).getLink();
                              // Local file name for the row: prefix "Myq12" with aya 4 gives
                              // idsora "005", so "Myq12005.mp3".
                              data_popop_select[3] = nameau + idsora.get(arrayname_aya_link.get(position).getAya()) + ".mp3";
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });

            LinearLayout ludaw = myview.findViewById(R.id.lydaw);
            final ProgressBar prog = myview.findViewById(R.id.prog);

            // The row in download shows progress bound to the downloader. Otherwise a row with a
            // local file shows a check, or, when a record matches, its partial progress. Setting i
            // and j past their bounds ends both loops after the first matching record.
            if(isdawnload==arrayname_aya_link.get(position).getAya()){
                ludaw.setVisibility(View.VISIBLE);
                imgdaw.setVisibility(View.INVISIBLE);
                imgche.setVisibility(View.INVISIBLE);
                pauseView.setVisibility(View.VISIBLE);
                txtwait.setText(R.string.dawnload);
                dawnload.updatepro(prog,txtprogress,imgche,imgdaw,pauseView,ludaw);

            } else {

                for (int i = 0; i < checkimage.size(); i++){

                    if (arrayname_aya_link.get(position).getAya() == checkimage.get(i) - 1) {
                        File file ;
                        if (checkidsora.size() == 0){
                            imgche.setVisibility(View.VISIBLE);
                            imgdaw.setVisibility(View.INVISIBLE);
                            i = checkimage.size();
                        }else {
                            for (int j = 0; j < checkidsora.size(); j++) {
                                int idsora = Integer.parseInt(checkidsora.get(j).getNamesora());
                                if (arrayname_aya_link.get(position).getAya() == idsora - 1) {

                                    // Partial files are looked up under a fixed sdcard folder,
                                    // named prefix plus id plus ".mp3".
                                    file = new File("/sdcard/cymevio_m/"+nameau + checkidsora.get(j).getNamesora() + ".mp3");
                                    if (file.exists()) {

                                        imgdaw.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        imgche.setVisibility(View.INVISIBLE);
                                        imgdaw.setVisibility(View.VISIBLE);


                                        ludaw.setVisibility(View.VISIBLE);
                                        // Percent written is file length times 100 over the stored
                                        // total, in long arithmetic: 512000 of 2048000 bytes gives
                                        // 25, shown as "25/100".
                                        prog.setProgress((int) ((file.length() * 100) / checkidsora.get(j).getTotal()));
                                        txtprogress.setText(String.valueOf((int) ((file.length() * 100) / checkidsora.get(j).getTotal())) + "/" + "100");

                                    }

                                    i = checkimage.size() + 1;
                                    j = checkidsora.size() + 1;

                                } else {
                                   // A record for another id shows the check state, and a later
                                   // matching record in the loop can still override it.
                                   imgche.setVisibility(View.VISIBLE);
                                    imgdaw.setVisibility(View.INVISIBLE);
                                }

                            }
                        }
                    }
                }
            }
            // Row number shown one-based.
            txtnum.setText(String.valueOf(position+1));
            imgcercle.setImageResource(imgsrc.get(numimg));
            numimg++;
            if(numimg==5)numimg=0;

            // Pausing cancels the download, clears isdawnload and rebuilds urlaudio, checkimage
            // and checkidsora from storage and the database, so later getView calls see the
            // current files and records.
            pauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dawnload.cancel();
                    imgdaw.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    imgdaw.setVisibility(View.VISIBLE);
                    imgche.setVisibility(View.INVISIBLE);
                    pauseView.setVisibility(View.INVISIBLE);
                    txtwait.setText(R.string.stop);
                    isdawnload=-1;
                    checkimage.clear();
                   urlaudio.clear();
                    checkidsora.clear();
                    addaudiotolist();
                    checkimage();
                    checkidsora=sqldb.selectdaw(nameau);

                }
            });
            imgdaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A download needs the network and no other download running, as shown by the
                    // static dawnloadaudio2.isdawnload flag. isdawnload is set to this row's aya
                    // before run, and notifyDataSetChanged redraws so this row binds to the
                    // progress.
                    boolean checkinternet = checkinternet();
                    if (checkinternet == false) {
                        Toast.makeText(listaudio.this, R.string.noInternetAccecc, Toast.LENGTH_SHORT).show();
                    } else {
                        if (dawnloadaudio2.isdawnload == true) {
                            Toast.makeText(listaudio.this, R.string.wairsora, Toast.LENGTH_SHORT).show();

                        } else {
                            ludaw.setVisibility(View.VISIBLE);
                            imgdaw.setVisibility(View.INVISIBLE);
                            imgche.setVisibility(View.INVISIBLE);
                            pauseView.setVisibility(View.VISIBLE);
                            txtwait.setText(R.string.dawnload);
                            isdawnload = arrayname_aya_link.get(position).getAya();
                            dawnload.run(listaudio.this,
                                    arrayname_aya_link.get(position).getLink()
                                    , nameau, imgche ,
                                    imgdaw , pauseView ,
                                    prog, idsora.get(arrayname_aya_link.get(position)
                                            .getAya()),activity,txtprogress,ludaw);
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            return myview;
        }
    }




    /**
     * Reads the static arrayList_popop_select directly, so it shows whatever list that field holds
     * when the popup asks for rows. The delete icon is hidden in each row.
     */
    public class  listpopop_select_listplay extends BaseAdapter {

        listpopop_select_listplay() {
        }

        @Override
        public int getCount() {
            return arrayList_popop_select.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList_popop_select.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            View view1 ;
            view1= getLayoutInflater().inflate(R.layout.rowmofadla,null);

            TextView  txtname = view1.findViewById(R.id.txtnamef);
            ImageView imgdel =view1.findViewById(R.id.imgdel);
            txtname.setText(arrayList_popop_select.get(position).getName());
            imgdel.setVisibility(View.GONE);
            return  view1;
        }
    }

        /**
         * Builds idsora and reads the links off the UI thread, then posts all view work to the UI
         * thread. A Thread can only be started once, and onCreate starts it once per activity
         * instance.
         */
        Thread th = new Thread(){
            @Override
            public void run() {
                arrayname_aya_link.clear();
                arratsearch.clear();
                urlaudio.clear();
                checkimage.clear();
                    // Zero-pads to three digits: 7 gives "007", 42 gives "042", 114 stays "114".
                    for (int i = 1; i <= 114; i++) {
                    if(i < 10 && i >= 1){
                        idsora.add("00"+String.valueOf(i));
                    }else if(i < 100 && i >= 10){
                        idsora.add("0"+String.valueOf(i));
                        }else{
                        idsora.add(String.valueOf(i));
                    }
                }


                links = sqldb.selectlinks(String.valueOf(index));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setmenu();
                        addaudiotolist();
                        checkimage();
                        String [] names = getResources().getStringArray(R.array.namesora);
                        // Adds up to 114 rows and stops at the first failure, e.g. when links has
                        // fewer entries than names, which leaves a shorter list.
                        for (int i = 0; i <= 113; i++) {
                            try{
                                arrayname_aya_link.add(new name_aya_link(names[i], i, links.get(i)));
                            }catch (Exception e){
                                e.printStackTrace();
                                break;
                            }
                        }

                        // Filled before the adapter is attached because getView reads imgsrc at
                        // once.
                        imgsrc.add(R.drawable.red);
                        imgsrc.add(R.drawable.blue);
                        imgsrc.add(R.drawable.pink);
                        imgsrc.add(R.drawable.terkwasi);
                        imgsrc.add(R.drawable.greencercle);
                        listadapter = new listadapter(arrayname_aya_link);
                        lista.setAdapter(listadapter);
                    }
                });
                super.run();
            }
        };

}
