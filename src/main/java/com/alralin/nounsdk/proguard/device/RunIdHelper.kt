package com.alralin.nounsdk.proguard.device

import android.content.Context
import java.util.UUID

/**
 * The run id names one run of the host app: the package name plus an id made when this process
 * first asks for it, so every request of the run carries the same id and the next run a new one.
 */
object RunIdHelper {

    private var runId: String? = null

    @Synchronized
    fun getRunId(context: Context): String? =
        runId ?: "${context.packageName}-${UUID.randomUUID()}".also { runId = it }
}
