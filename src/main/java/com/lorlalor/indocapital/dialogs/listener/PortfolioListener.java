/*
 * Callback that receives a list of PortfolioOption entries, or a notice that the selection was
 * cancelled.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.PortfolioOption;

import java.util.List;

public interface PortfolioListener {
    void onSelectedItem(List<PortfolioOption> list);
    void onCancelDialog();
}
