/*
 * Fetches one news item through ContentApi and posts it as a system notification; tapping it opens
 * that item in ContentActivity. On Android O and later a channel is created first, because
 * notifications there need one.
 */
package com.alralin.nounsdk.proguard.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.core.business.bunative.ContentActivity
import com.bytedance.sdk.dp.core.business.bunative.ContentApi
import com.bytedance.sdk.dp.utils.ContextHolder

/** Pushes the newest news item as a notification that opens its page. */
object NewsPusher {
    /**
     * Used both as the channel id and as the notification tag.
     */
    private const val CHANNEL = "noun_news"

    @JvmStatic
    fun push(params: DPWidgetNewsParams) = ContentApi.fetch("news", null, null, 1, 1, { _, _ -> }) { list, _ ->
        val item = list[0]
        val context = ContextHolder.getContext()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.noun_news_push), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The item's groupId, cut to an Int, is both the request code and the notification id.
        // Pushing the same item again therefore replaces its notification, and FLAG_UPDATE_CURRENT
        // refreshes its intent, instead of a second one being added.
        val contentIntent = PendingIntent.getActivity(context, item.groupId.toInt(), ContentActivity.intent(item, "news", null),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationManager.notify(CHANNEL, item.groupId.toInt(), NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ttdp_image_place_holder)
            .setContentTitle(item.title).setContentText(item.json.optString("text")).setContentIntent(contentIntent).setAutoCancel(true).build())
    }
}
