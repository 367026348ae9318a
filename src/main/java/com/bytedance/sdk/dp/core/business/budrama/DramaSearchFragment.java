/*
 * Drives a drama search screen where the user types a keyword and submits it with the search
 * button or the keyboard's search action. initView wires the views, the list adapter and the
 * listeners. observeData subscribes to the view model's search results and appends each page to
 * the list. The fields keyword, fuzzy and hasMore are shared by search(), the scroll listener and
 * the result observer, so a later page is requested with the keyword of the last submitted search.
 * Tapping a result opens its detail screen, using a cached copy of the drama when one exists.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.core.business.base.BaseMvvmFragment;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.view.DPClearableEditText;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.utils.ContextHolder;
import com.bytedance.sdk.dp.utils.LogUtils;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter;
import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.item.ItemFactory;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DramaSearchFragment extends BaseMvvmFragment<DPDramaSearchViewModel, DPWidgetDramaSearchParams> {

    private ImageView backButton;
    private TextView searchButton;
    private DPClearableEditText searchInput;
    private RecyclerView recyclerView;
    private TextView noMoreHint;

    private DPScrollerLayout scrollerLayout;
    private DPDmtLoadingLayout loadingLayout;

    private BaseListAdapter adapter;

    /**
     * Last submitted search text; it stays empty until search() runs with non-empty input, and
     * while empty the scroll listener requests no further pages.
     */
    private String keyword = "";
    /**
     * Read from params in readParams and passed negated as the second argument of every
     * searchDramas call.
     */
    private boolean fuzzy = false;
    /**
     * Starts false, so scrolling requests nothing before the first result; only a non-failed
     * result carrying a Boolean extra changes it.
     */
    private boolean hasMore = false;

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_drama_search;
    }

    /**
     * readParams dereferences params.isFuzzy, so the params passed here must not be null.
     */
    public DramaSearchFragment(DPWidgetDramaSearchParams params) {
        super();
        this.params = params;
    }

    @Override
    protected void readParams(@Nullable Bundle data) {
        super.readParams(data);
        fuzzy = params.isFuzzy;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        backButton = (ImageView) findView(R.id.ttdp_drama_search_back_btn);
        searchButton = (TextView) findView(R.id.ttdp_drama_search_btn);
        searchInput = (DPClearableEditText) findView(R.id.ttdp_drama_search_input);
        recyclerView = (RecyclerView) findView(R.id.ttdp_grid_drama_recycler_view);
        noMoreHint = (TextView) findView(R.id.ttdp_no_more_hint_tv);
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_scroll_layout);
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query and consumes the event; any other action
                // returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Clearing the input empties the result list.
        searchInput.setClearListener(new DPClearableEditText.OnClearListener() {
            @Override
            public void onClear() {
                adapter.clear();
            }
        });

        // Only DramaModel data gets a DramaSearchItem; any other object makes the factory return
        // null.
        adapter = new BaseListAdapter(new ItemFactory() {
            @Nullable
            @Override
            public BaseItem<DramaModel> create(@Nullable Object rawData) {
                if (rawData instanceof DramaModel) {
                    return new DramaSearchItem((DramaModel) rawData);
                }
                return null;
            }
        });

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, DramaViewHolder holder, int position) {
                if (data instanceof DramaModel) {
                    DramaModel drama = (DramaModel) data;
                    // Prefers the cached drama with the same id and falls back to the clicked
                    // model when the cache has none. The drama is opened at index 0 with the
                    // detail config from params.
                    DramaModel cachedDrama = DramaCache.getInstance().get(drama.id);
                    if (cachedDrama == null) {
                        cachedDrama = drama;
                    }
                    DramaDetailLauncher
                            .getInstance()
                            .open(
                                    cachedDrama,
                                    0,
                                    null,
                                    null,
                                    params.mDetailConfig
                            );
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, Object data, DramaViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Loads the next page when scrolling down at the bottom while more results exist.
        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnVerticalScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {
                if (scrollerLayout.isScrollToBottom()) {
                    // A non-positive delta means the list moved up or not at all, so no page is
                    // loaded. For example, scrollY 500 and oldScrollY 480 give 20, which passes
                    // this check.
                    if (scrollY - oldScrollY <= 0) {
                        return;
                    }
                    if (keyword.isEmpty()) {
                        return;
                    }
                    if (hasMore) {
                        // Passes false as the third argument, where search() passes true for a new
                        // query.
                        viewModel.searchDramas(keyword, !fuzzy, false);
                    }
                }
            }
        });
    }

    @Override
    protected void observeData() {
        super.observeData();
        ((DPDramaSearchViewModel) viewModel).getSearchResults().observe(getLifecycleOwner(),
                new Observer<BaseViewModel.Result<List<DramaModel>>>() {
                    public void handleResult(@Nullable BaseViewModel.Result<List<DramaModel>> result) {
                        if (result == null) {
                            return;
                        }
                        // A failed result is only logged; hasMore and the list keep their previous
                        // state.
                        if (result.getStatus() == BaseViewModel.Status.FAILED) {
                            LogUtils.e("DPDramaSearchFragment", "搜索失败");
                            return;
                        }
                        Object extraData = result.getExtra();
                        // If the extra is not a Boolean, hasMore keeps its last value.
                        if (extraData instanceof Boolean) {
                            hasMore = (Boolean) extraData;
                        }
                        // The "no more" hint is visible exactly when hasMore is false.
                        noMoreHint.setVisibility(hasMore ? View.GONE : View.VISIBLE);
                        // Results are copied into a new list and appended rather than replacing
                        // the old ones, so a fresh search depends on the adapter.clear() call in
                        // search().
                        List<DramaModel> newModelList = new ArrayList<>(result.getData());
                        adapter.addData(newModelList);
                        // Lets the scroller react to the new content after rows are added.
                        scrollerLayout.checkLayoutChange();
                    }

                    @Override
                    public void onChanged(@Nullable BaseViewModel.Result<List<DramaModel>> listResult) {
                        handleResult(listResult);
                    }
                });
    }

    private void search() {
        // Hides the soft keyboard before the input text is read.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        keyword = searchInput.getText().toString();
        // Empty input shows a toast and sends no request, leaving the current list and keyword in
        // place.
        if (!keyword.isEmpty()) {
            // The request is issued before the list is cleared; its results arrive later through
            // the observer in observeData.
            viewModel.searchDramas(keyword, !fuzzy, true);
            adapter.clear();
        } else {
            ToastUtils.show(
                    ContextHolder.getContext(),
                    "请输入搜索关键字"
            );
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE hides the loading layout but keeps its space in the layout, unlike GONE.
        loadingLayout.setVisibility(View.INVISIBLE);
    }
}
