/*
 * Checks the launch path after AppRun.device() has run. startscreen must start MainActivity. Once
 * the main looper is idle, MainActivity must show three tabs and a list of 95 reciters whose row
 * names match the names string array in order.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensMainActivityWithThreeTabsAndAllReciters() {
        AppRun.device();
        startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        // The intent carries only the component's class name, so that name is compared instead of
        // the class itself.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((TabLayout) mainActivity.findViewById(R.id.tablayput)).getTabCount());
        String[] names = mainActivity.getResources().getStringArray(R.array.names);
        ListView list = main.lista;
        // The adapter's count is checked rather than getChildCount, so rows below the screen are
        // counted too.
        assertEquals(95, list.getAdapter().getCount());
        for (int i = 0; i < 95; i++) {
            // getView with a null convertView builds each row afresh, so rows that were never laid
            // out are checked as well.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txtname);
            assertEquals(names[i], name.getText().toString());
        }
    }
}
