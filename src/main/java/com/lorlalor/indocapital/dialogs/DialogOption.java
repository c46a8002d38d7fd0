/*
 * Lets the user choose between one and four entries from a caller-supplied list of `Option`s.
 * Selection is stored by mutating those same `Option` objects. Tapping the header row returns the
 * same list to the `OptionListener` and closes the dialog. The `count` field is shared between
 * `onCreate`, which sets it from the options already selected, and the row click handlers in
 * `OptionAdapter`, which change it by one per toggle. The label "n/4 selected" is refreshed each
 * time `count` changes.
 */
package com.lorlalor.indocapital.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.models.Option;

import java.util.ArrayList;
import java.util.List;

public class DialogOption extends BaseDialog {

    private LinearLayout llOption;
    private TextView txtInfo;
    private ListView mListView;
    private OptionAdapter mAdapter;

    private List<Option> data;

    private OptionListener listener;

    /**
     * Must equal the number of selected options for the 1-to-4 limits in the row clicks to hold.
     */
    private int count = 0;

    public DialogOption(Context context, List<Option> data) {
        super(context);

        this.data = data;
        // The adapter is created here with the constructor's context; its rows are added in
        // `onCreate`.
        mAdapter = new OptionAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_option);

        llOption = findViewById(R.id.ll_option);
        llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The whole list is returned, unselected entries included, so the caller must
                    // check `isSelected` on each one.
                    listener.onSelectedItem(data);
                }

                dismiss();
            }
        });
        mListView = findViewById(R.id.lv_option);
        mListView.setAdapter(mAdapter);
        // The adapter gets its own list, but the `Option` instances are shared with `data`, so
        // toggles show up in what the listener receives.
        mAdapter.addObjects(data);
        txtInfo = findViewById(R.id.txt_info);

        // Counts the options already selected. For example, 3 selected out of 6 shows "3/4
        // selected".
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                count++;
            }
        }

        txtInfo.setText(String.valueOf(count) + "/4 selected");

    }

    public void setOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    class OptionAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * Starts empty and non-null; `addObjects` appends to it.
         */
        private List<Option> objects = new ArrayList<>();

        public OptionAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Option getItem(int position) {
            return objects.get(position);
        }

        public void addObjects(List<Option> objectList)
        {
            if(objects != null) {
                objects.addAll(objectList);
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the entry and redraws. Row clicks pass the same instance, so here it only
         * refreshes the checkbox.
         */
        public void setObject (int position, Option object) {
            objects.set(position, object);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionHolder holder;
            // Reuses recycled rows and their `OptionHolder` kept in the view tag, so views are
            // looked up only once per inflated row.
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_option, null);
                holder = new OptionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OptionHolder)convertView.getTag();
            }

            final Option item = getItem(position);
            if (item != null) {
                holder.txtName.setText(item.getName());
                // The listener is set again on each bind so that it captures the item and position
                // this row now shows, not those of a row it showed earlier.
                holder.llOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.isSelected()) {
                            // With four already selected, choosing another only shows an error and
                            // leaves both the option and `count` as they were.
                            if (count == 4) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Error")
                                        .setMessage("Maximum field exceeded! cannot select more than 4")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) { }
                                        });
                                builder.create().show();
                            }
                            else {
                                item.setSelected(true);
                                mAdapter.setObject(position, item);
                                count++;

                                txtInfo.setText(String.valueOf(count) + "/4 selected");
                            }
                        }
                        else {
                            // Clearing the only selected option is refused, so at least one always
                            // stays chosen.
                            if (count == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Error")
                                        .setMessage("Please select at least 1 field")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) { }
                                        });
                                builder.create().show();
                            }
                            else {
                                item.setSelected(false);
                                mAdapter.setObject(position, item);
                                count--;

                                txtInfo.setText(String.valueOf(count) + "/4 selected");
                            }
                        }
                    }
                });
                // Both branches set the checkbox, because a recycled row keeps the previous item's
                // checked state.
                if (item.isSelected()) {
                    holder.cbOption.setChecked(true);
                }
                else {
                    holder.cbOption.setChecked(false);
                }
            }
            return convertView;
        }

        class OptionHolder {
            /**
             * Filled by `DialogOption$OptionAdapter$OptionHolder_ViewBinding` when
             * `ButterKnife.bind` runs in the constructor.
             */
            @BindView(R.id.ll_option) LinearLayout llOption;
            @BindView(R.id.cb_option) CheckBox cbOption;
            @BindView(R.id.txt_name) TextView txtName;

            public OptionHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
