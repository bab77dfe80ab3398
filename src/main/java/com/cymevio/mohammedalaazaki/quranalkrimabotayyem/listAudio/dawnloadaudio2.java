/*
 * Downloads one audio file on a background task, resuming from bytes already on disk through an
 * HTTP Range request, and drives one list row's progress bar, text and icons while it runs. run
 * stores the row's views and starts the task, updatepro swaps in new views mid-download, and
 * cancel stops the task. When a transfer completes, addaudiotolist scans external storage for
 * matching .mp3 files and rebuilds the static lists in listaudio. The static isdawnload flag is
 * one value shared by every instance; it is set while a transfer runs and cleared on each exit
 * path.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class dawnloadaudio2 {
    ArrayList<File> mysong;
    ImageView imgche,imgdaw,pauseView;
    LinearLayout laydaw;
    /**
     * Static, so one flag covers all instances: true from the start of doInBackground until any
     * exit path or cancel clears it.
     */
    public static boolean isdawnload ;
    DownloadTask downloadTask;
    Context appContext;
    String filename, idsora;
    Activity activity;
    ProgressBar prog;
    TextView txtprogress;

    /**
     * Needs run to have been called first, since downloadTask is created there. cancel(true) may
     * interrupt the worker thread; onCancelled then releases the wake lock in place of
     * onPostExecute.
     */
    public void cancel() {
        downloadTask.cancel(true);
        isdawnload = false;

    }
    /**
     * Rebinds the row views only, so later onProgressUpdate and onPostExecute calls act on the
     * views passed here; the running task and its file are untouched.
     */
    public void updatepro (ProgressBar prog, TextView txtprogerss,ImageView imgche,ImageView imgdaw,ImageView pauseView,LinearLayout laydaw){
        this.prog = prog;
        this.txtprogress = txtprogerss;
        this.imgche = imgche;
        this.imgdaw = imgdaw;
        this.pauseView = pauseView;
        this.laydaw = laydaw;
    }

    /**
     * Stores the views, names and activity in fields that the inner task reads on both threads,
     * then starts a new DownloadTask on fileurl. The filename stored here also becomes the prefix
     * used later by findsong.
     */
    public void run(Context appContext, String fileurl, String filename, ImageView imgche, ImageView imgdaw, ImageView pauseView, ProgressBar prog, String idsora, Activity activity,TextView txtprogress,LinearLayout laydaw) {
        this.imgche = imgche;
        this.imgdaw = imgdaw;
        this.pauseView = pauseView;
        this.activity = activity;
        this.prog = prog;
        this.filename = filename;
        this.idsora = idsora;
        this.laydaw = laydaw;
        this.appContext = appContext;
        this.txtprogress = txtprogress;
        downloadTask = new DownloadTask(appContext, filename);
        downloadTask.execute(fileurl);

    }
    /**
     * Rebuilds three static lists in listaudio: it clears them, lists the matching files found by
     * findsong, then parses a number from each file name. The third list is replaced by the
     * database result for filename.
     */
    public void addaudiotolist(sqldb sqldb) {
        listaudio.urlaudio.clear();
        listaudio.checkidsora.clear();
        listaudio.checkimage.clear();
        mysong = findsong(Environment.getExternalStorageDirectory());
        for (int i = 0; i < mysong.size(); i++) {
            String amysong = mysong.get(i).getName();
            listaudio.urlaudio.add(new array_pathstorage(amysong));
        }

        for (int i = 0; i < listaudio.urlaudio.size(); i++) {
            String amysong;
            // Characters 5 to 7 of each name are parsed as an int, so a name with "007" there adds
            // 7. A shorter name throws StringIndexOutOfBoundsException, and non-digits there throw
            // NumberFormatException.
            amysong = listaudio.urlaudio.get(i).getName().substring(5, 8);
            int a = Integer.parseInt(amysong);
            listaudio.checkimage.add(a);
        }
        listaudio.checkidsora = sqldb.selectdaw(filename);

    }

    /**
     * Walks the tree depth first, skipping hidden directories but not hidden files. It keeps files
     * ending in ".mp3" that begin with the filename field, so run must have set that field first.
     */
    public ArrayList<File> findsong(File root) {
        ArrayList<File> al = new ArrayList<File>();
        File[] files = root.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null) {
            return al;
        }
        for (File singleFile : files) {
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                al.addAll(findsong(singleFile));
            } else {
                if (singleFile.getName().endsWith(".mp3")) {
                    if (singleFile.getName().startsWith(filename)) {
                        al.add(singleFile);
                    }
                }
            }
        }
        return al;
    }
    /**
     * Creates the app-private directory and the external directory that downloads are written
     * into. A failed mkdirs on the external one is only logged, and the method goes on.
     */
    public void filess() {
        //create a folder
        File folder = appContext.getDir("cymevio_m", Context.MODE_PRIVATE);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory(), "cymevio_m");
        // if the app folder does not exist
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d("App", "failed to create directory");
            }
        }
    }

    /**
     * Runs the transfer off the UI thread and reports whole-number percentages through
     * publishProgress. It holds its own copy of filename, passed in by run, alongside the outer
     * fields.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String filename;
        /**
         * lenghtOfFile is -1 until the expected size is known. total counts bytes on disk,
         * including any part kept from an earlier attempt.
         */
        long lenghtOfFile = -1,total;
        sqldb sqldb;
        public DownloadTask(Context context, String filename) {
            this.context = context;
            this.filename = filename;
        }


        @Override
        protected String doInBackground(String... sUrl) {
            try {

                filess();
                total = 0;
                lenghtOfFile = -1;
                isdawnload = true;
                sqldb = new sqldb(context);
                // Only this path is checked for a partial download; its size becomes the resume
                // offset.
                File file = new File("/sdcard/cymevio_m/" + filename + idsora + ".mp3");
                String fileURL = sUrl[0];
                URL url = null;
                try {
                    url = new URL(fileURL);
                }catch (MalformedURLException e) {
                    activity.runOnUiThread(new Runnable(){
                        public void run() {
                            Toast.makeText(appContext,"1",Toast.LENGTH_SHORT).show();
                        }
                    });

                    isdawnload = false;
                }
                URLConnection uc = null;
                try {
                    uc = url.openConnection();
                }catch (IOException e) {
                    activity.runOnUiThread(new Runnable(){
                        public void run() {
                            Toast.makeText(appContext,"2",Toast.LENGTH_SHORT).show();
                        }
                    });
                    isdawnload = false;
                }
                long initialByte = 0;
                if (file.exists()) {
                    initialByte = file.length();
                }
                // Asks the server to resume from the bytes already on disk. Output is opened in
                // append mode to match, when the server answers with the rest.
                uc.setRequestProperty("Range", "bytes=" + initialByte + "-");



                // The expected full size is the part already on disk plus the bytes the server
                // reports. For example, 1000 bytes on disk and a reported content length of 3000
                // give 4000.
                lenghtOfFile = uc.getContentLength() + initialByte;
                // A database row with the expected size is added only for a fresh download, and
                // only if no row for this filename and idsora pair exists yet.
                if (!file.exists()) {
                    if (!sqldb.checkdaw(filename, idsora)) {
                        sqldb.insertdaw(filename, idsora, lenghtOfFile);
                    }
                }
                // getContentLength returns -1 when the server gives no length; this raw value
                // later decides whether progress is published.
                int lenght = uc.getContentLength();

                InputStream inputStream = null;
                OutputStream output =null;

                total = initialByte;
                // The last URL path segment becomes the written file's name, after the filename
                // prefix.
                String[] separated = sUrl[0].split("/");

                try {
                    inputStream = uc.getInputStream();

                } catch (IOException e) {
                    activity.runOnUiThread(new Runnable(){
                        public void run() {
                            Toast.makeText(appContext,"3",Toast.LENGTH_SHORT).show();
                        }
                    });
                    isdawnload = false;
                }
                // A server that ignores the range sends the whole file (200, not 206); then the
                // download starts over from byte 0 instead of adding it after the part.
                if (inputStream != null && ((HttpURLConnection) uc).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    initialByte = 0;
                    total = 0;
                    lenghtOfFile = lenght;
                }
                try {
                    // Opened in append mode when the server sends the rest, so a resumed download
                    // continues the existing file rather than overwriting it.
                    output = new FileOutputStream("/sdcard/cymevio_m/" + filename + separated[separated.length - 1], initialByte > 0);
                }catch (final FileNotFoundException e){
                    activity.runOnUiThread(new Runnable(){
                        public void run() {
                            Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                    isdawnload = false;
                }
                // register the reciter and the sura in the download lists
                boolean isqari = true,issora = true;
                // Each list is searched for the two-digit number taken from characters 3 and 4 of
                // filename, so repeated downloads add no duplicates. For example, "12" is parsed
                // to 12 for idqaridawn and combined with idsora as the key in idqary_sora.
                for (int i = 0; i < startscreen.idqaridawn.size(); i++) {
                    if (startscreen.idqaridawn.get(i) == Integer.parseInt(filename.substring(3, 5))) {
                        isqari = false;
                    }
                }
                for (int i = 0; i < startscreen.idqary_sora.size(); i++) {
                    if (startscreen.idqary_sora.get(i).getName().equals(filename.substring(3, 5) + idsora)) {
                        issora = false;
                    }
                }
                if (isqari) {
                    startscreen.idqaridawn.add(Integer.parseInt(filename.substring(3, 5)));
                }
                if (issora) {
                    startscreen.idqary_sora.add(new array_pathstorage(filename.substring(3, 5) + idsora));
                }
                byte[] bytes = new byte[4096];


                try {
                    int qatt;

                    // Reads up to 4096 bytes per pass until read returns -1. Cancellation is
                    // checked after each read and before writing, so a chunk read after cancel is
                    // dropped.
                    while (true) {
                        qatt = inputStream.read(bytes);
                        if (qatt == -1) {
                            break;
                        }
                        // allow canceling
                        if (isCancelled()) {
                            inputStream.close();
                            return null;
                        }
                        total += qatt;
                        // publishing the progress....
                        if (lenght > 0) // only if total length is known
                        {
                            // The percentage comes from the running total over the full expected
                            // size. For example, a total of 2000 against 4000 publishes 50; total
                            // is multiplied before dividing, as a long.
                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }
                        output.write(bytes, 0, qatt);
                    }
                } catch (final Exception e) {
                    // The row's views are changed on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The partial file is deleted and the row reset to its download icon
                            // only when nothing was counted. If total is above 0, the file stays
                            // on disk for a later resume.
                            if (total == 0){
                                File file1 ;
                                file1 = new File("/sdcard/cymevio_m/" + filename + idsora + ".mp3");
                                if (file1.exists()){
                                    file1.delete();
                                    imgdaw.setImageResource(R.drawable.ic_get_app_black_24dp);
                                    imgche.setVisibility(View.INVISIBLE);
                                    imgdaw.setVisibility(View.VISIBLE);
                                    pauseView.setVisibility(View.INVISIBLE);
                                    laydaw.setVisibility(View.GONE);
                                    listaudio.refrech_isdawnload_class = true;
                                    listaudio.refrech_listaudiodaw_class = true;
                                    listaudio.listadapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    isdawnload = false;
                } finally {
                    // However the transfer ended, the streams and the connection are closed.
                    try {
                        if (output != null){
                            output.close();}
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {

                        activity.runOnUiThread(new Runnable(){
                            public void run() {
                                Toast.makeText(appContext,"8",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // The connection is closed by whichever HTTP class it is an instance of; any
                    // other type is left alone.
                    if (uc instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) uc).disconnect();
                    } else if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }


                    isdawnload = false;

                }

            } catch (Exception e) {
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wake lock is tagged with the task's class name.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. It is released in
            // onPostExecute, or in onCancelled when the download is paused.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();

        }

        @Override
        protected void onCancelled() {
            mWakeLock.release();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread. The maximum is reset to 100 on every update because the
            // values are percentages.
            prog.setMax(100);
            prog.setProgress(progress[0]);
            txtprogress.setText(progress[0] + "/100");
        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();

            // A complete transfer is recognised only when the counted bytes equal the expected
            // size. On success the row shows its check icon, the database row for this pair is
            // deleted, and the lists are rebuilt.
            if (total == lenghtOfFile) {
                if (result != null) {
                    Toast.makeText(context, R.string.falses, Toast.LENGTH_LONG).show();
                    laydaw.setVisibility(View.GONE);
                    isdawnload = false;

                } else {
                    listaudio.isdawnload = -1;
                    isdawnload = false;
                    laydaw.setVisibility(View.GONE);
                    imgche.setVisibility(View.VISIBLE);
                    imgdaw.setVisibility(View.INVISIBLE);
                    pauseView.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, R.string.dawnloadsecssec, Toast.LENGTH_SHORT).show();
                    sqldb.deletedaw(filename, idsora);
                }
                addaudiotolist(sqldb);
            } else {
                // Any shortfall, such as an unknown length or a transfer that ended early, hides
                // the progress layout and shows the play-circle icon in the download slot.
                laydaw.setVisibility(View.GONE);
                    imgdaw.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    imgche.setVisibility(View.INVISIBLE);
                    imgdaw.setVisibility(View.VISIBLE);
                    pauseView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
