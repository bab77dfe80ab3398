/*
 * Shows the popup_permtion layout as a dialog whose single button, btnpermtion, only dismisses it;
 * the dialog requests no permission itself.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;

public class popup_permtion extends DialogFragment {
    public View view;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.popup_permtion,container);

        Button btnper = view.findViewById(R.id.btnpermtion);
        btnper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks();
            }
        });
        return view;
    }
    /**
     * Called from the button's listener; dismiss() removes the dialog.
     */
    public void clicks(){
        dismiss();
    }
}
