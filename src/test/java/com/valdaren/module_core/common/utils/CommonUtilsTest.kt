/*
 * Checks formatPrice and formatOriginalPrice on missing values. It also checks that an original
 * price of 1250 fen comes out as ￥12.50 under a German default locale, which is restored in
 * finally.
 */
package com.valdaren.module_core.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** The price texts, from amounts in fen. */
class CommonUtilsTest {

    @Test
    fun missingPricesGiveZeroAndNoOriginalPrice() {
        assertEquals("0", formatPrice(null))
        assertEquals("", formatOriginalPrice(1, 1, 1000.0, null))
    }

    @Test
    fun originalPriceIsReadInALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("￥12.50", formatOriginalPrice(1, 1, 1000.0, 1250.0))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
