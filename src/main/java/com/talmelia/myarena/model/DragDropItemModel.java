/*
 * Bundles an Android View with the OptionsModel item it belongs to and the list that holds that
 * item, so a drag-and-drop step can pass all three around as one object.
 */
package com.talmelia.myarena.model;

import android.view.View;

import java.util.List;

public class DragDropItemModel {
    View view;
    OptionsModel item;
    List<OptionsModel> dataList;

    public View getView() {
        return view;
    }

    public OptionsModel getItem() {
        return item;
    }

    public List<OptionsModel> getDataList() {
        return dataList;
    }

    public DragDropItemModel(View view, OptionsModel item, List<OptionsModel> dataList) {
        this.view = view;
        this.item = item;
        this.dataList = dataList;
    }


    public void setView(View view) {
        this.view = view;
    }

    public void setItem(OptionsModel item) {
        this.item = item;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are seen through
     * getDataList.
     */
    public void setDataList(List<OptionsModel> srcList) {
        this.dataList = srcList;
    }
}
