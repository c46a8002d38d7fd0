/*
 * Shows a list of currency rates in a ListView. The adapter is created in onCreate and created
 * again in onCreateView. Each created view is given the adapter that is filled from getData.
 * getData builds a fixed list in code, and heading rows split it into two groups.
 */
package com.lorlalor.indocapital.fragments.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.ForexAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Forex;

import java.util.ArrayList;
import java.util.List;

public class FragmentForex extends BaseFragment {

    @BindView(R.id.lv_forex)
    ListView mListView;
    /**
     * This field is replaced each time onCreateView runs, so the list attached to the current view
     * holds a single copy of getData's rows.
     */
    private ForexAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView can run several times, so it makes a fresh adapter for each rebuilt view
        // before addObjects is called.
        mAdapter = new ForexAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forex, container, false);
        ButterKnife.bind(this, v);
        // A fresh adapter here means a rebuilt view does not pile getData's rows on top of those
        // added for an earlier view.
        mAdapter = new ForexAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(getData());
        return v;
    }

    /**
     * Returns a new list of 32 entries on every call: a heading row, then 19 rate rows, then a
     * second heading row, then 11 rate rows. Heading rows have 0 as their first argument and empty
     * value and date fields. Rate rows have 1.
     */
    private List<Forex> getData(){
        List<Forex> data = new ArrayList<>();
        data.add(new Forex(0, "Base On :[IDR]", "", ""));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        // Second heading row; every row after it, up to the return, belongs to the second group.
        data.add(new Forex(0, "Base On :[USD]", "", ""));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        data.add(new Forex(1, "AUD-IDR", "10,022.70", "2015-07-03"));
        return data;
    }
}
