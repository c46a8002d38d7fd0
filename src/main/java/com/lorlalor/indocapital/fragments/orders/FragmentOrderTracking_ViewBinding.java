/*
 * Wires FragmentOrderTracking's list field to the lv_order_tracking view in the given root and
 * clears it again on unbind.
 */
package com.lorlalor.indocapital.fragments.orders;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentOrderTracking_ViewBinding implements Unbinder {
    private FragmentOrderTracking target;

    public FragmentOrderTracking_ViewBinding(FragmentOrderTracking target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the ID is missing from source or the view is not
        // a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_order_tracking, "field 'mListView'", ListView.class);
    }

    @Override public void unbind() {
        FragmentOrderTracking target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
    }
}
