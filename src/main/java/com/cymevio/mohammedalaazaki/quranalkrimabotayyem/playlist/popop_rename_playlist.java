/*
 * Dialog that renames the playlist whose id the playlist screen stored in playlist.idlist, then
 * reloads that screen's rows from the database and refreshes its list.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;

public class popop_rename_playlist extends DialogFragment {
    public View view ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.popop_rename_listplay , container) ;
        Button btnupdte = view.findViewById(R.id.btnupdatepl);
        Button btncancel = view.findViewById(R.id.btncancelplre) ;
       final EditText editText = view.findViewById(R.id.txtplaylistnamere) ;
       getDialog().setTitle(R.string.renameplaylist);
        btnupdte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the typed name for the id that the row menu set before this dialog
                // opened.
                playlist.sqldb.updateplaylist(editText.getText().toString() , playlist.idlist);
                // The whole list is reloaded instead of edited in place. The shared adapter reads
                // playlist.arrayp on each call, so setting the adapter again shows the new object.
                playlist.arrayp = playlist.sqldb.selectplaylist() ;
                playlist.lista.setAdapter(playlist.listAdapter);
                close() ;
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close() ;
            }
        });
        return view;
    }
    public void close(){
        dismiss();
    }
}
