package com.alralin.nounsdk.proguard.userprofile

import com.alralin.nounsdk.proguard.widget.WidgetFactory
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.bytedance.sdk.dp.IDPWidget

/** Builds the user-profile widget of the param's page type (the user's drama history). */
class UserProfileWidgetFactory : WidgetFactory<DPWidgetUserProfileParam> {
    override fun createWidget(param: DPWidgetUserProfileParam): IDPWidget = DramaHistoryWidget(param)
}
