package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.model.DramaModel;

import java.util.List;

interface DramaSearchContract {

    interface SearchPresenter extends com.bytedance.sdk.dp.core.business.base.BaseContract.Presenter {
    }

    interface SearchView extends com.bytedance.sdk.dp.core.business.base.BaseContract.View {

        /**
         * Carries a result code, the jump and load-more flags, the episode list, whether it is the
         * next drama, and that drama.
         */
        void onEpisodesLoaded(int resultCode, boolean jump, boolean loadMore,
                              List episodes, boolean isNextDrama, DramaModel drama);

    }
}
