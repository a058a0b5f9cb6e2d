/*
 * Formatting helpers for display text. Date strings in "yyyy-MM-dd HH:mm:ss" are reshaped into
 * shorter forms or relative "time ago" labels. Millisecond durations become HH:mm:ss countdowns,
 * and prices stored in hundredths become yuan strings or sized spans. The functions keep no shared
 * state and create a new SimpleDateFormat on each call; formatSalePrice builds on formatPrice.
 */
package com.valdaren.module_core.common.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.valdaren.module_ui.utils.WebPhotoUtil
import com.valdaren.module_ui.utils.extensions.dp2px
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * -- CommonUtils --
 */

fun getDayTime(time: String): String {
    var inputSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val parse: Date
    var outFormat: String? = ""
    try {
        parse = inputSimpleDateFormat.parse(time) // 将字符串 time 转成 Date;
        val outputSimpleDateFormat = SimpleDateFormat("MM-dd HH:mm") // 输出的格式
        outFormat = outputSimpleDateFormat.format(parse) // Date ---> String;
    } catch (e: ParseException) {
        // When the input cannot be parsed, outFormat stays "" and that is what the caller gets.
        e.printStackTrace()
    }
    return outFormat ?: ""
}

/**
 *@desc 转换为缩略图,
 *@param [size] 尺寸 dp
 *@return String
 */
inline fun String.toWebp(size: Int): String {
    // The size is given in dp and converted to pixels first; the !! throws a NullPointerException
    // if wrapThrumbnail returns null.
    return WebPhotoUtil.wrapThrumbnail(this, size.dp2px())!!
}

/**
 *  @desc 返回友好时间
 */
inline fun String.getFriendlyTimeSpanByNow(): String {
    val now = System.currentTimeMillis()
    val timeDuration: Long
    var time: Long = 0
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    try {
        val date: Date = format.parse(this)
        time = date.time
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    timeDuration = now - time
    val value: String
    val minute = 60000 // 1分钟
    val hour = 3_600_000 // 1小时
    val day = 86_400_000 // 1天
    // It must be a Long because 30 × 86,400,000 = 2,592,000,000, which is larger than the Int
    // maximum.
    val month = 30L * day // 30天
    when {
        // Future times (negative durations) also read as "刚刚".
        timeDuration < 0 -> value = "刚刚"
        timeDuration < minute -> value = "刚刚"
        // Integer division rounds down: 150,000 ms gives 150000 / 60000 = 2, so the text is
        // "2分钟前".
        timeDuration < hour -> value = String.format(Locale.getDefault(), "%d分钟前", timeDuration / minute)
        timeDuration < day -> value = String.format(Locale.getDefault(), "%d小时前", timeDuration / hour)
        timeDuration < month -> value = String.format(Locale.getDefault(), "%d天前", timeDuration / day)
        else -> {
            value =
                SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(time)
        }
    }
    return value
}

private fun getWeeOfToday(): Long {
    val cal = Calendar.getInstance()
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.timeInMillis
}

/**
 * 传入某个时间的毫秒值, 返回将小时,分钟,秒格式化
 */
inline fun Long.getCountDownTime(): String {

    var time = this
    if (time < 0) {
        return "未知"
    }

    val timeBuffer = StringBuilder()
    val timeArray = intArrayOf(1000 * 60 * 60, 1000 * 60, 1000)

    // Takes hours, minutes and seconds in turn, subtracting each from time. For example, 3,725,000
    // ms gives "01:02:05" and 45,000 ms gives "00:00:45". Any leftover below one second is
    // dropped, and hours of 100 or more print all of their digits.
    timeArray.forEachIndexed { index, it ->
        time = when {
            time >= it -> {
                val temp = time / it
                time -= temp * it
                // temp / 10 > 0 tests for two or more digits; a single digit gets a leading zero.
                if (temp / 10 > 0) timeBuffer.append(temp)
                else timeBuffer.append("0").append(temp)
                timeBuffer.append(":")
                time
            }
            index == 0 || index == 1 -> {
                timeBuffer.append("00")
                timeBuffer.append(":")
                time
            }
            index == 2 -> {
                timeBuffer.append("00")
                time
            }
            else -> time
        }
    }
    // Every unit except a zero seconds value adds a trailing colon, so the last one is removed
    // here.
    return timeBuffer.removeSuffix(":").toString()
}

/*******************************************************************/
/**
 * 过滤特殊空白符
 * @param str
 */
fun replaceBlank(str: String?): String {
    str?.let {
        // The pattern removes all whitespace anywhere in the string, including tabs and line
        // breaks; a null input gives "".
        return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("")
    } ?: return ""
}
/**
 * 商品价格格式化
 * @param productClass 商品类型: 营养贝商品2
 * @param salePrice 售卖价(金额单位: 分)
 * @return Spannable格式的字符串
 */

// 格式化价格
fun formatSalePrice(productClass : Int?, salePrice : Double?) : SpannableString{
    val price = formatPrice(salePrice)
    // productClass 2 puts "营养贝" after the number; any other value, or null, puts "￥" in front. For
    // example, 1250 gives "￥12.50".
    val priceSpan = if (productClass == null || productClass != 2) SpannableString("￥$price") else SpannableString("${price}营养贝")
    if (productClass == null || productClass != 2){
        priceSpan.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }else{
        // Shrinks the three characters of the "营养贝" suffix to 11dp; the other branch shrinks only
        // the "￥" sign.
        priceSpan.setSpan(AbsoluteSizeSpan(11, true), priceSpan.length - 3, priceSpan.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return priceSpan
}
// 格式化价格
fun formatPrice(price : Double?) : String{
    // Whole-yuan amounts drop the decimals. For example, 1200 gives "12" and 1250 gives "12.50";
    // null gives "0".
    val df = DecimalFormat("0.00")
    return when(price){
        is Double -> if (price % 100 == 0.0) "${(price / 100).toInt()}" else df.format(price / 100)
        else -> "0"
    }
}
// 格式化原价
fun formatOriginalPrice(typeInt : Int, productClass: Int?, salePrice : Double?, originalPrice : Double?): String{
    // A point, whatever the locale, as toDouble below reads it.
    val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
    val originalText = when(originalPrice){
        is Double -> if (originalPrice % 100 == 0.0) "${(originalPrice / 100).toInt()}" else df.format(originalPrice / 100)
        else -> "0"
    }
    // Returns "" unless the original price rounds down to at least one whole unit and is above the
    // sale price (null counts as 0). For example, original 1990 and sale 1500 give "￥19.90", while
    // an original of 50 gives "0.50", which is 0 as an Int, so the result is "".
    return if (originalText.toDouble().toInt() != 0 && (salePrice ?: 0.0 < originalPrice ?: 0.0)){
            if (productClass == null || productClass != 2) {
                "￥$originalText"
            }else{
                // For productClass 2, only typeInt 1 shows the original price.
                if (typeInt == 1) "${originalText}营养贝" else ""
            }
    }else ""
}

/*******************************************************************/
