package com.talmelia.myarena.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.talmelia.myarena.model.OptionsModel;

import java.util.List;

/**
 * Base of the lists whose rows are options of one survey question; the list is shown in its
 * order and may be reordered by the subclass.
 */
public abstract class ItemBaseAdapter extends BaseAdapter {

    protected Activity activity;
    protected Context context;
    protected List<OptionsModel> list;
    protected int questionID;
    protected LayoutInflater inflater;

    public ItemBaseAdapter(Activity activity, Context context, List<OptionsModel> list, int questionID) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.questionID = questionID;
        this.inflater = LayoutInflater.from(context);
    }

    public List<OptionsModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
