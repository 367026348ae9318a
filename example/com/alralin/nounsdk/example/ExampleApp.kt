package com.alralin.nounsdk.example

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.core.center.DramaFeedFragment
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.boot.CarouselAdsUpdater
import com.alralin.nounsdk.proguard.boot.SettingsLoadCallback
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import server.StubServer

/** The host app's part: starts the stub backend, initialises the SDK and loads the boot settings. */
object ExampleApp {
    fun start(context: Context) {
        StubServer.start(0)
        DPSdk.init(context, DPSdkConfig().host(StubServer.baseUrl()))
        BootSettingsManager.loadBootSettings(object : SettingsLoadCallback {
            override fun onSuccess() = CarouselAdsUpdater.applyCarouselAdConfig()
            override fun onError(code: Int, msg: String) = Unit
        })
    }
}

/** The host activity: shows the drama center, or the drama feed when started with page=feed. */
class HostActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = android.R.id.custom })
        val feed = intent.getStringExtra("page") == "feed"
        val page = if (feed) DramaFeedFragment().fragment else DramaCenterFragment().fragment
        supportFragmentManager.beginTransaction().add(android.R.id.custom, page).commitNow()
        if (feed) page.userVisibleHint = true
    }
}
