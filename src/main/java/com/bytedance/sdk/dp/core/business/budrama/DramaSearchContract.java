package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.model.DramaModel;

import java.util.List;

interface DramaSearchContract {

    interface SearchPresenter extends com.bytedance.sdk.dp.core.business.base.BaseContract.Presenter {
    }

    interface SearchView extends com.bytedance.sdk.dp.core.business.base.BaseContract.View {

        /**
         * Carries a result code, paging and fuzzy flags, the drama list and an origin drama.
         */
        void showSearchResult(int resultCode, boolean hasMore, boolean fullResult,
                              List dramaList, boolean fuzzyKeyword, DramaModel originDrama);

    }
}
