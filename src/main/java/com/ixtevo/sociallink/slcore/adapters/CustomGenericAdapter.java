package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid adapter over a list; subclasses draw each square cell at the size set through
 * setLayoutParams.
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {

    /**
     * This is held by reference, so the owner's changes show after notifyDataSetChanged.
     */
    protected ArrayList<T> list;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Cell edge in pixels.
     */
    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> list) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Until this is called, size is 0.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }
}
