/*
 * Home-page search title bar. It inflates its layout into itself and exposes the search button as
 * a public field, so callers can attach a click listener. Both constructors go through initView,
 * so the bar can be built in code or from XML.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brarifen.mall.bbc.R;

public class SearchHomeTitleView extends RelativeLayout
{
    public Button searchButton;
    private Context context;
    private RelativeLayout rootView;


    public SearchHomeTitleView(Context context)
    {
        super(context);

        initView(context);
    }

    public SearchHomeTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;

        //首页搜索标题控件
        this.rootView = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.title_search_home_view, null));
        // The root is inflated with a null parent, which drops the layout's own size, so width and
        // height are set on it right after it is added.
        this.addView(rootView);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        rootView.findViewById(R.id.search_layout);
        this.searchButton = ((Button) rootView.findViewById(R.id.btn_tosearch));
    }
}
