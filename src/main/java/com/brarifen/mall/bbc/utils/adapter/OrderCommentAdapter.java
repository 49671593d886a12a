/*
 * Maps each list position to one of three row kinds and inflates the matching layout.
 * getItemViewType also writes goodsIndex or shopIndex into shared fields. getView and
 * GoodsCommentClickListener read those fields straight after their own call, so each read must
 * follow its own call. Goods rows show logo, name, earlier comment details and a comment input,
 * while rating rows show five stars. The input, star and logo views carry their row position in
 * tags for the listeners.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.model.OrderCommentInfo;
import com.brarifen.mall.bbc.utils.model.RatingType;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * List adapter for the order comment screen: one head row, one footer row, and between them goods
 * rows, plus shop rating rows when the point status is "on".
 */
public final class OrderCommentAdapter extends BaseAdapter {

    /**
     * Host fragment, also used by the listeners to reach its activity.
     */
    Fragment context;
    OrderCommentInfo orderData;
    /**
     * Set by getItemViewType for content rows; -1 marks the kind that does not apply.
     */
    int goodsIndex, shopIndex;

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public OrderCommentAdapter(Fragment context, OrderCommentInfo orderData, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        super();
        this.context = context;
        this.orderData = orderData;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        // Example: 3 goods and 2 rating types with status "on" give 2 + 3 + 2 = 7 rows: 0 head, 1
        // to 3 goods, 4 and 5 rating rows, 6 footer.
        int count = 2 + this.orderData.getGoods().size();
        if ("on".equals(this.orderData.getPointStatus())) {
            count += this.orderData.getRatingTypes().size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows are resolved through goodsIndex and shopIndex instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == 0) {
            // 头
            type = 0;
        } else if (position == getCount() - 1) {
            // 脚
            type = 2;
        } else {
            // Both indexes are reset first, so a content row leaves exactly one of them set. Head
            // and footer rows leave them as the last content row did.
            goodsIndex = -1;
            shopIndex = -1;
            // 内容
            if (position > 0) {
                if ("on".equals(this.orderData.getPointStatus()) && this.orderData.getRatingTypes().size() != 0) {
                    // The goods rows come first, then the shop rows. With 1 goods and 2 shops
                    // position 1 gives goodsIndex 0, and positions 2 and 3 give shopIndex 0 and 1.
                    if (position <= this.orderData.getGoods().size()) {
                        goodsIndex = position - 1;
                    } else {
                        shopIndex = position - 1 - this.orderData.getGoods().size();
                    }

                } else {
                    // Without rating rows, every content row is a goods row: row 1 is goods 0.
                    // This also covers status "on" with an empty rating list.
                    goodsIndex = position - 1;
                }
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Called first so goodsIndex and shopIndex describe this position before the switch reads
        // them.
        int type = getItemViewType(position);
        // Every row is inflated anew; convertView is never reused.
        LayoutInflater inflater = LayoutInflater.from(context.getActivity());
        switch (type) {
        case 0: {
            convertView = inflater.inflate(R.layout.user_order_comment_item_head, null);
            break;
        }
        case 1: {
            // goodsIndex -1 means a rating row.
            if (goodsIndex != -1) {
                // 商品
                final Profile goods = (Profile) this.orderData.getGoods().get(goodsIndex);
                convertView = inflater.inflate(R.layout.user_order_comment_item_goods, null);

                ImageView logo = (ImageView) convertView.findViewById(R.id.goodslogo);
                TextView name = (TextView) convertView.findViewById(R.id.goodsname);

                TextView forComment = (TextView) convertView.findViewById(R.id.for_comment);

                EditText commentInput = (EditText) convertView.findViewById(R.id.goodscomment);

                // 设置高宽
                float intrinsicHeight = logo.getDrawable().getIntrinsicHeight();
                float intrinsicWidth = logo.getDrawable().getIntrinsicWidth();
                // The logo is sized to its layout drawable's intrinsic size; the cast needs a
                // RelativeLayout parent.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
                params.width = (int) intrinsicWidth;
                params.height = (int) intrinsicHeight;
                logo.setLayoutParams(params);
                // The row position, which GoodsCommentClickListener maps back to a goods index.
                logo.setTag(position);

                // An empty image URL gives the pro07 placeholder; the getMemberEmail value must
                // not be null here, since length() is called on it.
                if (goods.getMemberEmail().length() > 0) {
                    this.imageLoader.displayImage(goods.getMemberEmail(), logo, this.displayOptions);
                } else {
                    logo.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pro07));
                }
                logo.setOnClickListener(new GoodsCommentClickListener(OrderCommentAdapter.this));

                name.setText(goods.getMemberMobile());

                // When getMemberSign is not empty, the row shows getMemberFlag plus the
                // getMemberStatus time in yy-MM-dd HH:mm:ss format; otherwise that line is hidden.
                if (!"".equals(goods.getMemberSign())) {
                    forComment.setText(String.valueOf(goods.getMemberFlag()) + "   [" + DateUtils.formatUnixTime(goods.getMemberStatus(), "yy-MM-dd HH:mm:ss") + "]");
                } else {
                    forComment.setVisibility(View.GONE);
                }

                // Prefilled from getMemberNick; the position tag lets InputFocusListener find the
                // row.
                commentInput.setText(goods.getMemberNick());

                commentInput.setSingleLine(true);
                commentInput.setTag(position);
                commentInput.setOnFocusChangeListener(new InputFocusListener(OrderCommentAdapter.this));

            } else if ("on".equals(this.orderData.getPointStatus())) {
                // 店铺
                final RatingType shop = (RatingType) this.orderData.getRatingTypes().get(shopIndex);
                // shopIndex picks the rating type whose label and point fill this row.
                convertView = inflater.inflate(R.layout.user_order_comment_item_shop, null);

                TextView comment = (TextView) convertView.findViewById(R.id.lbltitle);
                ImageButton[] buttons = new ImageButton[5];
                buttons[0] = (ImageButton) convertView.findViewById(R.id.btn01);
                buttons[1] = (ImageButton) convertView.findViewById(R.id.btn02);
                buttons[2] = (ImageButton) convertView.findViewById(R.id.btn03);
                buttons[3] = (ImageButton) convertView.findViewById(R.id.btn04);
                buttons[4] = (ImageButton) convertView.findViewById(R.id.btn05);

                String title = shop.getLabel();
                comment.setText(title);

                // 初始化star
                for (int j = 0; j < buttons.length; j++) {
                    // The tag carries the row and the star index, so "4:2" is the third star of
                    // row 4.
                    buttons[j].setTag(position + ":" + j);

                    // Stars below the point value are red and the rest grey: point 3 makes stars 0
                    // to 2 red and stars 3 and 4 grey.
                    if (j < shop.getPoint()) {
                        buttons[j].setImageResource(R.drawable.comm_red_star);
                    } else {
                        buttons[j].setImageResource(R.drawable.comm_hui_star);
                    }
                }

                // 注册事件
                for (int j = 0; j < buttons.length; j++) {
                    buttons[j].setOnClickListener(new StarClickListener(OrderCommentAdapter.this));
                }

            }

            break;
        }
        case 2: {
            convertView = inflater.inflate(R.layout.user_order_comment_item_footer, null);
            Button commentButton = ((Button) convertView.findViewById(R.id.btn_comment));

            // The footer's button sends the comment through SendCommentListener.
            commentButton.setOnClickListener(new SendCommentListener(OrderCommentAdapter.this));

            break;
        }
        // Not reached, because getItemViewType only returns 0, 1 or 2.
        default:

            break;
        }

        return convertView;
    }
}
