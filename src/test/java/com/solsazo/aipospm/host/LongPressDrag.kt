package com.solsazo.aipospm.host

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.TouchInjectionScope

/** Long press on the node's centre, then move [dy] px down in small steps and let go. */
fun TouchInjectionScope.longPressDrag(dy: Float) {
    down(center)
    advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
    repeat(20) { moveBy(Offset(0f, dy / 20)) }
    up()
}
