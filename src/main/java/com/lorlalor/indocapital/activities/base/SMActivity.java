/*
 * Base activity for screens with a left sliding menu. onCreate places a FragmentLeftMenu behind
 * the content, keeps a reference to it and sets the menu's offset, shadow, fade and touch
 * behaviour. Subclasses reach the menu through getLeftMenu and share the same toast, progress
 * dialog and keyboard helpers as the plain base activity.
 */
package com.lorlalor.indocapital.activities.base;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.fragments.FragmentLeftMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SMActivity extends SlidingFragmentActivity {

    protected FragmentManager mFragmentManager;
    protected ProgressDialog mProgressDialog;
    protected Handler mHandler = new Handler();
    protected SlidingMenu sm;
    protected FragmentLeftMenu mFragmentLeftMenu;
    protected View customView;
    protected ImageView btnLeft;

    protected FragmentTransaction mFragmentTransaction;

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the action bar fixed so that only the content slides when the menu opens.
        setSlidingActionBarEnabled(false);

        mFragmentManager = getFragmentManager();
        setBehindContentView(R.layout.fragment_left_menu);
        // On a fresh start the menu fragment is added to the behind layout. After recreation the
        // fragment manager has already restored it, so it is looked up by id instead of being
        // added a second time.
        if(savedInstanceState == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentLeftMenu = new FragmentLeftMenu();
            mFragmentTransaction.replace(R.id.frame_left_menu, mFragmentLeftMenu).commit();
        }
        else {
            mFragmentLeftMenu = (FragmentLeftMenu) getFragmentManager().findFragmentById(R.id.frame_left_menu);
        }
        sm = getSlidingMenu();
        // A scale of 0 keeps the menu still while the content slides over it.
        sm.setBehindScrollScale(0.0f);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.ic_sliding_menu_shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // A touch can open the menu only when it starts in the screen's edge margin, so swipes
        // inside the content stay with the content's own views.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setMode(SlidingMenu.LEFT);
    }

    public void shortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void closeProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Can be null if nothing was found in frame_left_menu after recreation.
     */
    public FragmentLeftMenu getLeftMenu() {
        return mFragmentLeftMenu;
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}
