package com.alralin.nounsdk.core.center

/** Answers DramaCategoryHelper.fetchCategories with the tabs that have dramas. */
interface CategoryCheckCallback {
    fun onChecked(categories: List<String>)
}
