/*
 * Pendant labels built from server JSON. Each subclass turns its key's data into text in bind().
 * bind() runs in the constructor and again whenever refresh() gets data from PendantManager. The
 * wallet pendant listens on the event bus while attached and reloads on a WalletPendantEvent. The
 * sign-in pendant posts that event after a successful sign-in, so an attached wallet pendant
 * refreshes.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.PendantManager
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.EventCenter
import com.alralin.nounsdk.proguard.bus.EventListener
import com.alralin.nounsdk.proguard.event.WalletPendantEvent
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import org.json.JSONObject

/** A pendant drawn as a label; bind() shows its key's server data, refresh() reloads that data. */
abstract class LabelPendantView(context: Context, private val key: String) : TextView(context), IPendantView, IRefreshable {
    init {
        setBackgroundResource(R.drawable.noun_center_pendant_bg)
        setTextColor(Color.WHITE)
        textSize = 12f
        gravity = Gravity.CENTER
        // Padding is 8 dp on the sides and half that at top and bottom; at density 2.0 that is 16
        // and 8 pixels.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    override fun getView(): View = this

    abstract fun bind(data: JSONObject)

    /**
     * A null answer leaves the current text as it is.
     */
    override fun refresh() = PendantManager.loadData(key) { it?.let(::bind) }

    /**
     * Converts fen to yuan for the wallet_cash string; for example, 250 fen becomes 2.5.
     */
    protected fun yuan(fen: Int) = context.getString(R.string.wallet_cash, fen / 100f)
}

/** The wallet's cash; a tap opens the user page (the wallet). Reloads when the wallet changes. */
class WalletPendantView(context: Context, data: JSONObject) : LabelPendantView(context, "wallet"), IWalletPendantView {
    /**
     * Kept in a field so that unregister receives the same listener object that register got.
     */
    private val walletListener = EventListener { event: BusEvent? -> if (event is WalletPendantEvent) refresh() }

    init {
        bind(data)
        setOnClickListener { context.startActivity(Intent(context, NounDramaAuthorActivity::class.java)) }
    }

    override fun bind(data: JSONObject) {
        text = "钱包\n" + yuan(data.optInt("rmb"))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Ties the bus subscription to the time the view is attached to a window.
        EventCenter.getBus().register(walletListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventCenter.getBus().unregister(walletListener)
    }
}

/** The user's level and the experience towards the next one. */
class LevelPendantView(context: Context, data: JSONObject) : LabelPendantView(context, "level"), ILevelPendantView {
    init {
        bind(data)
    }

    override fun bind(data: JSONObject) {
        // Missing keys read as 0. For example, level 3, exp 40 and exp_per_level 100 show "Lv.3"
        // above "40/100".
        text = "Lv.${data.optInt("level")}\n${data.optInt("exp")}/${data.optInt("exp_per_level")}"
    }
}

/** The daily cash sign-in: a tap signs in (once a day), which pays the reward into the wallet. */
class CashSignInPendantView(context: Context, data: JSONObject) : LabelPendantView(context, "cash_sign_in"), ICashSignInPendantView {
    /**
     * Set only by bind() from the server's signed_today flag; while it is true, taps send nothing.
     */
    private var signedToday = false

    init {
        bind(data)
        setOnClickListener {
            if (!signedToday) {
                // On a non-null answer, the pendant rebinds from it and posts WalletPendantEvent
                // so the wallet pendant reloads. A null answer changes nothing.
                PendantManager.post("/sp/api/pendant/cash_sign_in", JSONObject()) { answer ->
                    if (answer != null) {
                        bind(answer)
                        WalletPendantEvent().post()
                    }
                }
            }
        }
    }

    override fun bind(data: JSONObject) {
        signedToday = data.optBoolean("signed_today")
        val days = data.optInt("days")
        text = if (signedToday) "今日已签到 · 已连续签到${days}天" else "签到领现金 ${yuan(data.optInt("reward"))} · 已连续签到${days}天"
    }
}
