/*
 * Shows a searchable, multi-select list of personal quotes in a dialog and hands the whole list
 * back when the ll_stock view is tapped. The adapter holds the same PersonalQuote objects the
 * caller passed in, so tapping a row flips the selected flag on the caller's own items. The shared
 * count field drives the "N selected" label. It is seeded in onCreate from the items already
 * selected and moved by each row tap. The search box rebuilds the adapter's contents from the full
 * list on every keystroke.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.listener.PersonalQuoteListener;
import com.lorlalor.indocapital.models.PersonalQuote;

import java.util.ArrayList;
import java.util.List;

public class DialogStock1 extends BaseDialog {
    private EditText fieldSearch;
    private ListView mListView;
    private StockAdapter mAdapter;
    private List<PersonalQuote> data;
    private PersonalQuoteListener listener;
    private LinearLayout llStock;
    private TextView txtInfo;
    private int count = 0;

    public DialogStock1(Context context, List<PersonalQuote> data) {
        super(context);
        this.data = data;
        // The adapter is built here, before onCreate, so it already exists when the list view
        // attaches to it.
        mAdapter = new StockAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock_1);

        fieldSearch = (EditText) findViewById(R.id.field_search);
        fieldSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is emptied first so it holds only the new matches, not the new
                // matches added to the previous ones.
                mAdapter.clearObjects();
                if(s.length() == 0) {
                    mAdapter.addObjects(data);
                } else {
                    List<PersonalQuote> filtered = new ArrayList<PersonalQuote>();
                    for(int i = 0; i < DialogStock1.this.data.size(); i++) {
                        // This is a case-insensitive substring match on the code: typing "ab"
                        // keeps a quote coded "ABBA", and an empty box restores every quote.
                        if(data.get(i).getCode().toLowerCase().contains(s.toString().toLowerCase())) {
                            filtered.add(data.get(i));
                        }
                    }

                    mAdapter.addObjects(filtered);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llStock = (LinearLayout) findViewById(R.id.ll_stock);
        llStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the full list, not just the selected items, so callers must
                // read each item's selected flag.
                if(listener != null)
                    listener.onSelectedItem(data);
                DialogStock1.this.dismiss();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_stock);
        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(data);

        txtInfo = (TextView) findViewById(R.id.txt_info);
        // The count starts from the quotes already marked selected. For example, two selected out
        // of five gives "2 selected".
        for(int i = 0; i < data.size(); i++) {
            if(data.get(i).isSelected()) count = ++count;
        }
        txtInfo.setText(String.valueOf(count) + " selected");
    }

    public void setPersonalQuoteListener(PersonalQuoteListener listener) {
        this.listener = listener;
    }

    class StockAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<PersonalQuote> objects = new ArrayList<>();

        public StockAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public PersonalQuote getItem(int i) {
            return objects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void clearObjects() {
            objects.clear();

            notifyDataSetChanged();
        }

        /**
         * Elements are appended rather than replaced, which is why callers clear first. The list
         * passed in is not kept; only its elements are copied in.
         */
        public void addObjects(List<PersonalQuote> data) {
            if (objects != null) {
                objects.addAll(data);
            }

            notifyDataSetChanged();
        }

        /**
         * Replaces the element at a position in the current, possibly filtered, contents and
         * redraws, so the checkbox follows the item's flag.
         */
        public void setObject(int position, PersonalQuote item) {
            objects.set(position, item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            PersonalQuoteHolder holder;

            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_stock_1, null);
                holder = new PersonalQuoteHolder(view);
                view.setTag(holder);
            } else {
                holder = (PersonalQuoteHolder) view.getTag();
            }

            /* Get the data we should display */
            final PersonalQuote item = getItem(position);

            if (item != null) {
                holder.txtCode.setText(item.getCode());
                // The click handler is set again on each bind so it captures this row's current
                // item and position, not those of the row's previous use.
                holder.llStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the item's flag and moves the count by one. Selecting one item
                        // when none are selected shows "1 selected", and tapping it again shows "0
                        // selected".
                        if(!item.isSelected()) {
                            item.setSelected(true);
                            mAdapter.setObject(position, item);
                            count = ++count;
                            txtInfo.setText(String.valueOf(count) + " selected");
                        } else {
                            item.setSelected(false);
                            mAdapter.setObject(position, item);
                            count = --count;
                            txtInfo.setText(String.valueOf(count) + " selected");
                        }
                    }
                });

                // The checkbox is set both ways on every bind, since a recycled row may still show
                // the previous item's state.
                if(item.isSelected())
                    holder.cbStock.setChecked(true);
                else
                    holder.cbStock.setChecked(false);
            }

            return view;
        }

        /** View Holder for the each row of the List view */
        class PersonalQuoteHolder {

            @BindView(R.id.ll_stock)
            LinearLayout llStock;

            @BindView(R.id.cb_stock)
            CheckBox cbStock;

            @BindView(R.id.txt_code)
            TextView txtCode;

            public PersonalQuoteHolder(View view) {
                // Binding through ButterKnife fills the three annotated fields from the row view.
                ButterKnife.bind(this, view);
            }
        }
    }
}
