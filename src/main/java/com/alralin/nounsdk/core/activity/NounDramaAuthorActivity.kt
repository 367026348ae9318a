/*
 * Shows the user's profile screen, with login state, avatar, name, ID and wallet balance, and
 * opens the settings, login and wallet pages. onCreate first binds the views and click handlers in
 * initViews, which also starts a one-time balance query and fills in the user section, and then
 * registers two listeners that keep the screen current. A balance push from the reward SDK goes to
 * updateWalletNumber, and a login state change goes to refreshUserInfo. onDestroy removes both
 * listeners using the same property instances that were added.
 */
package com.alralin.nounsdk.core.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuide
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.loginbridge.IsLoginMethod
import com.alralin.nounsdk.proguard.loginbridge.LogoutMethod
import com.alralin.nounsdk.proguard.user.LoginStateListener
import com.alralin.nounsdk.proguard.user.UserInfo
import com.alralin.nounsdk.proguard.user.UserInfoCallback
import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.alralin.nounsdk.proguard.util.DimenUtils
import com.alralin.nounsdk.proguard.xbridge.CloseMethod
import com.alralin.nounsdk.proguard.xbridge.CommonParamsMethod
import java.util.Locale

/**
 * 用户信息页
 */
class NounDramaAuthorActivity : NounBaseActivity() {

    companion object

    /**
     * All view fields are lateinit and set only in initViews, so any method that touches them,
     * including the listener callbacks, must run after initViews or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backBtn: ImageView

    private lateinit var settingsBtn: ImageView

    private lateinit var userImageIv: RoundImageView

    private lateinit var loginBtn: LinearLayout

    private lateinit var userInfoLayout: LinearLayout

    private lateinit var userNameTv: TextView

    private lateinit var userIdTv: TextView

    private lateinit var walletBtn: ConstraintLayout

    private lateinit var walletNumTv: TextView

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_author
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run before registerListeners, so that a callback arriving right after
        // registration finds the view fields already assigned.
        initViews()
        registerListeners()
    }

    private fun initViews() {
        backBtn = findViewById(R.id.noun_btn_back)
        settingsBtn = findViewById(R.id.noun_btn_settings)
        userImageIv = findViewById(R.id.noun_iv_user_image)
        loginBtn = findViewById(R.id.noun_btn_wx_login)
        userInfoLayout = findViewById(R.id.noun_layout_user_info)
        userNameTv = findViewById(R.id.noun_tv_user_name)
        userIdTv = findViewById(R.id.noun_tv_user_id)
        walletBtn = findViewById(R.id.noun_btn_wallet)
        walletNumTv = findViewById(R.id.noun_tv_wallet_number)

        backBtn.setOnClickListener { onBackClick(it) }
        settingsBtn.setOnClickListener { onSettingsClick(it) }
        loginBtn.setOnClickListener { onLoginClick(it) }
        walletBtn.setOnClickListener { onWalletClick(it) }

        // 查询当前余额并显示在钱包入口上
        walletNumTv.apply {
            // Inside walletNumTv.apply, visibility, text and resources in this callback resolve to
            // the TextView and not to the activity. The callback is an object whose type declares
            // none of these members.
            RewardSDK.queryCurrentReward(object : IGetRewardOneTimeCallback {
                override fun onSuccess(data: CurrentRewardData?) {
                    // The rmb amount is divided by 100 into a float. For example, 250 gives 2.5
                    // and null data gives 0.0, and the result is then formatted with the
                    // wallet_cash string.
                    val value = (data?.rmb ?: 0) / 100.0f
                    visibility = View.VISIBLE
                    text = String.format(
                        Locale.getDefault(),
                        resources.getString(R.string.wallet_cash),
                        value
                    )
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                }
            })
        }

        // Fills the user section once at startup, and loginListener refreshes it again on later
        // state changes.
        refreshUserInfo()
    }

    /**
     * Visibility comes from isLoggedIn, while avatar, name and ID come from getUserInfo. These are
     * separate reads, so the two sources are not forced to agree.
     */
    private fun refreshUserInfo() {
        if (UserInfoReporter.isLoggedIn()) {
            loginBtn.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
        } else {
            loginBtn.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
        }

        val avatarUrl = UserInfoReporter.getUserInfo()?.avatarUrl ?: ""
        // Loads the avatar at 68dp by 68dp in RGB_565, showing the default image as a placeholder.
        ImageLoader.with(this).load(avatarUrl)
                .tag("pic_noun")
                .cache().placeholder(R.drawable.noun_user_ic_default_image)
                .size(DimenUtils.dp(68f), DimenUtils.dp(68f))
                .format(Bitmap.Config.RGB_565)
                .into(userImageIv)


        userNameTv.text = UserInfoReporter.getUserInfo()?.name ?: ""

        // Falls back to "0" when there is no user info or no ID. For example, a logged-out user
        // gets the user_id string formatted with "0".
        val id: String = UserInfoReporter.getUserInfo()?.id?.toString() ?: "0"
        userIdTv.text =
            String.format(Locale.getDefault(), userIdTv.resources.getString(R.string.user_id), id)

    }

    private fun registerListeners() {
        // Registers the stored listener properties rather than new lambdas, so that onDestroy can
        // remove the same instances.
        RewardSDK.registerRewardQueryListener(rewardListener)

        UserInfoReporter.addListener(loginListener)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same listener instances that registerListeners added, so neither the reporter
        // nor the reward SDK keeps updating this finished activity.
        UserInfoReporter.removeListener(loginListener)
        RewardSDK.unregisterRewardQueryListener(rewardListener)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSettingsClick(view: View) {
        // When browserService returns null, the settings click does nothing.
        val browserService = RewardSDK.browserService()
        if (browserService != null) {
            val schemaModel = SchemaModel.Builder()
                    .setUrl("https://api.example/playlet/page/settings?disable_loading=1")
                .setAdditionalMethods(
                    mutableListOf(
                        LogoutMethod::class.java,
                        IsLoginMethod::class.java,
                        CloseMethod::class.java,
                        CommonParamsMethod::class.java
                    )
                )
                    .setHideStatusBar(true)
                    .setHideBar(true)
                    .setBackButtonColor(false)
                    .build()
            browserService.openSchema(this, schemaModel)
        }
    }

    private fun onLoginClick(view: View) {

        // Shows the guide in RED_PACKET style and refreshes the screen on success. Errors are
        // ignored, so the screen stays unchanged.
        LoginGuide.show(
            this,
            GuideStyle.RED_PACKET,
            object : UserInfoCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    refreshUserInfo()
                }

                override fun onError(code: Int, msg: String) {
                }
            }
        )

    }

    private fun onWalletClick(view: View) {
        // Opens the wallet page with page type 15 and both bars hidden, through
        // RewardSDK.openSchema.
        val builder = SchemaModel.Builder()
                .setPageType(15)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false)
        RewardSDK.openSchema(this, builder.build())
    }

    /**
     * Uses the same rmb / 100 conversion and format as the first query in initViews, applied to
     * each balance pushed to rewardListener.
     */
    private fun updateWalletNumber(data: CurrentRewardData?) {
        val value = (data?.rmb ?: 0) / 100.0f
        walletNumTv.visibility = View.VISIBLE
        walletNumTv.text = String.format(
            Locale.getDefault(),
            walletNumTv.resources.getString(R.string.wallet_cash),
            value
        )
    }

    /**
     * Kept in a property so that the same function instance is passed to both register and
     * unregister.
     */
    private val rewardListener: (CurrentRewardData?) -> Unit = { updateWalletNumber(it) }

    private val loginListener = object : LoginStateListener {
        // The loggedIn argument is ignored. refreshUserInfo rereads the state from
        // UserInfoReporter.
        override fun onLoginStateChanged(loggedIn: Boolean) {
            refreshUserInfo()
        }
    }

}
