/*
 * Gives the app's fragments shared helpers for toasts, navigation, the soft keyboard, a loading
 * dialog and a forced-logout dialog. The fragment manager is captured in onAttach, so the
 * navigation helpers that use it work only once the fragment is attached. Work that may be
 * triggered off the UI thread is posted through mHandler rather than run directly.
 */
package com.lorlalor.indocapital.fragments.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlalor.indocapital.R;

public class BaseFragment extends Fragment {

  protected ActionBar mActionBar;
  protected ImageView btnRight;
  protected ProgressDialog mProgressDialog;
  protected FragmentManager mFragmentManager;
  protected FragmentTransaction mFragmentTransaction;
  /**
   * Created with the fragment, so it is bound to the looper of the constructing thread, and
   * runnables posted from network threads run there.
   */
  protected Handler mHandler = new Handler();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mFragmentManager = this.getActivity().getFragmentManager();
  }

  protected void shortToast(final String text) {
    // Checked when posting and again when the toast runs, so a detach in between skips it.
    if (isAdded()) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (isAdded())
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  protected void closeActivity() {
    getActivity().finish();
  }

  protected void closeFragment() {
    getActivity().getFragmentManager().popBackStack();
  }

  /**
   * Replaces whatever sits in frame_main with a fade and does not add the transaction to the back
   * stack, so closePage will not return to the replaced fragment; a null fragment is ignored.
   */
  protected void goToIconFragment(Fragment fragment) {
    if (fragment != null) {
      mFragmentTransaction = mFragmentManager.beginTransaction();
      mFragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
      mFragmentTransaction
              .replace(R.id.frame_main, fragment)
              .commit();
    }
  }

  /**
   * Pops one back-stack entry when there is one, and otherwise finishes the whole activity.
   */
  protected void closePage() {
    if (mFragmentManager.getBackStackEntryCount() > 0)
      closeFragment();
    else
      closeActivity();
  }

  /**
   * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
   */
  protected void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
  }

  protected void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    View focus = getActivity().getCurrentFocus();
    if (focus != null)
      imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Dismisses only a dialog that is showing and then clears the reference, so a second call does
   * nothing.
   */
  protected void closeProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  protected void showProgressDialog() {
    // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; it stays
    // until closeProgressDialog runs.
    mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
  }

  protected void showForceLogout() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // The dialog cannot be cancelled, and its only button finishes the activity and then opens
        // the home screen in a new, cleared task.
        new AlertDialog.Builder(getActivity())
                .setTitle("Multiple Login Found")
                .setMessage("Your ID is used by someone else, Program will be terminated. If You connect again Another user will be disonnected.")
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    BaseFragment.this.closeActivity();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                  }
                }).show();
      }
    });
  }
}
