/*
 * Lists the downloaded files of one qari and lets the user play or delete each one. onCreate reads
 * the "index" and "name" extras and builds the file-name prefix nameau from the id. It rescans
 * storage for that prefix into listaudio.urlaudio, then builds one row per entry of
 * startscreen.idqary_sora whose first two characters equal the id. Tapping a row finds that file
 * in urlaudio and starts Audio. Deleting removes the file under /sdcard/cymevio_m and the matching
 * entries from the shared lists; when no row remains, the id leaves startscreen.idqaridawn and the
 * activity finishes.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.array_pathstorage;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.idnamesora_totallong;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import java.io.File;
import java.util.ArrayList;

public class listaudiodaw extends AppCompatActivity {
    String[] namesora;
    /**
     * Static, so it outlives this activity, which is why it is cleared before each rebuild. Row
     * positions in lista are indexes into it.
     */
    public static ArrayList<name_aya_nameid> name_aya_nameids = new ArrayList<>();
    sqldb sqldb;
    ArrayList<idnamesora_totallong> checkidsora = new ArrayList<>();

    int index;
    String nameau;
    /**
     * idsora holds the three-digit file number of the row being deleted, set in the delete dialog.
     */
    String nameqari, idsora;
    public static ListView lista;
    Activity activity;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listaudiodaw);

        Intent intent = getIntent();
        try {
            index = intent.getExtras().getInt("index");
            nameqari = intent.getExtras().getString("name");
            // Pads single-digit ids to two digits: 7 gives "Myq07" and 42 gives "Myq42". If the
            // extras are missing, the exception is swallowed and nameau stays null.
            if (index < 10 && index >= 0) {
                nameau = "Myq0" + String.valueOf(index);
            } else {
                nameau = "Myq" + String.valueOf(index);
            }
        } catch (Exception e) {
        }
        try {
            toolbar = findViewById(R.id.toolbaraudaw);
            toolbar.inflateMenu(R.menu.simple);
            toolbar.setTitle(nameqari);

        } catch (Exception e) {
        }
        try {
            activity = this;
            sqldb = new sqldb(this);
            checkidsora = sqldb.selectdaw(nameau);
            lista = findViewById(R.id.listaaudaw);
            namesora = getResources().getStringArray(R.array.namesora);
            // setarray appends without clearing, so the static list must be emptied first or rows
            // would repeat.
            name_aya_nameids.clear();

            // The rescan has to happen before any tap, because the click handler looks files up in
            // urlaudio. setarray, by contrast, reads idqary_sora, which the scan here does not
            // change.
            getsounddaw();

            setarray();
        } catch (Exception e) {

        }
        try {
            lista.setAdapter(new listadapter());
            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int postionselect, long l) {
                    // Characters 5 to 7 of the file name give the one-based number; subtracting
                    // one matches the row's zero-based nameid. For example, "Myq05012.mp3" gives
                    // "012", so 11. After getsounddaw, urlaudio holds only names with this qari's
                    // prefix, so the first match belongs to this qari.
                    for (int i = 0; i < listaudio.urlaudio.size(); i++) {
                        String getsound = listaudio.urlaudio.get(i).getName();
                        int tagdata = (Integer.parseInt(getsound.substring(5, 8))) -1;
                        if (name_aya_nameids.get(postionselect).getNameid() == tagdata) {
                            Intent intentaudiodaw = new Intent(listaudiodaw.this, Audio.class);
                            intentaudiodaw.putExtra("name", name_aya_nameids.get(postionselect).getName());
                            intentaudiodaw.putExtra("aya", name_aya_nameids.get(postionselect).getAya());
                            intentaudiodaw.putExtra("link", "false");
                            intentaudiodaw.putExtra("file", getsound);
                            intentaudiodaw.putExtra("nameqari", nameqari);
                            // Passes the index of the last row, and the tapped row also goes into
                            // the static media.postionselect.
                            intentaudiodaw.putExtra("size", name_aya_nameids.size() - 1);
                            intentaudiodaw.putExtra("modaudio", "isdawnload");

                            media.postionselect = postionselect;
                            startActivity(intentaudiodaw);
                            break;

                        }
                    }


                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A shared player still playing when this screen returns is stopped and reset.
        if (media.mediaPlayer.isPlaying()) {
            media.mediaPlayer.stop();
            media.mediaPlayer.reset();
        }
        // Rebuilds only when the list is empty or other code has set the flag. The flag is cleared
        // so that later resumes keep the current rows.
        if (name_aya_nameids.size() == 0 || listaudio.refrech_listaudiodaw_class) {
            name_aya_nameids.clear();
            getsounddaw();
            setarray();
            // A new adapter, so the list shows the rebuilt rows.
            lista.setAdapter(new listadapter());
            listaudio.refrech_listaudiodaw_class=false;
        }
    }

    /**
     * Each idqary_sora key "qqsss" whose qq equals index becomes a row. For "05012" with index 5,
     * the row gets name namesora[11], aya 16 and nameid 11. An exception ends the loop, keeping
     * the rows added so far.
     */
    public void setarray() {
        try {
            //check soaretian idqaridawn and get namesora in string
            for (int i = 0; i < startscreen.idqary_sora.size(); i++) {
                int idqari = Integer.parseInt(startscreen.idqary_sora.get(i).getName().substring(0, 2));
                if (idqari == index) {
                    //set name sora in arraay another , set total aya , set id in string
                    name_aya_nameids.add(new name_aya_nameid(namesora[Integer.parseInt(startscreen.idqary_sora.get(i).getName().substring(2, 5)) - 1],
                            16,
                            Integer.parseInt(startscreen.idqary_sora.get(i).getName().substring(2, 5)) - 1));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows read name_aya_nameids live; each row has a name and a delete icon.
     */
    class listadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return name_aya_nameids.size();
        }

        @Override
        public Object getItem(int i) {
            return name_aya_nameids.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            //set adapter in list
            view = getLayoutInflater().inflate(R.layout.rowmofadla, null);
            TextView txtname = view.findViewById(R.id.txtnamef);
            ImageView delimg = view.findViewById(R.id.imgdel);
            txtname.setText(name_aya_nameids.get(position).getName());
            delimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(listaudiodaw.this);
                    builder.setMessage(R.string.deletemessage);
                    builder.setTitle(R.string.delete);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //set number sora + 1 for search file
                            int idsoraplus = name_aya_nameids.get(position).getNameid() + 1;
                            if (idsoraplus < 10 && idsoraplus >= 0) {
                                idsora = "00" + idsoraplus;
                            } else {
                                if (idsoraplus < 100 && idsoraplus >= 10) {
                                    idsora = "0" + idsoraplus;
                                } else {
                                    idsora = idsoraplus + "";
                                }
                            }

                            // With nameau "Myq05" and idsora "012", the path is
                            // "/sdcard/cymevio_m/Myq05012.mp3". If no file is there, nothing in
                            // the lists changes.
                            File file = new File("/sdcard/cymevio_m/" + nameau + idsora + ".mp3");

                            if (file.exists()) {
                                file.delete();
                                // The row and the shared lists change on the UI thread, which the
                                // lists shown from them read.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // position is the row index captured by getView when this
                                        // row was built.
                                        name_aya_nameids.remove(position);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                lista.setAdapter(new listadapter());
                                            }
                                        });
                                        //for remove sora if is to empty
                                        for (int i = 0; i < startscreen.idqary_sora.size(); i++) {
                                            if (index>=0&&index<10) {
                                                if (startscreen.idqary_sora.get(i).getName().equals("0" + index + idsora)) {
                                                    startscreen.idqary_sora.remove(i);
                                                }
                                            }else {
                                                if (startscreen.idqary_sora.get(i).getName().equals(index + idsora)) {
                                                    startscreen.idqary_sora.remove(i);
                                                }
                                            }
                                        }
                                        // Once the last row of this qari is gone, its id is
                                        // dropped from idqaridawn and the screen closes.
                                        if (name_aya_nameids.size() == 0) {
                                            for (int i = 0; i < startscreen.idqaridawn.size(); i++) {
                                                if (startscreen.idqaridawn.get(i) == index) {
                                                    startscreen.idqaridawn.remove(i);
                                                    finish();
                                                }

                                            }
                                        }

                                    }
                                });

                            }
                        }
                    });
                    // Choosing no only closes the dialog.
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });

            return view;
        }
    }

    /**
     * Replaces urlaudio and startscreen.mysong with this qari's files only, discarding the full
     * list the fragment's scan built. An exception is swallowed, leaving the lists as far as they
     * got.
     */
    public void getsounddaw() {
        try {
            listaudio.urlaudio.clear();
            // clear empties the old list object in place before a new one is assigned, so any
            // other holder of that object also sees it empty.
            startscreen.mysong.clear();
            startscreen.mysong = findsong(Environment.getExternalStorageDirectory());
            for (int i = 0; i < startscreen.mysong.size(); i++) {
                String namemusic = startscreen.mysong.get(i).getName();
                listaudio.urlaudio.add(new array_pathstorage(namemusic));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same walk as the fragment's scan, but it keeps only ".mp3" files whose names start with
     * nameau.
     */
    public ArrayList<File> findsong(File root) {
        ArrayList<File> arraysong = new ArrayList<>();

        // listFiles() returns null for directories that cannot be read
        File[] files = root.listFiles();
        if (files == null) {
            return arraysong;
        }
        for (File singlefile : files) {
            if (singlefile.isDirectory() && !singlefile.isHidden()) {
                arraysong.addAll(findsong(singlefile));
            } else {
                if (singlefile.getName().endsWith(".mp3") && singlefile.getName().startsWith(nameau)) {
                    arraysong.add(singlefile);
                }
            }
        }
        return arraysong;
    }
}
