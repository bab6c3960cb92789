package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.widget.AbsListView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.RankingOptionListAdapter;
import com.talmelia.myarena.model.DragDropItemModel;
import com.talmelia.myarena.model.OptionsModel;
import com.talmelia.myarena.utils.common.SurveyPreferences;

import java.util.List;

/**
 * Drag listener for one option row in a ranking list. It moves the dragged option to the position
 * of this row and saves the new order.
 */
public class ItemOnDragListener implements View.OnDragListener {
    Context c;
    OptionsModel currentElement;
    int questionID;

    public ItemOnDragListener(Context c, OptionsModel element, int questionID) {
        this.c = c;
        currentElement = element;
        this.questionID = questionID;
    }

    /**
     * Always returns true, so the view keeps getting every event of the drag, including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // handle drag events
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                v.setBackgroundResource(R.drawable.greenborder);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                v.setBackgroundResource(R.drawable.greenroundedborder);
                break;
            // The local state must be a DragDropItemModel, and both the dragged view and this view
            // must sit in AbsListViews backed by RankingOptionListAdapter, or the casts fail.
            case DragEvent.ACTION_DROP:
                // Dropped, reassign View to ViewGroup
                // Storing the items passed to drop
                DragDropItemModel passObj = (DragDropItemModel) event.getLocalState();
                View view = passObj.getView();
                OptionsModel passedItem = passObj.getItem();
                List<OptionsModel> srcList = passObj.getDataList();
                AbsListView oldParent = (AbsListView) view.getParent();

                // Adapter of the source list view
                RankingOptionListAdapter srcAdapter =
                        (RankingOptionListAdapter) oldParent.getAdapter();
                AbsListView newParent = (AbsListView)v.getParent();

                // Adapter of the target list view
                RankingOptionListAdapter destAdapter =
                        (RankingOptionListAdapter) newParent.getAdapter();
                List<OptionsModel> destList = destAdapter.getList();

                // The location here I used is to add the dragged object
                // to the position at hovered object
                int removeLocation = srcList.indexOf(passedItem);
                // Both indexes are taken before removal. In one list [A,B,C], dropping A on C
                // gives remove=0, insert=2, then [B,C] and finally [B,C,A]. Dropping C on A gives
                // [C,A,B].
                int insertLocation = destList.indexOf(currentElement);

                // 1. If source and target are the same ListView, remove it before inserting it
                // 2. If the dragged item is dropped back to its original position,
                //nothing is changed
                if(srcList == destList && removeLocation == insertLocation){

                } else {
                    // Only remove the item from the previous adapter but not add to new adapter
                    // if it is failed to remove the item
                    // i.e. No such object exists in the srcList
                    if (removeItemToList(srcList, passedItem)) {
                        // The item is only added when it was really removed, so it never ends up
                        // in both lists.
                        destList.add(insertLocation, passedItem);
                    }
                    srcAdapter.notifyDataSetChanged();
                    destAdapter.notifyDataSetChanged();
                    // Only the target list's order is saved, not the source's.
                    saveRanking(destList);
                }
                v.setBackgroundResource(R.drawable.greenroundedborder);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // There is no break here; it falls into default, which only breaks.
                v.setBackgroundResource(R.drawable.greenroundedborder);
            default:
                break;
        }
        return true;
    }

    /**
     * Joins the options' toString values with "~" and stores them under the question ID. For
     * example, A, B, C becomes "A~B~C".
     */
    public void saveRanking(List<OptionsModel> destList) {
        String options = "";
        for (OptionsModel option: destList) {
            options = options + option.toString() + "~";
        }
        // Drops the trailing "~" added after the last option.
        options = options.substring(0, options.length() - 1);

        SurveyPreferences.setSurveysStringValue(c, String.valueOf(questionID), options);
    }

    private boolean removeItemToList(List<OptionsModel> l, OptionsModel it) {
        return l.remove(it);
    }
}
