/*
 * Search title bar that inflates its layout into itself. It exposes the search input, the back
 * button and the type label as public fields for callers to read and wire up. Both constructors
 * run initView, so the bar works when built in code or from XML.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

public class SearchTitleView extends RelativeLayout
{
    public EditText searchInput;
    public ImageButton backButton;
    public TextView typeLabel;
    private Context context;
    private RelativeLayout rootView;


    public SearchTitleView(Context context)
    {
        super(context);

        initView(context);
    }

    public SearchTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;

        //搜索标题控件
        this.rootView = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.title_search_view, null));
        // The root is inflated without a parent, which drops the layout's own size. That is why
        // match-parent width and wrap-content height are set here after it is added.
        this.addView(this.rootView);
        this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.typeLabel = ((TextView) rootView.findViewById(R.id.tv_type));
        this.searchInput = ((EditText) rootView.findViewById(R.id.et_search));
        this.backButton = ((ImageButton) rootView.findViewById(R.id.btn_back));
    }
}
