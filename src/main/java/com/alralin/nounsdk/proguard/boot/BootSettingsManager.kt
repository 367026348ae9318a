/*
 * Holds the boot settings in memory: it loads the last saved copy from ApiSp first, then refreshes
 * it from the network through BootSettingsApi and BootSettingsCallback. parseSettings turns raw
 * JSON into BootSettings, using default objects for missing sections and fixed fallbacks for
 * out-of-range values. parseAbConfig separately pulls an SpConfig from the AB config in the
 * response envelope. The callback writes settings, settingsJson, spConfig and the extra JSON here,
 * so these values can change after loadBootSettings has returned.
 */
package com.alralin.nounsdk.proguard.boot

import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiSp
import org.json.JSONObject

object BootSettingsManager {

    private const val SETTINGS_DATA_KEY = "noun_boot_settings_data"

    /**
     * Text of the whole extra object from the last AB config that produced an SpConfig. It stays
     * empty until that happens.
     */
    val abConfigExtraJson: String get() = extraJson

    var settings: BootSettings = BootSettings()
        internal set

    /**
     * The property's own Java getter is already named getSettings, so this function needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("settingsOf")
    fun getSettings(): BootSettings = settings

    /**
     * Raw JSON that settings was parsed from, taken from either the cached copy or the latest
     * response content.
     */
    var settingsJson: String = ""
        internal set

    var spConfig: SpConfig = SpConfig()

    private var extraJson: String = ""

    fun loadBootSettings(callback: SettingsLoadCallback) {
        // The cache is read synchronously first, so settings reflect the last saved response while
        // the request runs. With no cache they stay at BootSettings().
        loadCachedSettings()
        requestBootSettings(callback)
    }

    private fun loadCachedSettings() {
        val cached = ApiSp.getInstance("").getString(SETTINGS_DATA_KEY, "")
        if (!cached.isNullOrEmpty()) {
            settings = parseSettings(JSONObject(cached))
            settingsJson = cached
        }
    }

    private fun requestBootSettings(callback: SettingsLoadCallback) {
        BootSettingsApi.requestBootSettings(
            BootSettingsCallback(callback)
        )
    }

    internal fun saveSettingsJson(json: String) {
        // Stored under the same key that loadCachedSettings reads on the next start.
        ApiSp.getInstance("").put(SETTINGS_DATA_KEY, json)
    }

    // Any failure while reading the AB config is ignored.
    internal fun parseAbConfig(extra: JSONObject?) {
        // The returns inside this inline lambda leave parseAbConfig itself. Any exception is
        // swallowed and keeps the previous spConfig, for example when a missing ab_params gives an
        // empty string that JSONObject cannot parse.
        runCatching {
            val abConfig = extra?.optJSONObject("ab_config") ?: return
            val abParams = abConfig.optString("ab_params") ?: return
            val params = JSONObject(abParams)
            val spApiJson = params.optJSONObject("sp_api")
            val config = Gson().fromJson(spApiJson?.toString(), SpConfig::class.java) ?: return
            // spConfig and extraJson change together, and only when Gson yields a config. An
            // absent sp_api makes fromJson receive null and return null.
            spConfig = config
            extraJson = extra.toString()
        }
    }

    internal fun parseSettings(json: JSONObject): BootSettings {
        // Only 1 and 2 are accepted, so app_type 3 becomes 1.
        val appType = json.optInt("app_type", 1).let {
            if (it == 1 || it == 2) it else 1
        }

        // Each nested object falls back to its default constructor when absent. A negative
        // max_single_reward such as -5 becomes 0, and a drama_columns value outside 2 or 3, say 4,
        // becomes 2.
        val appConfig = json.optJSONObject("app_config")?.let { inner ->
            BootAppConfig(
                launchLoginStyle = inner.optString("launch_login_style", "normal"),
                eachEpisodeReward = inner.optInt("max_single_reward", 0).let { if (it >= 0) it else 0 },
                disableReward = inner.optBoolean("disable_reward", false),
                adConfigList = inner.optJSONObject("ad_config_list")?.let { adConfig ->
                    AdConfigList(
                        splashAdConfig = adConfig.optJSONObject("splash_ad_config")?.let { splash ->
                            SplashAdConfig(
                                hotStartInterval = splash.optInt("hot_start_interval", 300),
                                adLoadTimeout = splash.optInt("ad_load_timeout", 3000),
                                timeoutTotal = splash.optInt("timeout_total", 6000),
                                ritId = splash.optString("rit_id", "")
                            )
                        } ?: SplashAdConfig()
                    )
                } ?: AdConfigList(),
                skitLoadConfig = inner.optJSONObject("skit_load_config")?.let { skit ->
                    SkitLoadConfig(
                        pollingInterval = skit.optLong("polling_interval", 1000),
                        isEnableLoadWithSplashAd = skit.optBoolean("is_enable_load_with_splash_ad", false)
                    )
                } ?: SkitLoadConfig(),
                dramaColumns = inner.optInt("drama_columns", 2).let { col ->
                    if (col == 2 || col == 3) col else 2
                },
                dramaTabFragmentConfig = inner.optJSONObject("drama_tab_config")?.let { tab ->
                    DramaTabFragmentConfig(
                        isDramaTabEnable = tab.optBoolean("is_drama_tab_enable", false),
                        tabName = tab.optString("tab_name", "其他"),
                        tabIndex = tab.optInt("tab_index", -1)
                    )
                } ?: DramaTabFragmentConfig(),
                rewardAdSlotList = inner.optJSONObject("common_param")?.optJSONArray("adslot")?.let { arr ->
                    if (arr.length() > 0) {
                        val list = mutableListOf<String>()
                        for (i in 0 until arr.length()) {
                            // Every element is kept in its string form, so a numeric slot 123
                            // becomes "123". An empty or missing adslot array gives an empty list.
                            list.add(arr.get(i).toString())
                        }
                        list
                    } else {
                        null
                    }
                } ?: emptyList()
            )
        } ?: BootAppConfig()

        // Title colors must be 7 or 9 characters long and start with '#'. "#FFF" fails and is
        // replaced by the default, and the characters after '#' are not checked.
        val tabConfig = json.optJSONObject("tab_config")?.let { tab ->
            TabConfig(
                tabDetailList = tab.optJSONArray("tab_detail_list")?.let { arr ->
                    if (arr.length() > 0) {
                        // Non-object entries and entries with an empty tab_name are skipped, so an
                        // array holding only such entries yields an empty list. An empty or
                        // missing array falls back to the four default tabs instead.
                        buildList {
                            for (i in 0 until arr.length()) {
                                val tabJson = arr.get(i) as? JSONObject ?: continue
                                val tabName = tabJson.optString("tab_name", "")
                                val tabTitle = tabJson.optString("tab_title", "")
                                val selectedIcon = tabJson.optString("tab_icon_selected", "")
                                val unselectedIcon = tabJson.optString("tab_icon_unselected", "")
                                if (tabName.isNotEmpty()) {
                                    add(TabItem(tabName, tabTitle, selectedIcon, unselectedIcon))
                                }
                            }
                        }
                    } else null
                } ?: listOf(
                    TabItem("home_page"),
                    TabItem("push_page"),
                    TabItem("money_page"),
                    TabItem("profile_page")
                ),
                tabShow = tab.optString("tab_show", "home_page"),
                titleColorSelected = tab.optString("title_color_selected", "#E64949").let { color ->
                    if ((color.length == 7 || color.length == 9) && color[0] == '#') color else "#E64949"
                },
                titleColorUnselected = tab.optString("title_color_unselected", "#80EAEAEA").let { color ->
                    if ((color.length == 7 || color.length == 9) && color[0] == '#') color else "#80EAEAEA"
                }
            )
        } ?: TabConfig()

        // Missing switch flags default to off. The plugin block list and mode are kept as raw
        // strings, defaulting to "[]" and "1".
        val switchConfig = json.optJSONObject("switch_settings")?.let { switch ->
            SwitchConfig(
                isSplashAdEnable = switch.optBoolean("is_splash_ad_enable", false),
                isSplashHotAdEnable = switch.optBoolean("is_splash_ad_hot_start_enable", false),
                pluginBlackList = switch.optString("noun_sdk_plugin_block_list", "[]"),
                pluginInitStrategy = switch.optString("noun_sdk_plugin_mode", "1"),
                isEnableShowBootSplashAd = switch.optBoolean("is_boot_splash_ad_enable", false),
                isEnableSkitLoad = switch.optBoolean("is_skit_load_enable", false)
            )
        } ?: SwitchConfig()

        return BootSettings(
            appType = appType,
            appConfig = appConfig,
            tabConfig = tabConfig,
            switchConfig = switchConfig
        )
    }
}
