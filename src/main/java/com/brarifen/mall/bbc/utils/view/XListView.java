/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * a load of more rows. onTouchEvent turns finger movement, damped by 1.8, into the header's
 * visible height or the footer's bottom margin. On release it calls the XListViewListener and
 * starts the Scroller, and computeScroll applies each animation step to whichever view
 * scrollTarget names. The refreshing and loadingMore flags block a second request until the caller
 * reports completion through stopRefresh or stopLoadMore. The footer joins the list only in the
 * first setAdapter call, and headerHeight is filled in after the header's first layout.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
    // 拉动列表的时候显示在顶端的头部
    private XListViewHeader headerView;

    // 显示在列表底部的视图，用于显示正在加载消息
    private XListFooterView footerView;

    // Header内容的高度
    int headerHeight;

    private TextView headerTime;

    // Header的内容布局
    RelativeLayout headerContent;

    // 列表总数
    private int totalItemCount;

    /**
     * Pulling the header is on by default; footerEnabled stays false until setPullLoadEnable(true)
     * is called.
     */
    private boolean headerEnabled = true;

    private boolean footerEnabled;

    private XListViewListener refreshListener;

    /**
     * -1 means no touch position is held. onTouchEvent then seeds it from the current event, so
     * the first move of a gesture yields a zero delta.
     */
    private float lastTouchY = -1;

    private OnScrollListener scrollListener;

    // 当前是否处于刷新状态
    private boolean refreshing = false;

    // 当前是否正处于加载更多状态
    private boolean loadingMore;

    /**
     * Never changed here; it is only passed to onLoadMore.
     */
    public int mode;

    /**
     * Keeps setAdapter from adding the footer a second time when the adapter is replaced.
     */
    private boolean footerAdded = false;

    // 0 表示回弹头部，1 表示回弹底部
    private int scrollTarget;

    // 用于头部和底部的回弹滚动
    private Scroller scroller;

    // constructors
    public XListView(Context context)
    {
        super(context);

        init(context);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context)
    {
        this.scroller = new Scroller(context, new DecelerateInterpolator());

        // The list registers itself with ListView directly, because the overridden
        // setOnScrollListener below only stores the caller's listener. onScroll and
        // onScrollStateChanged then forward each event to that stored listener.
        super.setOnScrollListener(this);
        this.headerView = new XListViewHeader(context);
        this.headerContent = ((RelativeLayout)this.headerView.findViewById(R.id.xlistview_header_content));
        this.headerTime = ((TextView)this.headerView.findViewById(R.id.xlistview_header_time));
        // The header becomes list position 0, which is why the pull and release checks test
        // getFirstVisiblePosition() == 0.
        addHeaderView(this.headerView);

        this.footerView = new XListFooterView(context);

        // Until this listener runs after the first layout, headerHeight is 0, so any pull past
        // zero counts as past the header.
        this.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    private void dispatchOnScroll()
    {
        if (this.scrollListener instanceof XScrollListener);
    }

    private void resetHeader()
    {
        // Springs the header back. A refreshing header taller than headerHeight shrinks to
        // headerHeight, and any other header shrinks to 0. Example: a header 120 px tall with no
        // refresh scrolls from 120 by -120 over 400 ms. A refreshing header 130 px tall with
        // headerHeight 80 scrolls by -50 to 80.
        int visibleHeight = this.headerView.getVisibleHeight();
        if (visibleHeight != 0)
        {
            // A refreshing header at or below its full height is left where it is.
            if ((this.refreshing) && (visibleHeight <= this.headerHeight))
                return;
            int finalHeight = 0;
            if (this.refreshing)
            {
                finalHeight = 0;
                if (visibleHeight > this.headerHeight)
                    finalHeight = this.headerHeight;
            }
            this.scrollTarget = 0;
            this.scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
            invalidate();
        }
    }

    // 开始加载更多
    final void loadMore()
    {
        // 开始加载更多
        this.loadingMore = true;
        // State 2 shows the footer's progress bar and loading hint.
        this.footerView.setState(2);

        if (refreshListener != null)
        {
            // The load-more request reaches the listener through onLoadMore.
            this.refreshListener.onLoadMore(this.mode);
        }
    }

    public final void stopRefresh()
    {
        if (this.refreshing)
        {
            this.refreshing = false;
            // Because refreshing is now false, resetHeader shrinks the header all the way to 0.
            resetHeader();
        }
    }

    // 列表刷新监听器
    public final void setXListViewListener(XListViewListener listener)
    {
        this.refreshListener = listener;
    }

    public final void setRefreshTime(String time)
    {
        this.headerTime.setText(time);
    }

    public final void setPullRefreshEnable(boolean enabledHeader)
    {
        this.headerEnabled = enabledHeader;
        // Only the header content is hidden; the header row stays in the list, and headerEnabled
        // is what stops pulls from growing it.
        if (!this.headerEnabled)
            this.headerContent.setVisibility(View.INVISIBLE);
        else
            this.headerContent.setVisibility(View.VISIBLE);
    }

    public final void stopLoadMore()
    {
        if (this.loadingMore)
        {
            this.loadingMore = false;
            this.footerView.setState(0);
        }
    }

    public final void setPullLoadEnable(boolean enabledFooter)
    {
        this.footerEnabled = enabledFooter;

        if (!this.footerEnabled)
        {
            // Collapsing sets the footer content's height to 0, and removing the click listener
            // stops taps from starting a load.
            this.footerView.collapse();
            this.footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        }
        else
        {
            // 非加载状态
            this.loadingMore = false;
            // Clearing loadingMore first lets a new load start even if an earlier one was never
            // stopped. A tap on the footer then calls loadMore through FooterClickListener.
            this.footerView.expand();
            this.footerView.setState(0);
            setFooterDividersEnabled(true);
            this.footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset returns true while the 400 ms spring from resetHeader or a footer
        // release is still running.
        if (this.scroller.computeScrollOffset())
        {
            // scrollTarget 0 drives the header's visible height; 1 drives the footer's bottom
            // margin.
            if (this.scrollTarget == 0)
            {
                this.headerView.setVisibleHeight(this.scroller.getCurrY());
            }
            else
            {
                this.footerView.setBottomMargin(this.scroller.getCurrY());
            }
            // postInvalidate asks for another frame, which calls computeScroll again until the
            // scroller finishes.
            postInvalidate();

            dispatchOnScroll();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // This count includes the header and footer rows, and the footer checks compare
        // getLastVisiblePosition against it.
        this.totalItemCount = totalItemCount;
        if (this.scrollListener != null)
        {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Each pixel of finger travel moves the header or footer by 1/1.8 pixel.
        float resistance = 1.8F;

        if (this.lastTouchY == -1)
        {
            this.lastTouchY = event.getRawY();
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down since the last event.
                float deltaY = event.getRawY() - this.lastTouchY;
                this.lastTouchY = event.getRawY();

                // The header grows or shrinks only while position 0 is showing and either the
                // header is already open or the finger is moving down.
                if ((this.headerEnabled) && (getFirstVisiblePosition() == 0) && ((this.headerView.getVisibleHeight() > 0) || (deltaY > 0.0F)))
                {
                    XListViewHeader header = this.headerView;
                    // Example: a 36 px move down adds 36 / 1.8 = 20 px; a move up subtracts in the
                    // same way.
                    header.setVisibleHeight((int)(deltaY / resistance) + header.getVisibleHeight());

                    if ((this.headerEnabled) && (!this.refreshing))
                    {
                        // While no refresh runs, the header shows state 1 once it is taller than
                        // headerHeight, the height a release must exceed to start a refresh.
                        // Otherwise it shows state 0.
                        if (this.headerView.getVisibleHeight() > this.headerHeight)
                            this.headerView.setState(1);
                        else
                            this.headerView.setState(0);
                    }

                    // Keeps the first row pinned at the top while the header changes height.
                    setSelection(0);
                    dispatchOnScroll();
                }
                else if ((this.footerEnabled) && (getLastVisiblePosition() == -1 + this.totalItemCount) && ((this.footerView.getBottomMargin() > 0) || (deltaY < 0.0F)))
                {
                    // This branch runs only when the header did not take the move, the footer is
                    // enabled, the last row is showing, and the footer is either already pulled
                    // out or the finger is moving up.
                    XListFooterView footer = this.footerView;
                    // Upward movement grows the margin. Example: margin 20 and deltaY -54 gives 20 + 30
                    // = 50.
                    int bottomMargin = (int)(-deltaY / resistance) + footer.getBottomMargin();

                    if ((this.footerEnabled) && (!this.loadingMore))
                    {
                        // 50 px is the same margin a release must exceed to start a load. State 1
                        // shows the ready hint and state 0 the normal hint.
                        if (bottomMargin > 50)
                            this.footerView.setState(1);
                        else
                            this.footerView.setState(0);
                    }
                    // setBottomMargin ignores negative values, so a downward move that would take
                    // the margin below 0 leaves it unchanged. Example: margin 10 and deltaY 36
                    // gives -10, so the margin stays 10.
                    this.footerView.setBottomMargin(bottomMargin);
                }
                break;

            default:
                // Any action other than down or move, such as up or cancel, ends the gesture;
                // clearing lastTouchY makes the next event start fresh.
                this.lastTouchY = -1.0F;

                // The header branch wins whenever position 0 is showing, so a list short enough to
                // show both ends starts no load on release.
                if (getFirstVisiblePosition() == 0)
                {
                    if ((this.headerEnabled) && (this.headerView.getVisibleHeight() > this.headerHeight))
                    {
                        // A refresh starts only when the header is released past headerHeight. The
                        // flag is set before onRefresh, so a stopRefresh call made inside the
                        // callback still takes effect.
                        this.refreshing = true;
                        this.headerView.setState(2);

                        if (this.refreshListener != null)
                        {
                            this.refreshListener.onRefresh();
                        }
                    }
                    // resetHeader runs on every release at the top. It keeps the header at
                    // headerHeight during a refresh and closes it otherwise.
                    resetHeader();
                }
                else if (getLastVisiblePosition() == -1 + this.totalItemCount)
                {
                    // A load starts only when the footer is pulled out more than 50 px and no load
                    // is already running.
                    if ((this.footerEnabled) && (this.footerView.getBottomMargin() > 50) && (!this.loadingMore))
                    {
                        loadMore();
                    }
                    int bottomMargin = this.footerView.getBottomMargin();
                    if (bottomMargin > 0)
                    {
                        // Springs the footer margin back to 0 over 400 ms, on every release.
                        this.scrollTarget = 1;
                        this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
                        invalidate();
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Adding the footer here places it after the rows of whichever adapter is set; footerAdded
        // stops a second add when the adapter changes.
        if (!this.footerAdded)
        {
            this.footerAdded = true;
            addFooterView(this.footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        // The listener is stored rather than passed to ListView, which keeps this list registered
        // as its own scroll listener.
        this.scrollListener = listener;
    }
}
