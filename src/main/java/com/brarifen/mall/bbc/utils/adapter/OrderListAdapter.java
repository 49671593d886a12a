/*
 * Flattens a list of Cart orders into one ListView sequence: for each order a header row, then the
 * goods of all its CartItemList entries in order, then a footer row. getItemViewType both
 * classifies a position and stores the order, list and item indexes in package-visible fields,
 * which getView and every click listener in this package read right after calling it. Rows are
 * drawn according to the adapter's mode and each order's status, and buttons and images carry
 * their position as a tag so listeners can recompute the indexes when tapped.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

import java.util.List;

public final class OrderListAdapter extends BaseAdapter {

  /**
   * Raw list of Cart orders, read by index and cast at each use.
   */
  List groups;
  /**
   * Index into groups of the last position resolved by getItemViewType; childIndex and itemIndex
   * are the CartItemList and the item within it, both -1 for header and footer rows. Every
   * getItemViewType call overwrites all three.
   */
  int groupIndex;
  int childIndex;
  int itemIndex;
  /**
   * Supplies the activity that listeners cast to MainActivity or broadcast through, and the
   * resources for the placeholder image.
   */
  Fragment host;
  private LayoutInflater inflater;
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader;
  /**
   * Compared with OrderStatus values to pick header arrow visibility and the comment or regular
   * layouts for goods and footer rows.
   */
  private String mode;

  public OrderListAdapter(Fragment host, List groups, ImageLoader imageLoader, DisplayImageOptions displayOptions, String mode) {
    this.host = host;
    this.imageLoader = imageLoader;
    this.displayOptions = displayOptions;
    this.groups = groups;
    // host.getActivity() must already return a context when the adapter is built, since the inflater is
    // taken from it here.
    this.inflater = LayoutInflater.from(host.getActivity());
    this.mode = mode;
  }

  @Override
  public final int getCount() {
    int count = 0;
    // Two rows per order, header and footer, then one row per goods item. Example: two orders, the
    // first with lists of 2 and 1 items, the second with one list of 1 item, give 4 + 3 + 1 = 8.
    count = groups.size() << 1;
    for (int i = 0; i < groups.size(); i++) {
      for (int j = 0; j < ((Cart) groups.get(i)).getCartItems().size(); j++) {
        count += ((CartItemList) ((Cart) groups.get(i)).getCartItems().get(j)).getItems().size();
      }
    }
    return count;
  }

  @Override
  public final Object getItem(int position) {
    // Rows are resolved by position via getItemViewType, so the item is just the boxed position.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  // Returns 0 for an order header, 1 for a goods row, 2 for an order footer,
  // and stores the matching group, list and item indexes in the fields.
  @Override
  public final int getItemViewType(int position) {

    // firstPosition is the current order's header position while its first list is checked, and
    // afterwards the last position already covered by earlier lists; lastPosition is the last
    // goods position covered so far.
    int firstPosition = 0;
    int lastPosition = 0;
    int category = -1;
    for (int i = 0; i < groups.size(); i++) {
      List cartItems = ((Cart) groups.get(i)).getCartItems();
      for (int j = 0; j < cartItems.size(); j++) {
        lastPosition = firstPosition + ((CartItemList) cartItems.get(j)).getItems().size();

        // Only the first list can match here: for later lists firstPosition is the previous list's
        // last item, which the range test already caught.
        if (position == firstPosition) {
          category = 0;
          groupIndex = i;
          childIndex = -1;
          itemIndex = -1;
          return category;
        }

        if (position > firstPosition && position <= lastPosition) {
          category = 1;
          groupIndex = i;
          childIndex = j;
          // Goods positions follow the header with no gaps across lists. With the example from
          // getCount, position 3 is in the first order's second list: firstPosition 2,
          // lastPosition 3, so itemIndex = 3 - 2 - 1 = 0.
          itemIndex = position - firstPosition - 1;
          return category;
        }

        firstPosition = lastPosition;
      }
      // The footer takes the position right after the last goods row, 4 in the example, and the
      // next order's header begins one after that at 5.
      lastPosition++;
      if (category != -1) {
        return category;
      }
      if (position == lastPosition) {
        category = 2;
        groupIndex = i;
        childIndex = -1;
        itemIndex = -1;
        return category;
      }
      firstPosition = lastPosition + 1;
    }
    // Still -1 when the position lies past the last footer.
    return category;
  }

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    // Must run before the group lookup: it sets groupIndex, childIndex and itemIndex for this
    // position.
    int rowType = getItemViewType(position);
    final Cart group = (Cart) groups.get(groupIndex);

    switch (rowType) {
      case 0:
        // convertView is never reused; each call inflates a fresh row, so listeners and tags are
        // set anew every time.
        convertView = inflater.inflate(R.layout.user_order_item_head, null);
        TextView orderno = (TextView) convertView.findViewById(R.id.name);
        ImageButton arrowButton = (ImageButton) convertView.findViewById(R.id.btn);
        orderno.setText(group.getStoreName());
        if (OrderStatus.nopayedStatus.equals(mode)) {
          arrowButton.setVisibility(View.GONE);
        } else {
          arrowButton.setImageResource(R.drawable.comm_r_jt);
        }
        // Stores the position so HeaderClickListener can re-resolve the order after other rows
        // have changed groupIndex.
        arrowButton.setTag(Integer.valueOf(position));
        arrowButton.setOnClickListener(new HeaderClickListener(this));
        break;
      case 1:
        if (OrderStatus.commentStatus.equals(mode)) {
          convertView = inflater.inflate(R.layout.user_order_item_comment, null);

          CartItem item = (CartItem) ((CartItemList) group.getCartItems().get(childIndex)).getItems().get(itemIndex);

          ImageView goodslogo = (ImageView) convertView.findViewById(R.id.goodslogo);
          TextView goodsname = (TextView) convertView.findViewById(R.id.goodsname);

          TextView total = (TextView) convertView.findViewById(R.id.total);
          TextView nums = (TextView) convertView.findViewById(R.id.nums);

          // Sizes the image view to the intrinsic size of the drawable already set in the inflated
          // layout; this needs that drawable to be present and the view's parent to be a
          // RelativeLayout, or the getDrawable call and the cast fail.
          float height = goodslogo.getDrawable().getIntrinsicHeight();
          float width = goodslogo.getDrawable().getIntrinsicWidth();

          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodslogo.getLayoutParams();
          layoutParams.width = ((int) width);
          layoutParams.height = ((int) height);

          goodslogo.setLayoutParams(layoutParams);
          goodslogo.setTag(Integer.valueOf(position));

          // An empty string from getImage shows the local placeholder instead of loading
          // from the image loader.
          if (item.getImage().length() > 0) {
            imageLoader.displayImage(item.getImage(), goodslogo, displayOptions);
          } else {
            goodslogo.setImageDrawable(host.getResources().getDrawable(R.drawable.pro07));
          }

          goodslogo.setOnClickListener(new CommentGoodsClickListener(this));
          goodsname.setText(item.getName());
          total.setText("￥" + CommonUtils.formatPrice(item.getAmount()));
          nums.setText("数量： " + item.getItemQuantity());

          break;
        }
        convertView = inflater.inflate(R.layout.user_order_item, null);

        CartItem item = (CartItem) ((CartItemList) group.getCartItems().get(childIndex)).getItems().get(itemIndex);

        ImageView goodslogo = (ImageView) convertView.findViewById(R.id.goodslogo);
        TextView goodsname = (TextView) convertView.findViewById(R.id.goodsname);

        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView nums = (TextView) convertView.findViewById(R.id.nums);
        TextView spec = (TextView) convertView.findViewById(R.id.spec);

        float height = goodslogo.getDrawable().getIntrinsicHeight();
        float width = goodslogo.getDrawable().getIntrinsicWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodslogo.getLayoutParams();
        layoutParams.width = ((int) width);
        layoutParams.height = ((int) height);

        goodslogo.setLayoutParams(layoutParams);
        goodslogo.setTag(Integer.valueOf(position));

        if (item.getImage().length() > 0) {
          imageLoader.displayImage(item.getImage(), goodslogo, displayOptions);
        } else {
          goodslogo.setImageDrawable(host.getResources().getDrawable(R.drawable.pro07));
        }

        goodslogo.setOnClickListener(new ItemGoodsClickListener(this));
        goodsname.setText(item.getName());
        price.setText("￥" + CommonUtils.formatPrice(item.getPrice()));
        nums.setText("×" + item.getItemQuantity());
        spec.setText(item.getItemSpec());

        break;

      case 2:
        if (OrderStatus.commentStatus.equals(mode)) {
          convertView = inflater.inflate(R.layout.user_order_item_footer_comment, null);
          convertView.findViewById(R.id.ship);
          TextView discount = (TextView) convertView.findViewById(R.id.discount);

          TextView total = (TextView) convertView.findViewById(R.id.total);
          Button btnComment = (Button) convertView.findViewById(R.id.btn_comment);

          // Orders whose getOrderStatus equals additionStatus get the follow-up comment look on the
          // same button.
          if (OrderStatus.additionStatus.equals(group.getOrderStatus())) {
            btnComment.setBackgroundResource(R.drawable.comm_2red_butt);
            btnComment.setText("追加评价");
          }

          discount.setText("￥" + CommonUtils.formatPrice(group.getDiscountValue()));
          total.setText("￥" + CommonUtils.formatPrice(group.getTotalAmount()));

          btnComment.setTag(Integer.valueOf(position));
          // CommentButtonClickListener handles both first and follow-up comments; only the
          // button's look changes above.
          btnComment.setOnClickListener(new CommentButtonClickListener(this));

          break;
        }
        convertView = inflater.inflate(R.layout.user_order_item_footer, null);

        TextView quantity = (TextView) convertView.findViewById(R.id.quantity);
        TextView total = (TextView) convertView
          .findViewById(R.id.total);

        Button detail = (Button) convertView.findViewById(R.id.detail);
        Button action = (Button) convertView.findViewById(R.id.action);

        quantity.setText(group.getGoodsCount());
        total.setText("￥" + CommonUtils.formatPrice(group.getTotalAmount()));

        action.setTag(Integer.valueOf(position));
        // The footer action depends on the order's own status from getOrderStatus, not on the adapter
        // mode. Unknown statuses hide the button.
        if (OrderStatus.nopayedStatus.equals(group.getOrderStatus())) {
          action.setText("去付款");
          action.setOnClickListener(new OrderListPayClickListener(this));
        } else if (OrderStatus.shippedStatus.equals(group.getOrderStatus())) {
          action.setText("确认收货");
          action.setOnClickListener(new OrderListReceiveClickListener(this));
        } else if (OrderStatus.commentStatus.equals(group.getOrderStatus())) {
          action.setText("我要评价");
          action.setOnClickListener(new ReviewClickListener(this));
        } else if (OrderStatus.additionStatus.equals(group.getOrderStatus())) {
          action.setText("追加评价");
          action.setOnClickListener(new AppendReviewClickListener(this));
        } else {
          action.setVisibility(View.GONE);
        }

        // The detail button is wired for every order status, including those whose action button
        // is hidden.
        detail.setTag(Integer.valueOf(position));
        detail.setOnClickListener(new DetailClickListener(this));
        break;
    }
    return convertView;
  }
}
