/*
 * Shows one content item or one category list, depending on the intent extras. getLayoutId returns
 * a ready view: a scroll view holding the bound item when the item extra is present, otherwise an
 * empty frame with the list id. onCreate then adds the list fragment into that frame only when a
 * category is given. The companion builds the intent and starts the page, either directly from an
 * item or after a backend fetch.
 */
package com.bytedance.sdk.dp.core.business.bunative

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.utils.ContextHolder
import org.json.JSONObject

/** The page of one content item (video, news, product), or the list of a news category. */
class ContentActivity : NounBaseActivity() {
    override fun getLayoutId(): Any {
        // No item extra gives a bare frame carrying the list id, which onCreate fills.
        val item = intent.getStringExtra(ITEM) ?: return FrameLayout(this).apply { id = R.id.noun_content_list }
        val view = LayoutInflater.from(this).inflate(R.layout.noun_item_content, null)
        ContentCell.bind(view, ContentItem(JSONObject(item)))
        view.findViewById<View>(R.id.noun_content_text).visibility = View.VISIBLE
        return ScrollView(this).apply { addView(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = intent.getStringExtra(CATEGORY) ?: return
        addFragment(R.id.noun_content_list, ContentListWidget(intent.getStringExtra(KIND) ?: "news", category, 1).fragment)
    }

    companion object {
        private const val ITEM = "item"
        private const val KIND = "kind"
        private const val CATEGORY = "category"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
         */
        @JvmStatic
        fun intent(item: ContentItem?, kind: String, category: String?): Intent =
            Intent(ContextHolder.getContext(), ContentActivity::class.java).putExtra(ITEM, item?.json?.toString())
                .putExtra(KIND, kind).putExtra(CATEGORY, category).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun show(item: ContentItem) = ContextHolder.getContext().startActivity(intent(item, item.kind, null))

        /** Opens item [id] of the kind, or the list of [category] when given, once the backend has it. */
        @JvmStatic
        fun enter(kind: String, id: Long?, category: String?, listener: IDPWidgetFactory.IEnterListener?) =
            ContentApi.fetch(kind, category, id, 1, 1, { code, msg -> listener?.onEnterFail(code, msg) }) { list, _ ->
                ContextHolder.getContext().startActivity(intent(if (category == null) list[0] else null, kind, category))
                // Success is reported after the activity is started; with no category, the first
                // fetched item opens.
                listener?.onEnterSuccess()
            }
    }
}
