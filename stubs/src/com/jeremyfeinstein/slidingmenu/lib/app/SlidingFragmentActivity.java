// Small local stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.app), written
// from its callers in this project (activities/base/SMActivity, ActMain, fragments/FragmentLeftMenu);
// it is not the library itself.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * An Activity whose window holds a SlidingMenu: setContentView fills its content part and
 * setBehindContentView its menu part. Both are in the window from onCreate on, so findViewById
 * reaches the views of either, the hidden menu's too.
 */
public class SlidingFragmentActivity extends Activity {

    private SlidingMenu slidingMenu;
    // Kept as set; there is no action bar in the sliding part of the stand-in.
    private boolean slidingActionBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu();
    }

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu);
        }
        return slidingMenu;
    }

    public void setSlidingActionBarEnabled(boolean b) {
        slidingActionBarEnabled = b;
    }

    public void setBehindContentView(int layoutResID) {
        ViewGroup behind = getSlidingMenu().getBehindContainer();
        behind.removeAllViews();
        getLayoutInflater().inflate(layoutResID, behind, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup content = getSlidingMenu().getContentContainer();
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    /** Shows the menu when it is hidden, hides it when it is shown. */
    public void toggle() {
        getSlidingMenu().toggle();
    }
}
