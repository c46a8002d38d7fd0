/*
 * Shows a fixed about screen: it inflates the layout, binds its two text views and fills both with
 * the same sample string resource.
 */
package com.lorlalor.indocapital.fragments.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.fragments.base.BaseFragment;

public class FragmentAbout extends BaseFragment {

    TextView txtAbout;

    TextView txtContact;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        // ButterKnife finds FragmentAbout_ViewBinding by class name, and that class fills txtAbout
        // and txtContact. The bind must run before the setText calls, or they would hit null
        // fields.
        ButterKnife.bind(this, v);

        txtAbout.setText(getString(R.string.sample_text));
        txtContact.setText(getString(R.string.sample_text));

        return v;
    }
}
