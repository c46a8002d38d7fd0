/*
 * Shows Order records as zebra-striped rows, each with two buttons that open an amend or a
 * withdraw dialog for that row's order. Callers fill the backing list through addObjects,
 * addObject and clearObjects, and each calls notifyDataSetChanged. getView reuses rows through an
 * OrderHolder kept in the view's tag, writes a position-based background colour into the Order,
 * copies texts and colours into the row and rewires both buttons. Each dialog field keeps the last
 * dialog opened, so at most one amend and one withdraw dialog from this adapter show at a time.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.DialogAmend;
import com.lorlalor.indocapital.dialogs.DialogWithdraw;
import com.lorlalor.indocapital.models.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Order> objects;

    /**
     * Hold the last dialog created, or null before the first tap; checked before building a new
     * one so a second dialog is not stacked.
     */
    private DialogAmend mDialogAmend;
    private DialogWithdraw mDialogWithdraw;

    public OrderAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<Order>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Order getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift when addObject inserts ahead of them.
        return i;
    }

    public void addObjects(List<Order> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, Order object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        OrderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_order, null);
            holder = new OrderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        final Order object = getItem(i);
        if (object != null) {
            // Even positions use defaultZebraBackground and odd ones defaultZebraSecondBackground,
            // so rows 0 and 2 share a colour and row 1 differs. The value is stored in the Order
            // and read back below.
            if (i % 2 == 0) {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
            } else {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
            }

            holder.txtTime.setText(object.getTime());
            holder.txtStock.setText(object.getStock());
            holder.txtBs.setText(object.getBs());
            holder.txtPrice.setText(object.getPrice());
            holder.txtVol.setText(object.getVol());
            holder.txtSts.setText(object.getSts());

            // txtTime keeps the layout's text colour; stock, side, price and volume share
            // getColor(), while status uses getStatusColor().
            holder.txtStock.setTextColor(object.getColor());
            holder.txtBs.setTextColor(object.getColor());
            holder.txtPrice.setTextColor(object.getColor());
            holder.txtVol.setTextColor(object.getColor());
            holder.txtSts.setTextColor(object.getStatusColor());

            holder.txtTime.setBackgroundColor(object.getBackgroundColor());
            holder.txtStock.setBackgroundColor(object.getBackgroundColor());
            holder.txtBs.setBackgroundColor(object.getBackgroundColor());
            holder.txtPrice.setBackgroundColor(object.getBackgroundColor());
            holder.txtVol.setBackgroundColor(object.getBackgroundColor());
            holder.txtSts.setBackgroundColor(object.getBackgroundColor());

            // New listeners are set on every bind, so a recycled row's buttons act on the order it
            // shows now, not the one it showed before.
            holder.btnA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAmendDialog(object);
                }
            });

            holder.btnW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWithdrawDialog(object);
                }
            });

            // isShowButton() enables or disables both buttons together; a disabled button does not
            // fire the listeners set above.
            if (object.isShowButton()) {
                holder.btnA.setEnabled(true);
                holder.btnW.setEnabled(true);
            } else {
                holder.btnA.setEnabled(false);
                holder.btnW.setEnabled(false);
            }
        }
        return convertView;
    }

    static class OrderHolder {
        TextView txtTime;
        TextView txtStock;
        TextView txtBs;
        TextView txtPrice;
        TextView txtVol;
        TextView txtSts;
        Button btnA;
        Button btnW;

        public OrderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showAmendDialog(Order order) {
        // A new dialog is built only when none exists or the last one has closed, so taps while
        // one is open do nothing. The order is handed over after show().
        if (mDialogAmend == null || !mDialogAmend.isShowing()) {
            mDialogAmend = new DialogAmend(context);
            mDialogAmend.setCanceledOnTouchOutside(false);
            mDialogAmend.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAmend.show();
            mDialogAmend.setOrder(order);
        }
    }

    private void showWithdrawDialog(Order order) {
        // Same pattern for withdraw, with its own field, so an amend dialog and a withdraw dialog
        // can be open at once.
        if (mDialogWithdraw == null || !mDialogWithdraw.isShowing()) {
            mDialogWithdraw = new DialogWithdraw(context);
            mDialogWithdraw.setCanceledOnTouchOutside(false);
            mDialogWithdraw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogWithdraw.show();
            mDialogWithdraw.setOrder(order);
        }
    }

}
