/*
 * Lists favourite reciters as a fragment tab, one row per reciter index in startscreen.numqarimof,
 * with the name looked up in startscreen.nameandid. Tapping a row opens listaudio with that index
 * and name. A row's delete icon does three things: it removes the favourite from the database and
 * from numqarimof, rebuilds this list by setting the adapter again, and asks the reciters tab to
 * redraw. Every index in numqarimof is also used as a position in nameandid, so each one must fall
 * within that list.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mofadlalist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

/**
 * The favourites tab: one row per reciter index in startscreen.numqarimof. lista and listadapter
 * are static so a star on the reciters tab can refresh this list.
 */
public class mofadla extends Fragment {
    private OnFragmentInteractionListener mListener;
    public static ListView lista;
    public static listadapter listadapter;
    /**
     * Created in onCreateView; every row's delete listener depends on it.
     */
    sqldb sqldb;

    public mofadla() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_mofadla, container, false);
        sqldb = new sqldb(getContext());
        lista = rootview.findViewById(R.id.listmofadla);
        listadapter = new listadapter();
        lista.setAdapter(listadapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position maps to a reciter index through numqarimof: with favourites [9,
                // 4], tapping row 1 opens reciter 4.
                int index = startscreen.numqarimof.get(i);
                Intent intent = new Intent(getContext(), listaudio.class);
                intent.putExtra("index", index);
                intent.putExtra("name", startscreen.nameandid.get(index).getName());
                startActivity(intent);
            }
        });
        return rootview;
    }

    public class listadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return startscreen.numqarimof.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed reciter index, not a nameandidqari.
            return startscreen.numqarimof.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the passed view is not reused.
            view = getLayoutInflater().inflate(R.layout.rowmofadla, null);
            TextView txtname = view.findViewById(R.id.txtnamef);
            ImageView imgdel = view.findViewById(R.id.imgdel);
            txtname.setText(startscreen.nameandid.get(startscreen.numqarimof.get(position)).getName());
            imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read before the remove below, because after the remove this
                    // position would point at the next favourite.
                    sqldb.deletemofadla(startscreen.numqarimof.get(position));
                    startscreen.numqarimof.remove(position);
                    // Setting the adapter again makes the list re-query getCount and rebuild every
                    // row, so rows that captured old positions are replaced.
                    lista.setAdapter(listadapter);
                    // Redraws the reciters tab, whichever rows it shows, so the star goes off.
                    ((BaseAdapter) main.lista.getAdapter()).notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, as for the other tabs.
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
        // Released when the fragment leaves its activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
