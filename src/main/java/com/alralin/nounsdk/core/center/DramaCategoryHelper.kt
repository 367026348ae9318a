/*
 * Builds the drama center's tab list. fetchCategories puts two fixed tabs first, then orders the
 * server categories so known genre tags lead. It asks each category for its first page and keeps
 * only the categories that answered with dramas. The callback runs once every request has
 * answered. insertSelectedCategory, called from that callback, adds one extra tab at a configured
 * index. It stores the tab's name and index in this object so that later calls insert the same
 * tab.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import java.util.Collections

object DramaCategoryHelper {
    /**
     * Tags found in the server list are moved to the front in this order, and other categories
     * follow in their own order; remove drops only the first copy, so a duplicated tag also shows
     * up again later.
     */
    private val genreTags = arrayListOf(
        "战神", "逆袭", "重生", "美女", "现言", "神豪", "赘婿",
        "神医", "家庭", "暧昧", "热血", "言情", "爱情", "乡村"
    )

    /**
     * Fallback names for the inserted tab when the configured default name is already in the list;
     * if both are taken too, no tab is inserted.
     */
    private val extraTabs = arrayListOf("其他", "更多")

    var dramaTabProvider: AbsDramaTabProvider? = null
        private set
    /**
     * Empty until a provider tab is inserted; once set, later calls reuse it without checking the
     * enabled flag or the provider again.
     */
    private var selectedCategory: String = ""
    /**
     * -1 until a tab is inserted, then that tab's index in the last list returned.
     */
    var selectedIndex = -1
        private set

    fun fetchCategories(categories: List<String>?, callback: CategoryCheckCallback) {
        // The lambda parameter shadows the outer list, so only these two fixed tabs are reversed
        // when sortOrder is 2.
        val built = arrayListOf("热门", "推荐").also { categories ->
            if (BootSettingsManager.spConfig.sortOrder == 2) {
                Collections.reverse(categories)
            }
        }
        // With no server categories, the callback runs at once on this thread with only the fixed
        // tabs.
        if (categories.isNullOrEmpty()) {
            callback.onChecked(built)
            return
        } else {
            val oldCategories = ArrayList(categories)
            val finalCategories = arrayListOf<String>()

            for (tag in genreTags) {
                if (oldCategories.contains(tag)) {
                    oldCategories.remove(tag)
                    finalCategories.add(tag)
                }
            }
            finalCategories.addAll(oldCategories)

            NounLogger.d("category list: $built, $finalCategories")

            // Reports the list once every category request has answered
            var counter = finalCategories.size
            // Answers arrive in any order; the kept tabs follow finalCategories order.
            val categoryList = arrayListOf<String>()
            categoryList.addAll(built)
            val kept = HashSet<String>()
            // Every answer, success or error, lowers counter by one. The answer that brings it to
            // zero appends the kept names in finalCategories order and calls back. So the callback
            // waits for all requests, and a request that never answers holds it back.
            fun addAndCountDown(category: String, skip: Boolean) {
                if (!skip) {
                    kept.add(category)
                }
                counter--
                if (counter == 0) {
                    callback.onChecked(categoryList.apply { addAll(finalCategories.filter { it in kept }) })
                }
            }

            for (key in finalCategories) {
                val keyCallback = object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        addAndCountDown(key, true)
                    }

                    override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) {
                        // A null or empty first page counts the category as skipped, so tabs with
                        // no dramas are left out.
                        addAndCountDown(key, list.isNullOrEmpty())
                    }
                }
                if (key == "推荐") {
                    DramaRepository.recommendDramas(0, keyCallback)
                } else if (key == "热门") {
                    DramaRepository.hotDramas(0, keyCallback)
                } else {
                    DramaRepository.categoryDramas(key, 0, keyCallback)
                }
            }
        }
    }

    /**
     * Returns a copy with one tab inserted, or the given list unchanged. The index is capped at
     * the list size: for a list of 4, insertIndex 10 appends at 4, insertIndex 1 puts the tab
     * second, and a negative index appends at the end.
     */
    fun insertSelectedCategory(categoryList: List<String>): List<String> {
        return if (selectedCategory != "") {
            ArrayList(categoryList).also {
                val insertIndex = BootSettingsManager.settings.tabs.dramaTab.insertIndex
                if (insertIndex < 0) {
                    it.add(selectedCategory)
                } else {
                    it.add(categoryList.size.coerceAtMost(insertIndex), selectedCategory)
                }
                // indexOf finds the first match, so if the name already appears earlier in the
                // list, selectedIndex points there.
                selectedIndex = it.indexOf(selectedCategory)
            }
        } else {
            if (BootSettingsManager.settings.tabs.dramaTab.enabled) {
                val provider = NounSdkImpl.config?.dramaTabProvider
                val fragment = provider?.createFragment()
                // Without a fragment nothing is stored, so the next call checks the enabled flag
                // and the provider again.
                if (fragment == null) {
                    categoryList
                } else {
                    var tab = BootSettingsManager.settings.tabs.dramaTab.defaultTab
                    // The default tab name is taken: use the first extra name not yet in the list
                    if (categoryList.contains(tab)) {
                        // When every fallback name is taken, this returns the list unchanged from
                        // the whole function.
                        tab = extraTabs.firstOrNull { !categoryList.contains(it) } ?: return categoryList
                    }
                    if (tab.isEmpty()) {
                        categoryList
                    } else {
                        dramaTabProvider = NounSdkImpl.config?.dramaTabProvider
                        selectedCategory = tab
                        ArrayList(categoryList).also {
                            val insertIndex = BootSettingsManager.settings.tabs.dramaTab.insertIndex
                            if (insertIndex < 0) {
                                it.add(tab)
                            } else {
                                it.add(categoryList.size.coerceAtMost(insertIndex), tab)
                            }
                            selectedIndex = it.indexOf(tab)
                        }
                    }
                }
            } else {
                categoryList
            }
        }
    }
}
