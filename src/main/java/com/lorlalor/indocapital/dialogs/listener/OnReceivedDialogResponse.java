/*
 * Callback that receives an untyped selection as Object, which receivers must cast, or a
 * cancellation notice.
 */
package com.lorlalor.indocapital.dialogs.listener;

public interface OnReceivedDialogResponse {
    void onSelectedItem(Object object);
    void onCancelDialog();
}
