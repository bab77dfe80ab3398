/*
 * Downloads one audio file over HTTP into a fixed folder on external storage while a progress
 * dialog is shown, then rescans external storage for matching .mp3 files to rebuild several lists.
 * run stores the caller's views, list and name prefix, builds the dialog and starts DownloadTask.
 * That task shows the dialog, streams the bytes in the background and resumes a partial file with
 * a Range request. When it finishes it reports success or failure. On success the outer scan
 * refills the caller's list and swaps the two icons. In every case the inner refresh class
 * rebuilds the static lists on startscreen and listaudio.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class danwloadaudio {
    /**
     * Holds the result of the latest scan; both addaudiotolist and the inner refresh class
     * overwrite it.
     */
    ArrayList<File> mysong;
    ArrayList<array_pathstorage> urlaudio = new ArrayList<>();
    ProgressDialog mProgressDialog;
    ImageView imgche, imgdaw;
    String nameau;
    Activity activity;

    public void run(Context context, String urlplay, String namesora, ImageView imgche, ImageView imgdaw, String nameau, ArrayList<array_pathstorage> urlaudioIS, Activity activity) {
        this.imgche = imgche;
        this.imgdaw = imgdaw;
        this.nameau = nameau;
        // The caller's list replaces the field's own list, so addaudiotolist later clears and
        // refills the caller's list itself.
        urlaudio = urlaudioIS;
        this.activity = activity;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("الملف قيد التحميل");
        mProgressDialog.setTitle("تحميل السورة");
        // Stays indeterminate until the first progress update, and that update only arrives when
        // the server reports a content length.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        final DownloadTask downloadTask = new DownloadTask(context, namesora);
        downloadTask.execute(urlplay);

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mProgressDialog.cancel();
            }
        });

    }


    /**
     * Clears urlaudio, then adds a name-only entry for every .mp3 under the external storage root
     * whose name starts with nameau.
     */
    public void addaudiotolist() {


        urlaudio.clear();
        mysong = findsong(Environment.getExternalStorageDirectory());
        String namea;
        for (int i = 0; i < mysong.size(); i++) {
            namea = mysong.get(i).getName();
            urlaudio.add(new array_pathstorage(namea));
        }
    }

    /**
     * Depth-first recursive scan: it descends into directories that are not hidden and keeps other
     * entries whose names end in ".mp3" and start with nameau. For example, with nameau "Myq" it
     * keeps "Myq01002.mp3". Unreadable directories add nothing.
     */
    public ArrayList<File> findsong(File search) {

        ArrayList<File> listofsong = new ArrayList<>();
        File files[] = search.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null) {
            return listofsong;
        }
        for (File save : files) {
            if (save.isDirectory() && !save.isHidden()) {
                listofsong.addAll(findsong(save));
            } else {
                if (save.getName().endsWith(".mp3")) {


                    if (save.getName().startsWith(nameau)) {
                        listofsong.add(save);
                    }


                }
            }
        }
        return listofsong;
    }

    /**
     * As a non-static inner class it shares mysong with the enclosing instance.
     */
    class refreshdawnloadlist {


        public refreshdawnloadlist() {

        }

        /**
         * Same scan as the outer findsong, but the prefix is fixed at "Myq" instead of nameau.
         */
        public ArrayList<File> findsong(File search) {

            ArrayList<File> listofsong = new ArrayList<>();
            File files[] = search.listFiles();
            // listFiles() returns null for directories that cannot be read
            if (files == null) {
                return listofsong;
            }
            for (File save : files) {
                if (save.isDirectory() && !save.isHidden()) {
                    listofsong.addAll(findsong(save));
                } else {
                    if (save.getName().endsWith(".mp3")) {

                        if (save.getName().startsWith("Myq")) {
                            listofsong.add(save);
                        }
                    }
                }
            }
            return listofsong;
        }

        /**
         * Rebuilds three static lists from scratch. Each found name goes into listaudio.urlaudio,
         * and characters 3 to 7 go into idqary_sora. For example, "Myq01002.mp3" gives "01002".
         * Every matching name must be at least 8 characters long, and the two characters after the
         * prefix must parse as an integer.
         */
        public void checkfiledawnloaded() {


            startscreen.idqary_sora.clear();
            startscreen.idqaridawn.clear();
            listaudio.urlaudio.clear();

            mysong = findsong(Environment.getExternalStorageDirectory());
            String namea;
            for (int i = 0; i < mysong.size(); i++) {

                namea = mysong.get(i).getName();
                listaudio.urlaudio.add(new array_pathstorage(namea));


                // substring(3, 8) skips the three-character prefix and keeps the next five
                // characters.
                String nameary = mysong.get(i).getName().substring(3, 8);
                startscreen.idqary_sora.add(new array_pathstorage(nameary));


            }

            int idqari, id;

            // Loops over the ids 0 to 94 in ascending order, so idqaridawn ends up sorted, with
            // each id found present once. For example, "01002" and "01005" both give id 1, which
            // is added a single time.
            for (idqari = 0; idqari <= 94; idqari++) {
                for (int i = 0; i < startscreen.idqary_sora.size(); i++) {

                    id = Integer.parseInt(startscreen.idqary_sora.get(i).getName().substring(0, 2));

                    if (id == idqari) {
                        startscreen.idqaridawn.add(id);
                        // Setting i to the size ends the inner loop after the first match, which
                        // stops duplicate ids.
                        i = startscreen.idqary_sora.size();
                    }

                }

            }

        }

        public void refreshdawnliadlist() {
            checkfiledawnloaded();
        }

    }

    /**
     * Takes the URL string, reports progress as a whole percentage and returns null on success or
     * an error text on failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String filename;

        public DownloadTask(Context context, String filename) {
            this.context = context;
            this.filename = filename;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                String[] separated = sUrl[0].split("/");
                // The file name is filename plus the URL's last path segment, e.g. "Myq" and
                // ".../x.mp3" give "Myq" + "x.mp3". Resume check: if that file exists, the request
                // asks only for bytes from its current length onward.
                File file = new File("/sdcard/cymevio_m/" + filename + separated[separated.length - 1]);
                URL url = new URL(sUrl[0]);
                URLConnection conection = url.openConnection();
                if (file.exists()) {
                    // For example, an existing 1000-byte file sends "bytes=1000-".
                    conection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                }
                conection.connect();
                // getting file length
                int lengthOfFile = conection.getContentLength();
                long total = 0;

                int count;

                input = conection.getInputStream();
                // The output opens in append mode when the server sends only the rest (206), so new
                // bytes go after the existing content; a whole file (200) replaces it.
                output = new FileOutputStream(file, ((HttpURLConnection) conection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL);

                byte data[] = new byte[4096];
                while ((count = input.read(data)) != -1) {
                    // stop when the task has been cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (lengthOfFile > 0) // only if total length is known
                        publishProgress((int) (total * 100 / lengthOfFile));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a non-HTTP connection failing the cast above, ends up
                // here. The message is returned so onPostExecute takes the error branch.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
            }
            // Null marks a completed download.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The wake lock is held from here until onPostExecute releases it.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // onPreExecute runs on the main thread, so the dialog is visible before the background
            // work starts.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            // A non-null result shows the long failure toast and leaves the icons unchanged.
            if (result != null)
                Toast.makeText(context, "التحميل مكتمل \nاو حدث خطا في الخادم \nيرجى اعادة المحاول و التحقق من وجود الانترنت", Toast.LENGTH_LONG).show();
            else
            {
                // Rescans into the caller's list, then shows imgche and hides imgdaw.
                addaudiotolist();
                imgche.setVisibility(View.VISIBLE);
                imgdaw.setVisibility(View.INVISIBLE);

                Toast.makeText(context, "تم تحميل الملف بنجاح", Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and failure, so the static lists always reflect what is
            // currently on storage.
            new refreshdawnloadlist().refreshdawnliadlist();
        }
    }
}
