/*
 * Callback that receives the chosen Stock, or a notice that the selection was cancelled.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.Stock;

public interface DialogBuyListener {
    void onSelectedItem(Stock stock);
    void onCancelDialog();
}
