/*
 * Supplies the ViewPager's three tab fragments: position 0 is main, 1 is mofadla and 2 is
 * isdawnloaded, each created new when the FragmentPagerAdapter asks for it. The page count is the
 * num passed in, which MainActivity sets from its tab count.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.isdawnloaded;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mofadlalist.mofadla;

public class pageradapter extends FragmentPagerAdapter {
    int num;
   /**
    * Holds 3, 2 or 1 for positions 0, 1 and 2 of the fragment created most recently, so its value
    * depends on the order in which the pager requests pages.
    */
   public static int tabnum;
    public pageradapter(FragmentManager fm,int num) {
        super(fm);
        this.num = num;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                main main = new main();
                tabnum = 3;
                return main;
            case 1:
                mofadla mofadla = new mofadla();
                tabnum = 2;
                return mofadla;
            case 2:
                isdawnloaded isdawnloaded = new isdawnloaded();
                tabnum=1;
                return isdawnloaded;
        }
        // Positions outside 0–2 get null, so num must not exceed 3.
        return null;
    }

    @Override
    public int getCount() {
        return num;
    }
}
