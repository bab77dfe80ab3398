/*
 * Shows one row for each qari id that has downloaded audio, found by scanning external storage for
 * files whose names start with "Myq" and end with ".mp3". The scan fills shared static lists in
 * startscreen and listaudio, which listaudiodaw also reads and changes. Each row's text is the
 * name stored in startscreen.nameandid under that id. Tapping a row opens listaudiodaw with the id
 * and the name. onResume rescans only when no id is listed or listaudio.refrech_isdawnload_class
 * is set, then clears that flag.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.array_pathstorage;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;

import java.io.File;
import java.util.ArrayList;

public class isdawnloaded extends Fragment {
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    ListView lista;

    public isdawnloaded() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so that onCreate can read them back, also when
     * the fragment is recreated.
     */
    public static isdawnloaded newInstance(String param1, String param2) {
        isdawnloaded fragment = new isdawnloaded();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_isdawnloaded, container, false);
        try {
            lista = rootview.findViewById(R.id.listad);
            // The adapter copies nothing: getCount and getView read startscreen.idqaridawn each
            // time they are called.
            lista.setAdapter(new listadapter());
            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intentaudiodaw = new Intent(getContext(), listaudiodaw.class);
                    // Row position i maps to entry i of idqaridawn, so the extra "index" is the
                    // qari id, not the row number. The name is looked up in nameandid by that id,
                    // so nameandid must be indexed by qari id.
                    intentaudiodaw.putExtra("index", startscreen.idqaridawn.get(i));
                    intentaudiodaw.putExtra("name", startscreen.nameandid.get(startscreen.idqaridawn.get(i)).getName());

                    startActivity(intentaudiodaw);
                }
            });
        } catch (Exception e) {
        }
        return rootview;
    }

    @Override
    public void onResume() {
        // The flag is cleared only after a rescan, so later resumes reuse the lists until other
        // code sets it again.
        if (startscreen.idqaridawn.size() == 0 || listaudio.refrech_isdawnload_class) {
            refrechdate();
            listaudio.refrech_isdawnload_class=false;
        }
        // Set after the rescan, so the list's count is that of the rows it shows.
        lista.setAdapter(new listadapter());
        super.onResume();
    }

    /**
     * Adapter with one row per id in startscreen.idqaridawn.
     */
    class listadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return startscreen.idqaridawn.size();
        }

        @Override
        public Object getItem(int i) {
            return startscreen.idqaridawn.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int idposition, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored.
            view = getLayoutInflater().inflate(R.layout.rowdawnloaded, null);
            ((TextView) view.findViewById(R.id.txtnamed))
                    .setText(startscreen.nameandid.get(startscreen.idqaridawn.get(idposition)).getName());

            return view;
        }
    }

    /**
     * Walks the tree depth first, recursing into directories that are not hidden. It keeps files
     * whose name starts with "Myq" and ends with ".mp3", and returns them in the order listFiles
     * gave them.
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
                if (singlefile.getName().endsWith(".mp3") && singlefile.getName().startsWith("Myq")) {
                    arraysong.add(singlefile);
                }
            }
        }
        return arraysong;
    }

    /**
     * Clears the three shared lists and rebuilds them from a fresh scan. urlaudio gets every file
     * name, and idqary_sora gets a five-character key for each file. idqaridawn then gets the
     * distinct ids found in those keys.
     */
    public void refrechdate() {
        startscreen.idqary_sora.clear();
        startscreen.idqaridawn.clear();
        listaudio.urlaudio.clear();
        startscreen.mysong = findsong(Environment.getExternalStorageDirectory());
        for (int i = 0; i < startscreen.mysong.size(); i++) {
            listaudio.urlaudio.add(new array_pathstorage(startscreen.mysong.get(i).getName()));
            // Takes characters 3 to 7 of the name; for "Myq05012.mp3" this gives "05012". Names
            // shorter than eight characters throw here.
            String getpath = startscreen.mysong.get(i).getName().substring(3, 8);
            startscreen.idqary_sora.add(new array_pathstorage(getpath));

        }
        // Checks ids 0 through 94 in ascending order. Setting ss to the size ends the inner loop
        // at the first match, so each id is added once and the list comes out sorted. For example,
        // keys "05012", "05001" and "03002" give [3, 5].
        for (int i = 0; i <= 94; i++) {
            for (int ss = 0; ss < startscreen.idqary_sora.size(); ss++) {
                int idqari = Integer.parseInt(startscreen.idqary_sora.get(ss).getName().substring(0, 2));
                if (idqari == i) {
                    startscreen.idqaridawn.add(idqari);
                    ss = startscreen.idqary_sora.size();
                }

            }
        }

    }




    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws. onDetach drops the
        // reference again.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
