package com.valdaren.module_ui.utils

import android.graphics.Color
import com.valdaren.database.DAOManager

fun isLogined(): Boolean {
    return DAOManager.getInstance().getLoginServ().isLogin()
}

/**
 * 透明色渐变
 */
fun getCurrentColor(fraction: Float, startColor: Int, endColor: Int): Int {
    var redCurrent: Int
    var blueCurrent: Int
    var greenCurrent: Int
    var alphaCurrent: Int

    var redStart = Color.red(startColor)
    var blueStart = Color.blue(startColor)
    var greenStart = Color.green(startColor)
    var alphaStart = Color.alpha(startColor)

    var redEnd = Color.red(endColor)
    var blueEnd = Color.blue(endColor)
    var greenEnd = Color.green(endColor)
    var alphaEnd = Color.alpha(endColor)

    var redDifference = redEnd - redStart
    var blueDifference = blueEnd - blueStart
    var greenDifference = greenEnd - greenStart
    var alphaDifference = alphaEnd - alphaStart

    // Each channel is interpolated linearly and toInt truncates: fraction 0.5 from alpha 0 to
    // alpha 255 gives 127.
    redCurrent = (redStart + fraction * redDifference).toInt()
    blueCurrent = (blueStart + fraction * blueDifference).toInt()
    greenCurrent = (greenStart + fraction * greenDifference).toInt()
    alphaCurrent = (alphaStart + fraction * alphaDifference).toInt()

    // Color.argb takes alpha, red, green, blue in that order, whatever order the locals are
    // declared in.
    return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent)
}
