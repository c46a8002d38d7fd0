/*
 * Gives the app's dialogs a common base: the Context they were created with, an optional progress
 * dialog, and helpers to show a toast, close that progress dialog and hide the soft keyboard.
 */
package com.lorlalor.indocapital.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class BaseDialog extends Dialog {

    protected Context context;
    protected ProgressDialog mProgressDialog;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void shortToast(String message) {
        // Uses Toast.LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void closeProgressDialog() {
        // Dismisses only a progress dialog that is showing, then clears the field so a second call
        // does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this dialog's window token, so it works only while the dialog's window exists.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
