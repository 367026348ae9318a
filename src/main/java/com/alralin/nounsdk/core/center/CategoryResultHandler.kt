/*
 * Takes the checked category list, lets DramaCategoryHelper add its extra tab, then replaces the
 * presenter's categories with the result and shows it on the attached view.
 */
package com.alralin.nounsdk.core.center

import android.util.Log

internal class CategoryResultHandler(
    private val presenter: DramaCenterPresenter
) : CategoryCheckCallback {
    override fun onChecked(categories: List<String>) {
        presenter.categories.clear()
        val categoryList = DramaCategoryHelper.insertSelectedCategory(categories)
        Log.d("DramaCateHelper", "afterCheck: new categoryList is $categoryList")
        presenter.categories.addAll(categoryList)
        presenter.view?.showCategories(categoryList)
    }
}
