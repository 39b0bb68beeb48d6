/*
 * Supplies the three home tabs to a fragment pager: position 0 is the eyeglasses fragment, 1 is
 * sunglasses and 2 is contact lenses. It keeps a reference to whichever instance the pager
 * actually uses for each tab. When the last tab position is requested, a 100 ms timer polls until
 * all three fragments have a non-null listener. It then stops and calls
 * HomeInterface.onResponse(true, null, null) on the UI thread. The tab count and titles come from
 * the constructor.
 */
package com.bratedex.eyecare.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratedex.eyecare.ui.contactlenses.ContactLensesFragment;
import com.bratedex.eyecare.ui.eyeglasses.EyeglassesFragment;
import com.bratedex.eyecare.ui.sunglasses.SunglassesFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class HomeAdapter extends FragmentPagerAdapter {

    /**
     * Non-null while a poll is running; this blocks a second poll from starting.
     */
    private Timer timer = null;
    private HomeInterface listener;
    /**
     * Must be an Activity, because the poll casts it to call runOnUiThread.
     */
    public Context context;
    public int mTotalTabs;
    private List<String> listTabsTitle;
    public EyeglassesFragment eyeglassesFragment;
    public SunglassesFragment sunglassesFragment;
    public ContactLensesFragment contactLensesFragment;

    public HomeAdapter(Context c, FragmentManager fm, int tabsCount, List<String> tabsTitle, HomeInterface h) {
        super(fm);
        this.context = c;
        this.mTotalTabs = tabsCount;
        this.listTabsTitle = tabsTitle;
        this.listener = h;
    }

    // Once the last tab is created, polls until all fragments have their listeners set, then notifies on the UI thread
    private void fragmentLoaded(int position) {

        // A poll starts only when a listener exists, no poll is running, and position equals
        // mTotalTabs-1; with 3 tabs, getItem(2) starts it. Because this runs before the fragment
        // for that position is created, the first checks may see null and the poll keeps retrying.
        if (listener != null && timer == null) {
            if (position == mTotalTabs-1) {
                timer = new Timer();
                // The task runs on the Timer's background thread, starting at once and repeating
                // every 100 ms.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        if (eyeglassesFragment != null && eyeglassesFragment.listener != null) {
                            if (sunglassesFragment != null && sunglassesFragment.listener != null) {
                                if (contactLensesFragment != null && contactLensesFragment.listener != null) {
                                    // The timer is cancelled and cleared before the callback is
                                    // posted, so a later request for the last tab can start a new
                                    // poll.
                                    timer.cancel();
                                    timer = null;
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResponse(true, null, null);
                                        }
                                    });
                                }
                            }
                        }

                    }
                }, 0, 100); // Timer will perform every 100 milliseconds
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        fragmentLoaded(position);

        switch (position) {
            case 0:
                eyeglassesFragment = new EyeglassesFragment();
                return eyeglassesFragment;
            case 1:
                sunglassesFragment = new SunglassesFragment();
                return sunglassesFragment;
            case 2:
                contactLensesFragment = new ContactLensesFragment();
                return contactLensesFragment;
        }
        // Any position other than 0, 1 or 2 gets null.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments restored by the FragmentManager skip getItem, so keep whichever instance is used.
        Object item = super.instantiateItem(container, position);
        // Overwrites the stored reference with the instance the pager returned, so the poll checks
        // the fragments actually on screen.
        switch (position) {
            case 0:
                eyeglassesFragment = (EyeglassesFragment) item;
                break;
            case 1:
                sunglassesFragment = (SunglassesFragment) item;
                break;
            case 2:
                contactLensesFragment = (ContactLensesFragment) item;
                break;
        }
        return item;
    }

    @Override
    public int getCount() {
        return mTotalTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list needs at least mTotalTabs entries, or this throws.
        return listTabsTitle.get(position);
    }

}
