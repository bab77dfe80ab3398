/*
 * Runs at launch to fill the static data the rest of the app reads, then starts MainActivity and
 * finishes itself when paused. onCreate runs in order: open sqldb, create the cymevio_m folders,
 * delete database download records whose file is gone, load reciter names and favourites, then
 * scan external storage for downloaded mp3 files. Each step has its own try/catch, so a failure in
 * one step skips that step and the next still runs. The static lists and listaudio.urlaudio are
 * cleared and refilled on every run.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.namesora_nameqari;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.array_pathstorage;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.nameandidqari;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import java.io.File;
import java.util.ArrayList;

public class startscreen extends AppCompatActivity {

    public static ArrayList<nameandidqari> nameandid = new ArrayList<>();
    /**
     * Filled from sqldb.selecrnumqari; MainActivity indexes it by reciter id.
     */
    public static ArrayList<Integer> numqari= new ArrayList<>();
    /**
     * Favourite values from sqldb.selectmofadla; MainActivity adds to and removes from it when
     * stars are toggled.
     */
    public static ArrayList<Integer> numqarimof= new ArrayList<>();
    public static ArrayList<array_pathstorage> idqary_sora = new ArrayList<>();
    /**
     * Reciter ids that have at least one downloaded file, each listed once, in ascending order.
     */
    public static ArrayList<Integer> idqaridawn= new ArrayList<>();
    public static ArrayList<String> checkidsora = new ArrayList<>();
    sqldb sqldb;
    public static ArrayList<File> mysong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startscreen);

         try {
             // If this throws, sqldb stays null and checksqldawnload fails inside its own try;
             // setdatalistmainandmofdla creates its own instance.
             sqldb = new sqldb(this);
         }catch (Exception ex){

         }

        try {
            filess();
        }catch (Exception ex){

        }
        try {
            checksqldawnload();
        }catch (Exception ex){

        }
        try {
            // Both loaders run inside one try, so an exception in the name loading also skips the
            // storage scan.
            setdatasel();
        }catch (Exception ex){

        }

        try {
            Intent i = new Intent(this,MainActivity.class);
            startActivity(i);
        }catch (Exception ex){

        }


    }
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes the start screen off the back stack once MainActivity covers
        // it.
        this.finish();
    }
    public void filess() {
        File file = getDir("cymevio_m", MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        String folderName = "cymevio_m";
        // Public folder on external storage for downloads; a failed mkdirs is only logged, and
        // startup continues.
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.d("App", "failed to create directory");
            }
        }


    }
    //request write storage permission
    public void checkper2(){
        // Below Android M, permissions are granted at install, so a runtime request is made only
        // on M and above, with request code 101.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                return;
            }
        }
    }
    //request read storage permission
    public void checkper(){
        // Same pattern as checkper2, for read access, with request code 100.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},100);
                return;
            }
        }
    }

    public void setdatasel(){
        setdatalistmainandmofdla();
        checkfiledawnloaded();
    }/// end set data onCreat

    ////set name qari in list array from string qari
    public void setdatalistmainandmofdla(){
        nameandid.clear();
        numqari.clear();
        numqarimof.clear();
        sqldb = new sqldb(this);
        String[] name = getResources().getStringArray(R.array.names);
        // Adds 95 entries, ids 0 to 94, so R.array.names needs at least 95 items or the loop
        // throws.
        for (int i = 0;i<=94; i++) {
            nameandid.add(new nameandidqari(i,name[i]));
        }

        // clear() above empties the old list objects that other code may still hold; these lines
        // then point the fields at the new lists from the database.
        numqari = sqldb.selecrnumqari();
        numqarimof =sqldb.selectmofadla();


        
    }
    //end set name qari in list array from string qari

    ////check file dawnload on qty in storage
    public ArrayList<File> findsong(File file){
        // Walks the tree depth-first, skipping hidden directories but still checking hidden files
        // by name; it keeps files whose names start with "Myq" and end with ".mp3".
        ArrayList<File> arrayList = new ArrayList<>();
        File []files = file.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null){
            return arrayList;
        }
        for (File singlfile : files){
            if (singlfile.isDirectory() && !singlfile.isHidden()){
                arrayList.addAll(findsong(singlfile));
            }else {
                if (singlfile.getName().endsWith(".mp3") && singlfile.getName().startsWith("Myq")){
                    arrayList.add(singlfile);
                }
            }
        }
        return arrayList;
    }
    //end find song on quantity in storage

    ////check file sqllite or pathstorage send check
    public void checksqldawnload(){


        ArrayList<namesora_nameqari> check_sql = sqldb.selectnamesora_nameqari();
        // Each record maps to the file nameqari + namesora + ".mp3" in this folder; a record whose
        // file is missing is deleted. The loop runs over a list fetched once, so deletions do not
        // change what it iterates.
        String pathstoragemain="/sdcard/cymevio_m/";

        for (int i =0;i<check_sql.size();i++){
            String namefileinpath = check_sql.get(i).getNameqari()+ check_sql.get(i).getNamesora()+".mp3";
            File ch = new File(pathstoragemain+namefileinpath);
            if (!ch.exists()){
                sqldb.deletedaw(check_sql.get(i).getNameqari(),check_sql.get(i).getNamesora());
            }
        }



    } // end check file sqllite or pathstorage send check

    /////filter uri from storage
    public void checkfiledawnloaded(){
        idqary_sora.clear();
        idqaridawn.clear();
        listaudio.urlaudio.clear();

        mysong = findsong(Environment.getExternalStorageDirectory());

        int i;
        for (i=0;i<mysong.size();i++) {
            // urlaudio gets the full file name, and idqary_sora gets characters 3–7; for
            // "Myq07114.mp3" that is "07114".
            listaudio.urlaudio.add(new array_pathstorage(mysong.get(i).getName()));

            String split = mysong.get(i).getName().substring(3, 8);
            idqary_sora.add(new array_pathstorage(split));

        }

        //check id sora to check id qari
        int idsora;
        int idqari;
        // For each id from 0 to 94, the inner loop parses the first two characters of each entry.
        // On the first match it adds the id and sets idsora to the size to end the scan. Entries
        // "07114", "07002" and "12001" give idqaridawn [7, 12].
        for (idqari=0;idqari<=94;idqari++){
            for (idsora=0;idsora<idqary_sora.size();idsora++){
                int id = Integer.parseInt(idqary_sora.get(idsora).getName().substring(0,2));
                if (id == idqari){
                    idqaridawn.add(id);
                    idsora=idqary_sora.size();
                }
            }

        }
    }
}
