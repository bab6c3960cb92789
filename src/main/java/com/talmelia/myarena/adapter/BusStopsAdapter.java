/*
 * Shows two stop lists as one list: positions below adidasStop.size() read from the first list,
 * and the rest read from cityStops after subtracting that size. A header text appears at position
 * 0 and at the first city stop. Each row's text view is tagged with its overall position, and a
 * click maps that tag back through the same split to pass the stop name and ID to the listener.
 */
package com.talmelia.myarena.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.BusStopsModel;
import com.talmelia.myarena.utils.views.OnItemStopsClickListener;

import java.util.ArrayList;

/**
 * This class is the adapter class for the bus stop list and it has stop details
 */
public class BusStopsAdapter extends BaseAdapter {
    private ArrayList<BusStopsModel> adidasStop, cityStops;
    private Context context;
    private final OnItemStopsClickListener listener;

    public BusStopsAdapter(Context context, ArrayList<BusStopsModel> adidasStops, ArrayList<BusStopsModel> cityStops, OnItemStopsClickListener listener) {
        this.adidasStop = adidasStops;
        this.cityStops = cityStops;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The total row count is the sum of both lists.
        return adidasStop.size() + cityStops.size();
    }

    @Override
    public Object getItem(int i) {
        Object item;
        // Example: with 3 entries in the first list, index 4 becomes cityStops.get(1).
        if (i < adidasStop.size()) {
            item = adidasStop.get(i);
        } else {
            i = i - adidasStop.size();
            item = cityStops.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_destination_list, null);
        }
        TextView listHeader = (TextView) view
                .findViewById(R.id.list_item_header);
        TextView listData = (TextView) view.findViewById(R.id.list_item_data);
        // Position 0 is tested first, so if the first list is empty the city header text is never
        // shown, because index 0 also equals its size.
        if (position == 0) {// Add header
            listHeader.setVisibility(View.VISIBLE);
            listHeader.setText(context.getResources().getString(R.string.schedule_adidas_stop));
        } else if (position == adidasStop.size()) {
            listHeader.setVisibility(View.VISIBLE);
            listHeader.setText(context.getResources().getString(R.string.schedule_city_stop));
        } else {
            // Rows that are not a group start hide the header, which a recycled view may have
            // shown.
            listHeader.setVisibility(View.GONE);
        }
        // The tag keeps the overall position before position is shifted below, so the click
        // handler can redo the split.
        listData.setTag(position);
        if (position < adidasStop.size()) {
            listData.setText(adidasStop.get(position).getStopName());
        } else {
            position = position - adidasStop.size();
            listData.setText(cityStops.get(position).getStopName());
        }
        listData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as getItem: a tag at or past the first list's size is offset into
                // cityStops.
                int pos = (int) v.getTag();
                int stopID;
                if (pos < adidasStop.size()) {
                    stopID = adidasStop.get(pos).getStopID();
                } else {
                    pos = pos - adidasStop.size();
                    stopID = cityStops.get(pos).getStopID();
                }
                // Passes the displayed text, which is the stop name set above, together with the
                // looked-up stop ID.
                listener.onItemClick(((TextView) v).getText().toString(), stopID);
            }
        });

        return view;
    }
}
