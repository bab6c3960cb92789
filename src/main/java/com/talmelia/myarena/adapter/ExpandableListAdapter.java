/*
 * Shows desk groups as a flat RecyclerView list of header rows, each followed by its child rows.
 * Collapsing a header removes the child rows that follow it from the shown list and keeps them in
 * that header's deskChild. Expanding puts them back in the same order. A header's arrow icon shows
 * which state it is in: a null deskChild means expanded. A header tap reports its bound position
 * to the OnChildItemClickListener and then toggles the group. A child tap passes that row's desk
 * details to the listener. Child rows are colored by desk availability, and occupied desks also
 * show how much time is left.
 */
package com.talmelia.myarena.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.views.OnChildItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type values are also the values stored in ExpandableListItem.type, so
     * getItemViewType can return an item's type directly.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    /**
     * The rows currently shown. Children of a collapsed header are not in this list but in that
     * header's deskChild, so positions here change with every collapse and expand.
     */
    private List<ExpandableListAdapter.ExpandableListItem> mData;
    private Context mContext;
    private OnChildItemClickListener mlistener;

    public ExpandableListAdapter(Context mContext, List<ExpandableListAdapter.ExpandableListItem> mList,OnChildItemClickListener listner) {
        this.mData = mList;
        this.mContext = mContext;
        mlistener = listner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view;
       RecyclerView.ViewHolder output;
        LayoutInflater layoutInflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       switch (viewType)
       {
           case HEADER:
               view = layoutInflater.inflate(R.layout.expandable_list_header,parent,false);
               output = new ExpandableListAdapter.ExpandableListHeaderViewHolder(view);
               break;
           case CHILD:
                view = layoutInflater.inflate(R.layout.expandable_list_child,parent,false);
                // The row passes a category title and the desk, but only the desk is forwarded, so
                // mlistener must be set before any child row is tapped.
                output = new ExpandableListAdapter.ExpandableListChildViewHolder(view, new ExpandableListChildViewHolder.expandableListChildClicks() {
                        @Override
                        public void onChildClicked(String catTitle, DeskDBModel deskDetails) {

                        mlistener.onChildItemClick(deskDetails);
                        }
                    });
                break;
           // getItemViewType returns any other type value unchanged, so an item whose type is
           // neither HEADER nor CHILD gets a null holder here.
           default:
                output = null;
                break;
       }
        return output;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header click listener below keeps this position, so onHeaderClickPosition receives
        // the position from the time of binding.
        final ExpandableListAdapter.ExpandableListItem listitem = mData.get(position);
        final ExpandableListAdapter.ExpandableListHeaderViewHolder headerViewHolder;
        final ExpandableListAdapter.ExpandableListChildViewHolder childViewHolder;
        switch (listitem.type)
        {
            case HEADER:
                 headerViewHolder = (ExpandableListHeaderViewHolder) holder;
                headerViewHolder.refferalItem = listitem;
                headerViewHolder.header_title.setText(listitem.deskGroupTitle);
                // A null deskChild means the children are in mData (expanded), so the collapse
                // arrow is shown; a stored list means the group is collapsed.
                if(listitem.deskChild == null){
                    headerViewHolder.header_expand_btn.setImageResource(R.drawable.collapse_arrow);
                }else{
                    headerViewHolder.header_expand_btn.setImageResource(R.drawable.expand_arrow);
                }
                headerViewHolder.header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mlistener.onHeaderClickPosition(position);
                        // Collapse: move the following child rows into the header's deskChild list
                        if(listitem.deskChild == null){
                            listitem.deskChild = new ArrayList<ExpandableListItem>();
                            int count = 0;
                            // The index is looked up from the bound item rather than taken from
                            // position, so rows removed or inserted above this header since it was
                            // bound are taken into account.
                            int pos = mData.indexOf(headerViewHolder.refferalItem);
                            // Each removal shifts the list left, so pos+1 is always the next row;
                            // the loop stops at the next header or at the end. For example, [H,
                            // C1, C2, H2] with pos 0 moves C1 and C2 and calls
                            // notifyItemRangeRemoved(1, 2). A header with no children ends up with
                            // an empty list and a count of 0.
                            while(mData.size() > pos + 1 && mData.get(pos+1).type == CHILD){
                                listitem.deskChild.add(mData.remove(pos+1));
                                count++;
                            }
                            headerViewHolder.header_expand_btn.setImageResource(R.drawable.expand_arrow);
                            notifyItemRangeRemoved(pos+1, count);
                        }else{
                            // Expand: put the stored children back after the header
                            int pos = mData.indexOf(headerViewHolder.refferalItem);
                            int index = pos+1;
                            // Inserting at a rising index keeps the stored order. With pos 0 and
                            // two children, they go to 1 and 2, index ends at 3, and the inserted
                            // count is 3-0-1 = 2.
                            for(ExpandableListItem i : listitem.deskChild){
                                mData.add(index, i);
                                index++;
                            }
                            headerViewHolder.header_expand_btn.setImageResource(R.drawable.collapse_arrow);
                            notifyItemRangeInserted(pos+1, index-pos-1);
                            // Cleared only after reinsertion, so the group reads as expanded the
                            // next time it is bound or tapped.
                            listitem.deskChild = null;
                        }
                    }
                });
                break;
            case CHILD:
                 childViewHolder = (ExpandableListChildViewHolder)holder;
                childViewHolder.referredChild = listitem;
                childViewHolder.child_title.setText(listitem.mDeskDetails.getDESK_NAME());
                // Both branches set color, icon and visibility explicitly, because a recycled
                // holder may still carry the other state's look.
                if(listitem.mDeskDetails.isDeskAvailable())
                {
                    childViewHolder.child_title.setTextColor(mContext.getResources().getColor(R.color.lightgreen));
                    childViewHolder.mapIcon.setImageResource(R.drawable.map_g);
                    childViewHolder.child_time_left.setVisibility(View.GONE);
                    childViewHolder.child_time_left_minute.setVisibility(View.GONE);
                }
                else
                {
                    childViewHolder.child_title.setTextColor(mContext.getResources().getColor(R.color.red_room));
                    childViewHolder.mapIcon.setImageResource(R.drawable.map_r);
                    childViewHolder.child_time_left.setVisibility(View.VISIBLE);
                    childViewHolder.child_time_left_minute.setVisibility(View.VISIBLE);
                    // DESK_TIME_LEFT must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise, including for null.
                    int time_left = Integer.parseInt(listitem.mDeskDetails.getDESK_TIME_LEFT());
                    String unit = " Hrs";
                    // Values under 60 get " Mins" and everything else " Hrs"; the number itself
                    // comes from CommonUtils.getDisplayTime. For example, 45 gives
                    // getDisplayTime(45) + " Mins" and 90 gives getDisplayTime(90) + " Hrs".
                    if (time_left < 60){
                        unit = " Mins";
                    }
                    String time_left_title = CommonUtils.getDisplayTime(time_left) + unit;
                    childViewHolder.child_time_left_minute.setText(time_left_title);
                }
                break;
            default:
                break;
        }

    }
    /**
     * Expands the header at itemPosition in code, the same way a tap expands it. The header must
     * be collapsed, because a null deskChild makes the loop throw NullPointerException. The arrow
     * icon is not changed here.
     */
    public void openDefaultItem(int itemPosition){
        int posOfHeader = itemPosition;
        int pos = posOfHeader + 1;
        for(ExpandableListItem i : mData.get(itemPosition).deskChild){
            mData.add(pos, i);
            pos++;
        }
        // The count is pos-posOfHeader-1: for a header at 2 with three children, pos ends at 6 and
        // three rows are reported from 3.
        notifyItemRangeInserted(posOfHeader+1, pos-posOfHeader-1);
        mData.get(itemPosition).deskChild = null;
    }

    @Override
    public int getItemViewType(int position) {
        ExpandableListAdapter.ExpandableListItem listitem = mData.get(position);
        switch (listitem.type)
        {
            case HEADER:
                return HEADER;
            case CHILD:
                return CHILD;
            default:
                return listitem.type;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only swaps the list reference and sends no change notification, so the caller must notify
     * the adapter.
     */
    public void setListData(List<ExpandableListItem> mApplist)
    {
        mData = mApplist;
    }

    /**
     * A single row. Headers use deskGroupTitle and deskChild; children use mDeskDetails. An item
     * built with the desk constructor keeps a null deskGroupTitle, which is what its child click
     * passes as catTitle.
     */
    public static class ExpandableListItem {

        public int type;
        public String deskGroupTitle;
        public DeskDBModel mDeskDetails;
        // Children stored here while the header is collapsed; null when expanded
        public List<ExpandableListItem> deskChild;

        public ExpandableListItem() {
        }

        public ExpandableListItem(int type,String deskGroupTitle)
        {
            this.type = type;
            this.deskGroupTitle = deskGroupTitle;

        }
        public ExpandableListItem(int type,DeskDBModel deskDetails)
        {
            this.type = type;
            this.mDeskDetails = deskDetails;

        }
    }

    private static class ExpandableListHeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView header_title;
        public LinearLayout header_layout;
        public ImageView header_expand_btn;
        /**
         * The item from the last bind. The header's click listener locates its current index from
         * it.
         */
        public ExpandableListItem refferalItem;

        public ExpandableListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            header_layout = (LinearLayout) itemView.findViewById(R.id.header_layout);
            header_expand_btn = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    /**
     * The whole row is its click target; referredChild is set on each bind, so a tap reports the
     * item bound most recently.
     */
    private static class ExpandableListChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView child_title;
        public ImageView mapIcon;
        public TextView child_time_left;
        public TextView child_time_left_minute;
        public ExpandableListItem referredChild;
        private expandableListChildClicks mListener;
        public ExpandableListChildViewHolder(View itemView,expandableListChildClicks lister) {
            super(itemView);
            mListener = lister;
            child_title = (TextView) itemView.findViewById(R.id.child_title);
            child_time_left = (TextView) itemView.findViewById(R.id.timeleft);
            child_time_left_minute = (TextView) itemView.findViewById(R.id.timeleftminute);
            mapIcon = (ImageView) itemView.findViewById(R.id.childMap);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.onChildClicked(referredChild.deskGroupTitle,referredChild.mDeskDetails);
        }

        public static interface  expandableListChildClicks{
            void onChildClicked(String catTitle,DeskDBModel item);
        }
    }
}
