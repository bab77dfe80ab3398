/*
 * Shows the reciter list as a fragment tab and opens the chosen reciter's sura list in listaudio,
 * passing the reciter's id and name as the "index" and "name" extras. Rows are read from
 * startscreen.nameandid, and each row's star starts from startscreen.numqarimof. Toggling a star
 * writes the favourites table through sqldb, updates numqarimof in memory, and resets the
 * favourites tab's adapter so both tabs agree. onCreateView must run first, because it creates the
 * sqldb the star listeners use. The favourites tab's view must also exist before any star is
 * toggled, because the listeners use its static list.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist;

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
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mofadlalist.mofadla;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

/**
 * The reciters tab: every name in startscreen.nameandid with its favourite star. lista and
 * adapterlist are static so MainActivity's search can swap the rows and put the full list back.
 */
public class main extends Fragment {
    private OnFragmentInteractionListener mListener;
    public static ListView lista;
    public static listadapter adapterlist;
    /**
     * Created in onCreateView and shared by the star listener of every row.
     */
    sqldb sqldb;

    public main() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_main, container, false);
        sqldb = new sqldb(getContext());
        lista = rootview.findViewById(R.id.listmain);
        adapterlist = new listadapter();
        lista.setAdapter(adapterlist);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While search results show, the row is the i-th result, not the i-th reciter.
                ArrayList<nameandidqari> rows = adapterView.getAdapter() == adapterlist ? startscreen.nameandid : MainActivity.searchname;
                // The extra holds the reciter's id from nameandidqari, not the row position, so a
                // filtered row still opens the right reciter: if the third result is reciter 40, i
                // is 2 but index is 40.
                Intent intent = new Intent(getContext(), listaudio.class);
                intent.putExtra("index", rows.get(i).getId());
                intent.putExtra("name", rows.get(i).getName());
                startActivity(intent);
            }
        });
        return rootview;
    }

    /**
     * Reads startscreen.nameandid at every call and keeps no copy, so the rows reflect that list
     * whenever the list view asks for them.
     */
    public class listadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return startscreen.nameandid.size();
        }

        @Override
        public Object getItem(int position) {
            return startscreen.nameandid.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id; the reciter's own id comes from the
            // nameandidqari at that position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own LikeButton with a listener for this position.
            convertView = getLayoutInflater().inflate(R.layout.rowmain, null);
            TextView name = convertView.findViewById(R.id.txtname);
            LikeButton likeButton = convertView.findViewById(R.id.star);
            // Captured as final so both listeners below act on this row's reciter id.
            final int id = startscreen.nameandid.get(position).getId();
            name.setText(startscreen.nameandid.get(position).getName());
            // numqarimof holds reciter ids as Integer objects, so contains compares by value.
            likeButton.setLiked(startscreen.numqarimof.contains(id));
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Stored in the database and in memory; resetting the adapter refreshes the
                    // favourites tab.
                    sqldb.insertmofadla(id);
                    startscreen.numqarimof.add(id);
                    mofadla.lista.setAdapter(mofadla.listadapter);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    sqldb.deletemofadla(id);
                    // Integer.valueOf makes this remove the element equal to id; remove(int) would
                    // remove by position instead, so id 9 would drop the tenth favourite.
                    startscreen.numqarimof.remove(Integer.valueOf(id));
                    mofadla.lista.setAdapter(mofadla.listadapter);
                }
            });
            return convertView;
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
        // Cleared so the detached fragment holds no reference to its activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
