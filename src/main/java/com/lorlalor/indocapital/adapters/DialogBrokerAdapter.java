/*
 * Adapts a list of Broker items to an Android list view, showing each broker's code and name in a
 * list_item_broker row. getView reuses rows through a BrokerHolder kept as the view's tag. Every
 * method that changes the list notifies the view straight away.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Broker;

import java.util.ArrayList;
import java.util.List;

public class DialogBrokerAdapter extends BaseAdapter {
    private List<Broker> objects;
    private LayoutInflater mInflater;

    public DialogBrokerAdapter(Context context) {
        this.objects = new ArrayList<>();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Broker getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it shifts for later brokers when addObject inserts
        // before them.
        return position;
    }

    /**
     * A null list makes ArrayList.addAll throw NullPointerException.
     */
    public void addObjects(List<Broker> arrayObjects) {
        if (this.objects != null) {
            this.objects.addAll(arrayObjects);
        }
        notifyDataSetChanged();
    }

    /**
     * pposition must be from 0 to getCount(); otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void addObject(int pposition, Broker object) {
        this.objects.add(pposition, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        this.objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View v = convertView;
        BrokerHolder qh;
        if (v == null) {
            // Inflated without a parent, and then bound once through the holder's constructor.
            v = mInflater.inflate(R.layout.list_item_broker, null);
            qh = new BrokerHolder(v);
            v.setTag(qh);
        } else {
            qh = (BrokerHolder) v.getTag();
        }

        Broker broker = getItem(position);
        // A null broker leaves the row unchanged, which for a recycled view still shows the
        // previous broker's code and name.
        if (broker != null) {
            qh.txtCode.setText(broker.getCode());
            qh.txtName.setText(broker.getName());
        }

        return v;
    }

    static class BrokerHolder {
        @BindView(R.id.txt_code)
        TextView txtCode;
        @BindView(R.id.txt_name)
        TextView txtName;

        public BrokerHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
