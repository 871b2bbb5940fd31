package com.dornemex.base.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final List<T> dataList;

    protected BaseListAdapter() {
        this(new ArrayList<>());
    }

    /** Shows the caller's own list: changes the caller makes to it show after notifyDataSetChanged(). */
    protected BaseListAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
