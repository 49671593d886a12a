/*
 * Title bar that inflates a layout holding a title, a left button and two right buttons, and sets
 * them up from short type strings in setTitleBar. The buttons are public so callers can attach
 * their own click listeners. The title text and the background layout are private and change only
 * through setTitleBar.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

public class TitleView extends RelativeLayout
{
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightSecondButton;
    private Context context;
    private TextView titleText;
    private RelativeLayout rootView;
    private RelativeLayout backgroundLayout;

    public TitleView(Context context)
    {
        super(context);

        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;

        this.rootView = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.title_view, null));
        this.addView(rootView);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.titleText = ((TextView) rootView.findViewById(R.id.title));
        this.leftButton = ((ImageButton) rootView.findViewById(R.id.btn_left));
        this.rightButton = ((ImageButton) rootView.findViewById(R.id.btn_right));
        this.rightSecondButton = ((ImageButton) rootView.findViewById(R.id.btn_right1));
        this.backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
    }

    /**
     * leftType, rightType and col must not be null, since each is tested with equals. The method
     * only hides buttons or changes their icons: a type it does not know leaves the button as it
     * was, and nothing here makes a hidden left or right button visible again.
     */
    public final void setTitleBar(String title, String leftType, String rightType, String col)
    {
        this.titleText.setText(title);
        if (leftType.equals("")) {
            this.leftButton.setVisibility(View.GONE);
        }
        else if (leftType.equals("back")) {
            this.leftButton.setImageResource(R.drawable.comm_l_jt);
        }
        else if (leftType.equals("mail")) {
            this.leftButton.setImageResource(R.drawable.my_mail);
        }

        if (rightType.equals("")) {
            this.rightButton.setVisibility(View.GONE);
        }
        else if (rightType.equals("refresh")) {
            this.rightButton.setImageResource(R.drawable.comm_refresh);
        }
        else if (rightType.equals("home")) {
            this.rightButton.setImageResource(R.drawable.comm_shop_icon);
        }
        else if (rightType.equals("setting")) {
            this.rightButton.setImageResource(R.drawable.my_set);
        }
        else if (rightType.equals("add")) {
            this.rightButton.setImageResource(R.drawable.address_add);
        }
        else if (rightType.equals("share")) {
            // share reuses the refresh icon on the right button and also shows the second right
            // button.
            this.rightButton.setImageResource(R.drawable.comm_refresh);
            this.rightSecondButton.setVisibility(View.VISIBLE);
        }

        // Any non-empty col picks the same background drawable; an empty col leaves the background
        // unchanged.
        if (!col.equals(""))
            this.backgroundLayout.setBackgroundResource(R.drawable.comm_shop_top_head);
    }
}
