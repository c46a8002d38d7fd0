/*
 * Callback that receives a list of chosen Option values, or a cancellation notice.
 */
package com.lorlalor.indocapital.dialogs.listener;

import com.lorlalor.indocapital.models.Option;

import java.util.List;

public interface OptionListener {
    void onSelectedItem(List<Option> list);
    void onCancelDialog();
}
