/*
 * Shows the app's settings screen. The activity hosts one preference fragment, which builds its
 * list of preferences from the sitting XML resource.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

public class sitting extends PreferenceActivity {

    public static class Mainsittingfragment extends PreferenceFragment
    {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.sitting);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Replacing the activity's root content view puts the fragment on screen; the activity
        // sets no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content,new Mainsittingfragment()).commit();
    }
}
