package com.alralin.nounsdk.proguard.boot

/**
 * The parsed boot settings. Readers reach the same data under several names: bootAppConfig is
 * appConfig, dramaConfig/getDramaSettings() carry appConfig.dramaColumns, tabs.dramaTab is
 * appConfig.dramaTabFragmentConfig, and spConfig is always the manager's current AB value.
 * style, coinEnabled and coinRatio have no key in the server reply, so parsed settings keep 0.
 */
data class BootSettings(
    val appType: Int = 1,
    val appConfig: BootAppConfig = BootAppConfig(),
    val tabConfig: TabConfig = TabConfig(),
    val switchConfig: SwitchConfig = SwitchConfig(),
    val style: Int = 0,
    val coinEnabled: Int = 0,
    val coinRatio: Int = 0,
) {
    val bootAppConfig: BootAppConfig get() = appConfig

    val spConfig: SpConfig get() = BootSettingsManager.spConfig

    val dramaConfig: DramaConfig get() = DramaConfig(appConfig.dramaColumns, coinRatio)

    val tabs: Tabs get() = Tabs(appConfig.dramaTabFragmentConfig)

    fun getDramaSettings(): DramaConfig = dramaConfig

    /** columns is 2 or 3; coinRatio is the percentage of a drama's episode count paid as coins. */
    data class DramaConfig(val columns: Int, val coinRatio: Int) {
        fun getDramaColumns(): Int = columns
    }

    data class Tabs(val dramaTab: DramaTabFragmentConfig)
}
