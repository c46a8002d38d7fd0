/*
 * Feeds a two-level ExpandableListView with the menu tree returned by Menu.MAIN_MENUS(). Each
 * top-level Menu is a group row showing an icon and a name, and its getChilds() entries are child
 * rows showing only a name. Group and child rows are inflated once and then reused, but their
 * views are looked up again with findViewById on every call.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Menu;

import java.util.List;

public class MenuListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Menu> mainItems;

    public MenuListAdapter(Context context) {
        this.context = context;
        this.mainItems = Menu.MAIN_MENUS();
    }

    @Override
    public int getGroupCount() {
        return mainItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose getChilds() is null reports 0 children, so it expands to nothing.
        if (mainItems.get(i).getChilds() != null) {
            return mainItems.get(i).getChilds().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i2) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i2) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater headerInfrater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = headerInfrater.inflate(R.layout.list_item_main_menu, null);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_menu_icon);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_menu_name);

        // getIcon() is used as a drawable resource id.
        Drawable img = context.getResources().getDrawable(mainItems.get(i).getIcon());
        imgIcon.setImageDrawable(img);
        txtName.setText(mainItems.get(i).getName());

        return convertView;
    }

    @Override
    public View getChildView(int i, int secondLevel, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_child_menu, null);
        }

        // Child list entries are cast to Menu; a null entry leaves whatever name a recycled row
        // already showed.
        Menu menu = (Menu) mainItems.get(i).getChilds().get(secondLevel);
        if (menu != null) {
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_menu_name);
            txtName.setText(menu.getName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Returning true lets every child row be clicked.
        return true;
    }

    /**
     * Rebuilds the menu list from Menu.MAIN_MENUS(); if that throws, the exception is ignored and
     * the previous list stays in place.
     */
    public void doLoginTradingMenu() {
        try {
            this.mainItems = Menu.MAIN_MENUS();
        } catch (Exception e) { }
    }

}
