/*
 * Base for list screens that load data page by page into a BaseQuickAdapter inside a
 * SmartRefreshLayout. Subclasses request page getPageIndex() and pass each result to onDataLoaded,
 * which replaces or appends the data, ends the refresh or load-more animation, and advances the
 * page. Calling resetPageIndex before a refresh makes the next result replace the list.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class PagingActivity<T extends ViewBinding> extends BaseActivity<T> {
    public static final int PAGE_SIZE = 10;
    /**
     * Counts from 1; onDataLoaded treats page 1 as a refresh and replaces the data.
     */
    public int pageIndex = 1;
    public boolean noMoreData = false;

    public void onDataLoaded(SmartRefreshLayout refreshLayout, BaseQuickAdapter adapter, List list) {
        if (pageIndex == 1) {
            adapter.setNewInstance(list);
            refreshLayout.finishRefresh();
        } else {
            adapter.addData(list);
            // The explicit notify follows addData so the whole list is redrawn after the append.
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        }
        // A short page marks the end, e.g. 10 items allows more, 7 does not; a full page after a
        // refresh allows more again.
        noMoreData = list.size() < PAGE_SIZE;
        // The index advances after every load, even a short or empty page, so after page 1 the
        // next request is page 2.
        pageIndex++;
        if (noMoreData) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void resetPageIndex() {
        this.pageIndex = 1;
    }
}
