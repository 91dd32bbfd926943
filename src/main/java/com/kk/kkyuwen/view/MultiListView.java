/*
 * Adds a footer to a ListView whose text shows only once refreshing is false and loading more is
 * allowed. A tap sets loadingMore, shows the loading text and calls the listener. If the listener
 * reports that nothing started, the flag is cleared at once; otherwise the caller must call
 * finishLoadMore when its load ends. Callers call finishRefresh once after the first fill, and
 * every change goes through updateFooter.
 */
package com.kk.kkyuwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a load-more footer. The footer shows once the list's first fill (its refresh)
 * has finished and loading more is allowed; a tap on it asks the listener for more.
 */
public class MultiListView extends ListView {

    public interface OnLoadMoreListener {
        /**
         * @return whether loading more has started
         */
        boolean onLoadMore();
    }

    private final TextView footerText;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts true, so the footer text stays hidden from construction until finishRefresh is
     * called.
     */
    private boolean refreshing = true;
    private boolean loadMoreAble;
    private boolean loadingMore;
    private String idleText;
    private String loadingText;

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        // Converts 16dp to pixels by screen density; at density 2.0 this gives 32px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(padding, padding, padding, padding);
        footer.addView(footerText);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a load runs, when loading more is off, or when there is
                // no listener, so one load can't be started twice.
                if (loadMoreAble && !loadingMore && onLoadMoreListener != null) {
                    loadingMore = true;
                    updateFooter();
                    if (!onLoadMoreListener.onLoadMore()) {
                        finishLoadMore();
                    }
                }
            }
        });
        // Not selectable, so a tap on the footer reaches no OnItemClickListener.
        addFooterView(footer, null, false);
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreAble(boolean able, String idleText, String loadingText) {
        loadMoreAble = able;
        this.idleText = idleText;
        this.loadingText = loadingText;
        updateFooter();
    }

    public void finishLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    public void finishRefresh() {
        refreshing = false;
        updateFooter();
    }

    private void updateFooter() {
        // Only the text view is hidden; the empty FrameLayout stays in the list as its last row.
        footerText.setVisibility(!refreshing && loadMoreAble ? VISIBLE : GONE);
        footerText.setText(loadingMore ? loadingText : idleText);
    }
}
