/*
 * List adapter that shows accounts, one row per item with its id and name. Callers fill it with
 * addObjects, addObject or clearObjects, and each of these notifies the list to redraw. getView
 * reuses recycled rows and finds their views through an AccountHolder stored as the row's tag.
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
import com.lorlalor.indocapital.models.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private List<Account> objects = new ArrayList<>();
    private LayoutInflater mInflater;

    public AccountAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Account getItem(int position) {
        return objects.get(position);
    }

    public void addObjects(List<Account> newList) {
        if(objects != null) {
            objects.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size, or the list throws
     * IndexOutOfBoundsException.
     */
    public void addObject(int position, Account newObject) {
        objects.add(position, newObject);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountHolder holder = null;

        // Only newly inflated rows create a holder. Recycled rows carry theirs in the tag, which
        // is why the tag is set right after inflation.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_account, null);
            holder = new AccountHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (AccountHolder) convertView.getTag();
        }

        Account object = getItem(position);

        // A null item leaves the row's views as they were.
        if(object != null) {
            holder.txtCode.setText(object.getId());
            holder.txtName.setText(object.getName());
        }

        return convertView;
    }

    static class AccountHolder {
        @BindView(R.id.txt_code)
        TextView txtCode;
        @BindView(R.id.txt_name)
        TextView txtName;

        public AccountHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
