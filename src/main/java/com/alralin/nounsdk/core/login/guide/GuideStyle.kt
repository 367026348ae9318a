package com.alralin.nounsdk.core.login.guide

import com.alralin.nounsdk.noun_lite.R

/** The look of the sign-in guide: its title and message. */
enum class GuideStyle(val title: Int, val message: Int) {
    RED_PACKET(R.string.noun_login_guide_red_packet_title, R.string.noun_login_guide_red_packet_message),
}
