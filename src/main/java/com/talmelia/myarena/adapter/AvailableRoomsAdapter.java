package com.talmelia.myarena.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.views.OnItemClickListener;

import java.util.ArrayList;

/**
 * This will be the adapter class for the list which displays all the available rooms list and occupied rooms
 *
 * @see {@link AvailableRoomsAdapter#onCreateViewHolder(ViewGroup, int)} ,
 * {@link AvailableRoomsAdapter#onBindViewHolder(ViewHolder, int)} ,
 * {@link AvailableRoomsAdapter#getItemCount()}
 */
public class AvailableRoomsAdapter extends RecyclerView.Adapter<AvailableRoomsAdapter.ViewHolder> {

    private final OnItemClickListener listener;
    /**
     * Expected order is all available rooms first, then occupied ones; the section headers in
     * onBindViewHolder depend on it. Available and Unavailable are the counts shown in those
     * headers, not derived from the list.
     */
    private ArrayList<RoomModel> RoomList;
    private Context context;
    private int Available;
    private int Unavailable;

    public AvailableRoomsAdapter(ArrayList<RoomModel> data, int Available, int Unavailable, OnItemClickListener listener) {
        this.RoomList = data;
        this.Available = Available;
        this.Unavailable = Unavailable;
        this.listener = listener;
    }

    /**
     * This will be use to update the current available and occupied room details and the corresponding room list
     * @param roomlist
     * @param Available
     * @param Unavailable
     */
    public void updateData(ArrayList<RoomModel> roomlist, int Available, int Unavailable) {
        // Only swaps the fields; the caller must notify the adapter for the list to redraw.
        this.RoomList = roomlist;
        this.Available = Available;
        this.Unavailable = Unavailable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is captured here and used by onBindViewHolder for strings, colors and fonts, so
        // binding relies on a holder having been created first.
        context = parent.getContext();
        View v = LayoutInflater.from(context).
                inflate(R.layout.available_roomlist_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * This method helps to bind the data based on the position of available rooms and occupied rooms
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoomModel item = RoomList.get(position);

        // Holders are recycled, so the header is hidden first and shown again only where a section
        // starts.
        holder.rlHeader.setVisibility(View.GONE);
        // set header details based on whether there are available rooms around
        if (position == 0) {
            holder.rlHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(Available +"");
            holder.tvHeaderAvailable.setText(context.getResources().getString(R.string.available));
            // With no free rooms, row 0 is already occupied, so the extra block shows the occupied
            // count under the zero-available header.
            if (Available == 0) {
                holder.rlHeaderAll.setVisibility(View.VISIBLE);
                holder.tvHeaderAll.setText(Unavailable + "");
                holder.tvHeaderAvailableAll.setText(context.getResources().getString(R.string.occupied));
            } else {
                holder.rlHeaderAll.setVisibility(View.GONE);
            }

        } else if (!item.getAvailability().equals(RoomList.get(position - 1).getAvailability())) {
            holder.rlHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(Unavailable + "");
            holder.tvHeaderAvailable.setText(context.getResources().getString(R.string.occupied));
        } else {
            holder.rlHeader.setVisibility(View.GONE);
        }
        holder.tvRoomName.setText(item.getRoom_name());
        holder.tvCapacity.setText(item.getSeat_count() + "");

        //Set Text and Colors depending on availability
        if (item.isNotAvailable()) {
            holder.tvTime.setText(item.getTimeLeft() + context.getResources().getString(R.string.m));
            holder.tvLeft.setText(context.getResources().getString(R.string.mleft));
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvLeft.setVisibility(View.VISIBLE);
            holder.tvRoomName.setTextColor(context.getResources().getColor(R.color.red_room));
            holder.imgSeeOnMap.setImageResource(R.drawable.map_r);
            Typeface adineuePROTTLight = FontUtils.getTypeface(context, FontUtils.adineuePROTTLight);
            holder.tvRoomName.setTypeface(adineuePROTTLight);
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.tvLeft.setVisibility(View.GONE);
            holder.tvRoomName.setTextColor(context.getResources().getColor(R.color.lightgreen));
            holder.imgSeeOnMap.setImageResource(R.drawable.map_g);
            Typeface adineuePROTTBlack = FontUtils.getTypeface(context, FontUtils.adineuePROTTBlack);
            holder.tvRoomName.setTypeface(adineuePROTTBlack);
        }
    }

    @Override
    public int getItemCount() {
        return RoomList.size();
    }

    /**
     * This is class which helps to maintain each item view and helps to map the corresponding ui elements to the java elements
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvRoomName, tvHeader, tvHeaderAvailable, tvCapacity, tvTime, tvLeft, tvHeaderAll, tvHeaderAvailableAll;
        public ImageView imgSeeOnMap;
        public RelativeLayout rlSeeOnMap;
        public LinearLayout rlHeader, rlHeaderAll;


        /**
         * This is the constructor to which the view reference is passed to extract the corresponding ui elements
         * @param v
         */
        public ViewHolder(View v) {
            super(v);
            tvRoomName = (TextView) v.findViewById(R.id.tvRoomName);
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            tvHeaderAvailable = (TextView) v.findViewById(R.id.tvHeaderAvailable);
            imgSeeOnMap = (ImageView) v.findViewById(R.id.imgSeeOnMap);
            tvCapacity = (TextView) v.findViewById(R.id.tvCapacity);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvLeft = (TextView) v.findViewById(R.id.tvLeft);
            rlSeeOnMap = (RelativeLayout) v.findViewById(R.id.rlRoomList);
            rlHeader = (LinearLayout) v.findViewById(R.id.rlHeader);
            rlHeaderAll = (LinearLayout) v.findViewById(R.id.allOccupiedHeader);
            tvHeaderAll = (TextView) v.findViewById(R.id.tvHeaderAllOccupied);
            tvHeaderAvailableAll = (TextView) v.findViewById(R.id.tvHeaderAvailableAllOccupied);
            tvTime.setVisibility(View.GONE);
            rlHeader.setVisibility(View.GONE);
            tvLeft.setVisibility(View.GONE);
            rlSeeOnMap.setOnClickListener(this);
        }

        /**
         * this is when each row is clicked and the corresponding room is passed to the listener
         * @param view
         */
        @Override
        public void onClick(View view) {
            // Looks up the room by the holder's current position at click time, so it reads from
            // whichever list updateData last set.
            RoomModel mRoomModel = RoomList.get(getPosition());
            listener.onItemClick(mRoomModel);
        }
    }
}
