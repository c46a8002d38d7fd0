/*
 * Callback that receives a list of PersonalQuote entries, or a notice that the selection was
 * cancelled.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.PersonalQuote;

import java.util.List;

public interface PersonalQuoteListener {
    void onSelectedItem(List<PersonalQuote> list);
    void onCancelDialog();
}
