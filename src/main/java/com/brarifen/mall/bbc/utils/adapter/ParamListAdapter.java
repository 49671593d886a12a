package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.NameValuePair;

import java.util.ArrayList;

/**
 * Shows one name/value line per NameValuePair in the list passed to the constructor.
 */
public final class ParamListAdapter extends BaseAdapter {
    private android.support.v4.app.Fragment host;
    private ArrayList items;

    /**
     * The list is kept as given, not copied, so later changes to it show on the next redraw.
     */
    public ParamListAdapter(android.support.v4.app.Fragment host, ArrayList arraylist) {
        this.host = host;
        items = arraylist;
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the pair at that position.
     */
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Inflates a fresh row on every call and ignores the recycled view; the holder is filled but
     * never attached as a tag.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        view = LayoutInflater.from(host.getActivity()).inflate(R.layout.goods_description_param_item, null);
        ParamViewHolder paramviewholder = new ParamViewHolder(this);
        paramviewholder.nameView = (TextView) view.findViewById(R.id.tv_name);
        paramviewholder.valueView = (TextView) view.findViewById(R.id.tv_value);
        paramviewholder.nameView.setText(((NameValuePair) items.get(i)).getName());
        paramviewholder.valueView.setText(((NameValuePair) items.get(i)).getValue());
        return view;
    }
}
