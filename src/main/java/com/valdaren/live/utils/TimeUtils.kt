/*
 * Splits an integer by 60 into two zero-padded fields, so 125 gives 02:05.
 */
package com.valdaren.live.utils

object TimeUtils {

    fun toTime(time: Int): String {
        return String.format("%1\$02d:%2\$02d", time / 60, time % 60)
    }
}
