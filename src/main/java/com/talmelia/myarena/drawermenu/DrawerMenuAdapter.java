/*
 * Supplies the side drawer's list with one row per NavItem, reusing a recycled row whenever the
 * list passes one in. The adapter keeps a reference to the caller's list rather than a copy, so
 * getCount and getItem follow that list; after changing it the caller has to call
 * notifyDataSetChanged for the rows to update.
 */
package com.talmelia.myarena.drawermenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.NavItem;

import java.util.ArrayList;

/**
 * Rows of the side drawer: each item's icon and its title in textViewDrawable.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NavItem> navItems;

    public DrawerMenuAdapter(Context context, ArrayList<NavItem> navItems) {
        this.context = context;
        this.navItems = navItems;
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is offered; attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavItem item = navItems.get(position);
        ((TextView) convertView.findViewById(R.id.textViewDrawable)).setText(item.getmNavTitle());
        ImageView icon = (ImageView) convertView.findViewById(R.id.imageViewDrawable);
        // An icon id of 0 means the item has no icon; the image is cleared so a recycled row does
        // not keep the icon of the item it showed before.
        if (item.getmNavIcon() != 0) {
            icon.setImageResource(item.getmNavIcon());
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
