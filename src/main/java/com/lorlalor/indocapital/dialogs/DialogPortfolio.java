/*
 * Shows a list of portfolio options in which the user keeps between one and three ticked, and
 * hands the whole list back through PortfolioListener when the header layout is tapped. onCreate
 * fills the adapter with the same option objects and counts the ones already selected into count.
 * Each row's click handler reads and changes that count, flips the option's selected flag in place
 * and rewrites the "n/3 selected" text. Because the rows change the PortfolioOption objects
 * themselves, the list passed to onSelectedItem carries the user's choices.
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
import com.lorlalor.indocapital.dialogs.listener.PortfolioListener;
import com.lorlalor.indocapital.models.PortfolioOption;

import java.util.ArrayList;
import java.util.List;

public class DialogPortfolio extends BaseDialog {

    /**
     * Stays null until setPortfolioListener is called; tapping the header without one just closes
     * the dialog.
     */
    private PortfolioListener listener;

    private LinearLayout llPortfolio;
    private ListView mListView;
    private PortfolioAdapter mAdapter;
    private List<PortfolioOption> data;
    /**
     * Number of selected options, shared by onCreate and every row handler; the handlers raise it
     * only when it is not 3 and lower it only when it is not 1.
     */
    private int count;
    private TextView txtInfo;

    public DialogPortfolio(Context context, List<PortfolioOption> data) {
        super(context);
        this.data = data;
        // The adapter starts empty and is filled in onCreate, so rows exist only after the dialog
        // is created.
        mAdapter = new PortfolioAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_portfolio);

        llPortfolio = (LinearLayout) findViewById(R.id.ll_portfolio);
        // Tapping the header ends selection: the listener receives the same list whose items the
        // rows have been changing, then the dialog closes.
        llPortfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSelectedItem(data);
                dismiss();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_portfolio);
        mListView.setAdapter(mAdapter);
        // addAll places the same PortfolioOption objects in the adapter, so toggling a row also
        // changes the items held in data.
        mAdapter.addObjects(data);

        txtInfo = (TextView) findViewById(R.id.txt_info);

        // Counts preselected options; for example three items with two selected give count 2 and
        // the text "2/3 selected".
        for (int i = 0; i < data.size(); i++) {
            PortfolioOption item = data.get(i);
            if(item.isSelected()) {
                count = count + 1;
            }
        }
        txtInfo.setText(count + "/3 selected");
    }

    /**
     * Backs the list view with its own list of options and builds each row, attaching the click
     * handler that enforces the one-to-three selection rule.
     */
    class PortfolioAdapter extends BaseAdapter {

        private List<PortfolioOption> objects = new ArrayList<>();
        private LayoutInflater mInflater;

        public PortfolioAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public PortfolioOption getItem(int location) {
            return objects.get(location);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void clearObjects() {
            objects.clear();
            notifyDataSetChanged();
        }

        public void addObjects(List<PortfolioOption> more) {
            if (objects != null) {
                objects.addAll(more);
            }
            notifyDataSetChanged();
        }

        /**
         * In the row handler the same object is put back, so what matters is notifyDataSetChanged,
         * which redraws the rows and updates the check boxes.
         */
        public void setObject(int location, PortfolioOption object) {
            objects.set(location, object);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            PortfolioHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_portfolio_dialog, null);
                holder = new PortfolioHolder(view);
                view.setTag(holder);
            } else {
                holder = (PortfolioHolder) view.getTag();
            }

            final PortfolioOption item = getItem(position);
            if (item != null) {
                holder.txtName.setText(item.getName());
                // A new handler is attached on every bind so it refers to this position's item.
                // With count 2, tapping an unselected row selects it and shows "3/3 selected";
                // with count 3 the same tap only shows the error dialog. Tapping a selected row
                // with count 1 shows an error; otherwise it deselects and count drops by one.
                holder.llPortfolio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!item.isSelected()) {
                            if(count == 3) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Error")
                                        .setMessage("Maximum field exceeded! cannot select more than 3")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // User clicked OK button
                                            }
                                        });
                                builder.create().show();
                            } else {
                                item.setSelected(true);
                                mAdapter.setObject(position, item);
                                count = count + 1;
                                txtInfo.setText(count + "/3 selected");
                            }
                        } else {
                            if(count == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Error")
                                        .setMessage("Please select at least 1 field")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // User clicked OK button
                                            }
                                        });
                                builder.create().show();
                            } else {
                                item.setSelected(false);
                                mAdapter.setObject(position, item);
                                count = count - 1;
                                txtInfo.setText(count + "/3 selected");
                            }
                        }
                    }
                });
                // Set on every bind because a recycled row still shows the previous item's check
                // state.
                if(item.isSelected()) {
                    holder.cbPortfolio.setChecked(true);
                } else {
                    holder.cbPortfolio.setChecked(false);
                }
            }
            return view;
        }

        class PortfolioHolder {
            @BindView(R.id.ll_portfolio)
            LinearLayout llPortfolio;
            @BindView(R.id.cb_portfolio)
            CheckBox cbPortfolio;
            @BindView(R.id.txt_name)
            TextView txtName;

            public PortfolioHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Must be set before the header is tapped for the selection to be reported.
     */
    public void setPortfolioListener(PortfolioListener listener) {
        this.listener = listener;
    }

}
