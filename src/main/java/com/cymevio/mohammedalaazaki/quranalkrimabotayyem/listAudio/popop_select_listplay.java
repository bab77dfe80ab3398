/*
 * Lists the user's playlists in a dialog and, when one is tapped, stores one item in that playlist
 * through listaudio.sqldb.insertplaylistau, then closes. Tapping the header row opens
 * popop_add_playlist on top to create a new playlist. The adapter, the list behind it and the four
 * item values all come from static fields of listaudio, so these must be filled before the dialog
 * is shown.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.popop_add_playlist;

public class popop_select_listplay extends DialogFragment {
    public View view;
    /**
     * Static, so the list view stays reachable from other classes after the dialog closes, until
     * the next onCreateView replaces it.
     */
    public static ListView lista;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.popop_select_listplay, container);
        lista = view.findViewById(R.id.listselectpl);
        LinearLayout lin = view.findViewById(R.id.linpopsel);


        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager f = getFragmentManager();
                new popop_add_playlist().show(f,null);

            }
        });


        // The adapter is shared and static, so this dialog shows whatever listaudio last put into
        // it.
        lista.setAdapter(listaudio.listpopop_select_listplay);

        getDialog().setTitle(R.string.creatplaylist);

        // The tapped position indexes listaudio.arrayList_popop_select, so that list must be in
        // the same order as the adapter's rows; the playlist key is the chosen entry's getCount()
        // value, and the other four columns are data_popop_select[0..3].
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //add sora in playlist when select your list of playlist
                listaudio.sqldb.insertplaylistau(listaudio.arrayList_popop_select.get(position).getCount(),
                        listaudio.data_popop_select[0],
                        listaudio.data_popop_select[1],
                        listaudio.data_popop_select[2],
                        listaudio.data_popop_select[3]);
                //end add sora in playlist
                close();
            }
        });

        return view;
    }


    /**
     * Dismissing only after the insert means a tap never leaves the dialog open.
     */
    public void close(){
        dismiss();
    }

}
