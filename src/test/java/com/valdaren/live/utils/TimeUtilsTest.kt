package com.valdaren.live.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The call screen's countdown text (LiveActivity shows the remaining seconds of the 300-second call). */
class TimeUtilsTest {

    @Test
    fun countdownShowsMinutesAndSecondsWithTwoDigits() {
        assertEquals("05:00", TimeUtils.toTime(300))
        assertEquals("00:09", TimeUtils.toTime(9))
        assertEquals("61:40", TimeUtils.toTime(3700))
    }
}
