/*
 * Shows two lists on one screen, one of market indices and one of commodities, each with its own
 * adapter. The adapters are created once in onCreate and reused for every view that onCreateView
 * creates. onCreateView attaches each adapter to its ListView and adds a fixed list built in code.
 * getData supplies the index rows and getData1 supplies the commodity rows.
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
import com.lorlalor.indocapital.adapters.CommodityAdapter;
import com.lorlalor.indocapital.adapters.IndexAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Commodity;
import com.lorlalor.indocapital.models.Index;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndexCommodity extends BaseFragment {

    @BindView(R.id.lv_index)
    ListView mListViewIndex;
    @BindView(R.id.lv_commodity)
    ListView mListViewCommodity;
    /**
     * These adapters are created once per fragment, so they outlive a destroyed view together with
     * the rows already added to them.
     */
    private IndexAdapter mIndexAdapter;
    private CommodityAdapter mCommodityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndexAdapter = new IndexAdapter(getActivity());
        mCommodityAdapter = new CommodityAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_index_commodity, container, false);
        ButterKnife.bind(this, v);
        // The two lists are filled independently, and nothing links a row in one list to a row in
        // the other.
        mListViewIndex.setAdapter(mIndexAdapter);
        mIndexAdapter.addObjects(getData());
        mListViewCommodity.setAdapter(mCommodityAdapter);
        mCommodityAdapter.addObjects(getData1());
        return v;
    }

    /**
     * Returns 20 new entries on every call: a heading row, 12 index rows, a second heading row,
     * then 6 index rows. Heading rows have 0 as their first argument, and only their third field
     * is set. Index rows have 1, an empty second field, and then four display strings.
     */
    private List<Index> getData(){
        List<Index> data = new ArrayList<>();
        data.add(new Index(0, "", "ASIA", "", "", ""));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        // Second heading row; the six rows after it form the second group.
        data.add(new Index(0, "", "USA & EURO", "", "", ""));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        data.add(new Index(1, "", "HSI.FUT", "20,520", "-239", "-0.57%"));
        return data;
    }

    /**
     * Returns 4 new commodity entries, each built from three display strings; this list has no
     * heading rows.
     */
    private List<Commodity> getData1(){
        List<Commodity> data = new ArrayList<>();
        data.add(new Commodity("RPMAS", "471,951.03", "0.58%"));
        data.add(new Commodity("RPMAS", "471,951.03", "0.58%"));
        data.add(new Commodity("RPMAS", "471,951.03", "0.58%"));
        data.add(new Commodity("RPMAS", "471,951.03", "0.58%"));
        return data;
    }
}
