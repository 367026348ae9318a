/*
 * Builds the drama home from three view-model streams: loadData starts the hot, history and feed
 * loads, and observeData routes each result to its row or list. fillRow rebuilds the hot and
 * history rows from scratch on every result, while feed pages are appended to the adapter. The
 * scroll listener and the feed observer share feedHasMore, which decides whether reaching the
 * bottom asks for another page. Every card and feed item opens through open, which hands the drama
 * to the detail launcher with a tag naming where it was tapped.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter;
import com.alralin.nounsdk.proguard.config.ParamsHelper;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.core.business.base.BaseMvvmFragment;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.utils.DisplayUtils;

import java.util.List;

/**
 * The drama home: hot dramas three at a time ("换一换" shows the next three), the two most recent
 * dramas of the history, and the feed in two columns, paged by 10 as the list reaches its end. A
 * drama opens through the detail config.
 */
public class DramaHomeWidget extends BaseMvvmFragment<DPDramaHomeViewModel, DPWidgetDramaHomeParams> {

    private LinearLayout hotRow;
    private LinearLayout historyRow;
    private View historyTitle;
    private RecyclerView feedList;
    private View progress;
    private DramaAdapter feedAdapter;
    /**
     * Starts true so the first scroll to the bottom can page; each successful feed result resets
     * it, and any extra other than Boolean TRUE stops further paging.
     */
    private boolean feedHasMore = true;

    public DramaHomeWidget(DPWidgetDramaHomeParams params) {
        // The inherited params field holds what ParamsHelper.prepare returns, not the caller's
        // object.
        this.params = ParamsHelper.prepare(params);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_drama_home;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        hotRow = findViewById(R.id.ttdp_drama_home_hot);
        historyRow = findViewById(R.id.ttdp_drama_home_history);
        historyTitle = findViewById(R.id.ttdp_drama_home_history_title);
        feedList = findViewById(R.id.ttdp_drama_home_feed);
        progress = findViewById(R.id.ttdp_drama_home_progress);
        // The new hot dramas arrive through the getHotDramas observer, which refills the hot row.
        findViewById(R.id.ttdp_drama_home_change).setOnClickListener(v -> viewModel.pageHotDramas());
        feedList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        feedAdapter = new DramaAdapter(getContext(), feedList);
        feedAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, DramaViewHolder holder, int position) {
                open((DramaModel) data, "skit_mixed_feed");
            }

            @Override
            public boolean onItemLongClick(View itemView, Object data, DramaViewHolder holder, int position) {
                return false;
            }
        });
        feedList.setAdapter(feedAdapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for more only on a downward scroll that has reached the end of the list,
                // and only while the last page reported more; every such scroll event makes a
                // call.
                if (dy > 0 && feedHasMore && !recyclerView.canScrollVertically(1)) {
                    viewModel.loadFeedDramas(false);
                }
            }
        });
    }

    @Override
    protected void observeData() {
        super.observeData();
        viewModel.getHotDramas().observe(getLifecycleOwner(), result -> {
            // Loading and failed results leave the hot row as it was.
            if (result != null && result.getStatus() == BaseViewModel.Status.SUCCESS) {
                fillRow(hotRow, result.getData(), 3, "skit_hot");
            }
        });
        viewModel.getHistoryDramas().observe(getLifecycleOwner(), result -> {
            List<DramaModel> dramas = result == null ? null : result.getData();
            // Unlike the hot row, this runs for any status: a null or empty result hides the title
            // and empties the row.
            historyTitle.setVisibility(dramas == null || dramas.isEmpty() ? View.GONE : View.VISIBLE);
            fillRow(historyRow, dramas, 2, "skit_home_history");
        });
        viewModel.getFeedDramas().observe(getLifecycleOwner(), result -> {
            if (result != null && result.getStatus() == BaseViewModel.Status.SUCCESS) {
                feedHasMore = Boolean.TRUE.equals(result.getExtra());
                feedAdapter.addData(result.getData());
            }
        });
    }

    @Override
    protected void loadData() {
        viewModel.loadHotDramas(null);
        viewModel.loadDramaHistory("");
        // The first feed load passes true, while the scroll listener's later loads pass false.
        viewModel.loadFeedDramas(true);
    }

    /** The history may have changed while another page was on top. */
    @Override
    protected void onPageShow() {
        viewModel.refreshHistoryDramas();
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    /** Shows the dramas as equal cells of a row that has room for columns of them. */
    private void fillRow(LinearLayout row, List<DramaModel> dramas, int columns, String enterFrom) {
        // Cleared first so each result replaces the row instead of adding to it; with no dramas
        // the row stays empty.
        row.removeAllViews();
        if (dramas == null || dramas.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Always inflates exactly columns cells. Cells past the list are invisible yet keep their
        // space, so with two columns and one history drama the card fills half the row, and dramas
        // past columns are not shown.
        for (int i = 0; i < columns; i++) {
            View cell = inflater.inflate(R.layout.ttdp_item_drama_vertical_card, row, false);
            // Zero width with weight 1 splits the row equally among the cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = i == 0 ? 0 : DisplayUtils.dpToPx(8);
            row.addView(cell, lp);
            if (i >= dramas.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            final DramaModel drama = dramas.get(i);
            ImageView cover = cell.findViewById(R.id.ttdp_drama_cover);
            // 130dp covers for the three-column hot row, 90dp for any other row, such as the
            // two-column history.
            cover.getLayoutParams().height = DisplayUtils.dpToPx(columns == 3 ? 130 : 90);
            ImageLoader.with(getContext()).load(drama.coverImage).placeholder(R.drawable.ttdp_drama_default_cover)
                    .into(cover);
            ((TextView) cell.findViewById(R.id.ttdp_drama_title)).setText(drama.title);
            ((TextView) cell.findViewById(R.id.ttdp_drama_info)).setText(drama.index > 0
                    ? getResources().getString(R.string.ttdp_drama_episode, drama.index)
                    : getResources().getString(R.string.ttdp_drama_info, drama.status == 0 ? "已完结" : "未完结", drama.total));
            cell.setOnClickListener(v -> open(drama, enterFrom));
        }
    }

    private void open(DramaModel drama, String enterFrom) {
        // Every entry point on this page passes 0 as the second argument and the detail config
        // from the prepared params.
        DramaDetailLauncher.getInstance().open(drama, 0, getContext(), enterFrom, params.mDetailConfig);
    }
}
