/*
 * Callback that receives the chosen Account, or a notice that the selection was cancelled.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.Account;

public interface AccountListener {
    void onSelectedItem(Account account);
    void onCancelDialog();
}
