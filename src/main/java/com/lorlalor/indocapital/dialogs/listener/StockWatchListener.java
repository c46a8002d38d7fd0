/*
 * Callback that receives one chosen StockWatch, or a notice that the selection was cancelled.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.StockWatch;

public interface StockWatchListener {
    void onSelectedItem(StockWatch stockWatch);
    void onCancelDialog();
}
