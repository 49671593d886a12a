/*
 * Holds the name and value views of one ParamListAdapter row.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.TextView;

public final class ParamViewHolder {
    public TextView nameView;
    public TextView valueView;

    public ParamViewHolder(ParamListAdapter adapter) {
    }
}
