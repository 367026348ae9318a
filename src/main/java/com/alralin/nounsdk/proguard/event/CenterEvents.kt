package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.guide.GuideStep

/** Asks the drama center to switch to the tab of this category. */
class CategoryEvent(val category: String) : BusEvent()

/** Queues a guide step; GuideManager shows it (once, for ONLY_ONCE steps). */
class GuideEvent(val step: GuideStep) : BusEvent()

/** The wallet changed (e.g. a cash sign-in paid into it); the wallet pendant reloads. */
class WalletPendantEvent : BusEvent()
