/*
 * Dialog that creates a playlist from the typed name for two callers. When playlist.isplaylist is
 * set, it writes through the playlist screen's static database, list and adapter. Otherwise it
 * writes through the audio list's static fields and refreshes the picker list in
 * popop_select_listplay. In both cases it dismisses itself afterward.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.popop_select_listplay;

public class popop_add_playlist extends DialogFragment {

    public View view ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.popop_add_listplay , container);
        Button add = view.findViewById(R.id.btnaddpl) ;
        Button cancel = view.findViewById(R.id.btncancelpl) ;
      final  EditText editText = view.findViewById(R.id.txtplaylistname) ;
        getDialog().setTitle(R.string.creatplaylist);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the playlist screen or from the audio list's playlist picker
                if (playlist.isplaylist){
                    // The new id is one past the count that checksizeplaylist returns. With 3
                    // playlists the new one gets id 4, which is used for both the database row and
                    // the list entry.
                    int len = playlist.sqldb.checksizeplaylist() ;
                    playlist.sqldb.insertplaylist(len+1,editText.getText().toString());
                    playlist.arrayp.add(new playlist_name_count(editText.getText().toString() , len+1)) ;
                    // Setting the adapter again makes the list show the appended row.
                    playlist.lista.setAdapter(playlist.listAdapter);
                    playlist.isplaylist = false ;
                }else {
                    // Same insert and id rule, but the new entry goes to the audio list's picker
                    // array and its list view.
                    int len = listaudio.sqldb.checksizeplaylist() ;
                    listaudio.sqldb.insertplaylist(len+1,editText.getText().toString());
                    listaudio.arrayList_popop_select.add(new playlist_name_count(editText.getText().toString() , len+1)) ;
                    popop_select_listplay.lista.setAdapter(listaudio.listpopop_select_listplay);
                }
                close() ;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close() ;
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // However the dialog goes away (add, cancel, Back), a later open from the audio list
        // takes its own branch.
        playlist.isplaylist = false ;
        super.onDismiss(dialog);
    }

    /**
     * Both buttons close through dismiss, which also runs onDismiss and clears the flag.
     */
    public void close (){
       dismiss() ;
    }
}
