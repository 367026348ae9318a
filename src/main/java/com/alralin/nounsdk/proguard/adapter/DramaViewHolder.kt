package com.alralin.nounsdk.proguard.adapter

/** The list-cell holder under this package's name. */
typealias DramaViewHolder = com.alralin.nounsdk.proguard.item.DramaViewHolder
