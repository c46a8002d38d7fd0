/*
 * Base activity that stores the fragment manager in a field during onCreate and provides shared
 * helpers for toasts, progress dialog dismissal, closing the current page and hiding the soft
 * keyboard. closePage pops the fragment back stack while it has entries and finishes the activity
 * only once the stack is empty. It reads the stored manager, so onCreate must have run before it
 * is called.
 */
package com.lorlalor.indocapital.activities.base;

import android.app.ActionBar;
import android.app.Activity;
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

public class BaseActivity extends Activity {

    protected FragmentManager mFragmentManager;
    protected ProgressDialog mProgressDialog;
    /**
     * Created along with the activity, so it posts to the looper of the thread that constructs it,
     * which for an activity is the main thread.
     */
    protected Handler mHandler = new Handler();
    protected View customView;
    protected ImageView btnLeft;

    protected ActionBar mActionBar;
    protected FragmentTransaction mFragmentTransaction;

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
    }

    public void shortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The field is nulled only when the dialog was showing; a dialog that exists but is hidden
     * stays referenced.
     */
    public void closeProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void closeActivity() {
        finish();
    }

    protected void closeFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * Example: with two fragments on the back stack the count is 2, so one is popped; at 0 the
     * activity finishes.
     */
    protected void closePage() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            closeFragment();
        } else {
            closeActivity();
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}
