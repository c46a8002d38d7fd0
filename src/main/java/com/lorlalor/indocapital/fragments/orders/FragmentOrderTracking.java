/*
 * Inflates the order-tracking layout and binds its single list view through ButterKnife. Nothing
 * in this class sets an adapter on mListView or fills it, so the class only supplies the view.
 */
package com.lorlalor.indocapital.fragments.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.fragments.base.BaseFragment;

public class FragmentOrderTracking extends BaseFragment {
    @BindView(R.id.lv_order_tracking) ListView mListView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tracking, container, false);
        // Binding has to come after inflation because the list is looked up inside the new view;
        // until then mListView is null.
        ButterKnife.bind(this, view);
        return view;
    }
}
