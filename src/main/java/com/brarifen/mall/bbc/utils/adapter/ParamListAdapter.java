/*
 * Shows a list of NameValuePair items as two-column rows. Each call inflates
 * goods_description_param_item from the host fragment's activity and fills its name and value text
 * views from the item at that position.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.NameValuePair;

import java.util.ArrayList;

public final class ParamListAdapter extends BaseAdapter {
    private android.support.v4.app.Fragment host;
    /**
     * Raw list; every element is cast to NameValuePair, so any other type throws
     * ClassCastException in getView.
     */
    private ArrayList items;

    public ParamListAdapter(android.support.v4.app.Fragment host, ArrayList arraylist) {
        this.host = host;
        items = arraylist;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // The host fragment must be attached to an activity whenever rows are built.
        view = LayoutInflater.from(host.getActivity()).inflate(R.layout.goods_description_param_item, null);
        ParamViewHolder holder = new ParamViewHolder(this);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.valueView = (TextView) view.findViewById(R.id.tv_value);
        // Name and value are read from the same element and set as given, with no check for null
        // or empty.
        holder.nameView.setText(((NameValuePair) items.get(position)).getName());
        holder.valueView.setText(((NameValuePair) items.get(position)).getValue());
        return view;
    }
}
