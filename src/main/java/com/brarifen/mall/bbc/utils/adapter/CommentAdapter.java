package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.model.GoodsComment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Lists GoodsComment objects: the author, the text, the time, and the point as the star count.
 */
public final class CommentAdapter extends BaseAdapter {

    private Fragment fragment;
    private ArrayList comments;

    public CommentAdapter(Fragment fragment, ArrayList comments) {
        this.fragment = fragment;
        this.comments = comments;
    }

    @Override
    public final int getCount() {
        return comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int index, final View convertView, ViewGroup parent) {

        // Inflates a new row every time; the holder is filled but never stored as a tag, so it is
        // not reused.
        View view = LayoutInflater.from(this.fragment.getActivity()).inflate(
                R.layout.goods_description_comment_item, null);
        TextImageHolder holder = new TextImageHolder(this);
        holder.nameView = (TextView) view.findViewById(R.id.author);
        holder.valueView = (TextView) view.findViewById(R.id.time);
        holder.infoView = (TextView) view.findViewById(R.id.comment);
        holder.imageViews = new ImageView[5];
        holder.imageViews[0] = (ImageView) view.findViewById(R.id.score1);
        holder.imageViews[1] = (ImageView) view.findViewById(R.id.score2);
        holder.imageViews[2] = (ImageView) view.findViewById(R.id.score3);
        holder.imageViews[3] = (ImageView) view.findViewById(R.id.score4);
        holder.imageViews[4] = (ImageView) view.findViewById(R.id.score5);

        holder.nameView.setText(((GoodsComment) this.comments.get(index))
                .getAuthor());
        holder.infoView.setText(((GoodsComment) this.comments.get(index))
                .getComment());
        // The time is formatted as a Unix time into a pattern such as 2000-01-02 03:04:05.
        holder.valueView.setText(DateUtils.formatUnixTime(((GoodsComment) this.comments
                        .get(index)).getTime(),
                "yyyy-MM-dd HH:mm:ss"));

        // Fills the first getPoint() stars red; a value above 5 overflows the five-slot array,
        // and 0 or less leaves every star at its layout default.
        for (int i = 0; i < ((GoodsComment) this.comments.get(index))
                .getPoint(); i++) {
            holder.imageViews[i].setImageResource(R.drawable.comm_red_star);
        }
        return view;
    }
}
