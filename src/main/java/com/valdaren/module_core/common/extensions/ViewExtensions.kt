/*
 * View helpers: one-shot pre-draw and global-layout callbacks that unregister themselves after
 * their first event, a keyboard show/hide detector attached to an activity's decor view, centered
 * custom-layout toasts shown through ToastUtils, GradientDrawable builders for per-corner rounding
 * and colour gradients, and shorthand visibility setters. The keyboard detector keeps its last
 * state in captured locals, so each call sets up an independent listener that the caller must
 * remove itself.
 */
package com.valdaren.module_core.common.extensions

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.valdaren.module_core.R
import com.valdaren.module_ui.utils.extensions.STATUS_BAR_HEIGHT
import com.valdaren.module_ui.utils.extensions.dp2px

/**
 *  View 扩展函数
 */

/**
 * onPreDraw 观察者监听
 */
inline fun View.waitingPreDraw(crossinline func: (View) -> Boolean) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Unregisters before calling func, so func runs on the first pre-draw only; its return
            // value becomes onPreDraw's result, and false cancels that drawing pass.
            viewTreeObserver.removeOnPreDrawListener(this)
            return func.invoke(this@waitingPreDraw)
        }
    })
}

inline fun View.onGlobalLayout(crossinline func: (View) -> Unit) {
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            func.invoke(view)
            // Removal happens after func, so func runs exactly once even if it triggers another
            // layout pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

/**
 * Returns the registered listener so the caller can later remove it from the decor view's
 * ViewTreeObserver; the callback fires only when the guessed keyboard state flips.
 */
inline fun Activity.addOnKeyBoardStateChangeListener(crossinline onKeyBoardStateChange: (status: Boolean, heightDiff: Int, visibleHeight: Int) -> Unit): ViewTreeObserver.OnGlobalLayoutListener? {
    val decorView: View = window.decorView
    var isVisibleForLast = false
    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val rect = Rect()

                //应用显示高度（屏幕高度-键盘高度）
                decorView.getWindowVisibleDisplayFrame(rect) // 包含键盘时的可见区域

                // Example: decor height 2000 and a visible frame of 1200 give a ratio of 0.6,
                // below 0.8, so the keyboard counts as shown, and heightDiff = 2000 - 1200 -
                // status bar height.
                val visibleHeight = rect.bottom - rect.top

                // 键盘高度(状态栏高度在 STATUS_BAR_HEIGHT 中已经是加入了状态栏后的高度)
                val heightDiff: Int = decorView.height - visibleHeight - STATUS_BAR_HEIGHT()

                // 所在页面高度  等于键盘高度时  该页面view的高度即为 当前屏幕高度
                val pageHeight = decorView.height

                // 根据 heightDiff 键盘高度与pageHeight所在页面高的一定比例来判断  是键盘页面是要隐藏还是显示键盘
                val isVisible = visibleHeight.toDouble() / pageHeight < 0.8

                // isVisibleForLast starts false, so layouts with the keyboard hidden never fire
                // until a shown state has been reported first.
                if (isVisible != isVisibleForLast) {
                    onKeyBoardStateChange.invoke(isVisible, heightDiff, visibleHeight)
                }
                isVisibleForLast = isVisible
                listener = this
            }
        }
    listener = layoutListener
    decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    return listener
}

/**
 * showResponseToast
 */
inline fun showResponseToast(response: Boolean, content: String? = null) {
    // A fresh view is inflated per call; the icon and text are set on that same instance after it
    // is handed to show.
    val view = View.inflate(Utils.getApp(), R.layout.toast_layout, null)
    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(view)
    // The response flag drives the icon only through its selected state.
    view.findViewById<ImageView>(R.id.toast_iv).isSelected = response
    view.findViewById<TextView>(R.id.toast_tv).text = content
}

/**
 * showResponseToastWarning
 */
inline fun showResponseToastWarning(content: String? = null) {
    val view = View.inflate(Utils.getApp(), R.layout.toast_layout_warning, null)
    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(view)
    view.findViewById<TextView>(R.id.toast_tv).text = content
}

/**
 *  圆角
 */
fun gradient(
    leftTop: Boolean = true,
    rightTop: Boolean = true,
    leftBottom: Boolean = true,
    rightBottom: Boolean = true,
    radius: Float, color: Int
): GradientDrawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.setColor(color)
    // cornerRadii takes four x/y pairs, clockwise from top-left: top-left, top-right,
    // bottom-right, bottom-left. For example, only leftTop true with radius 8 gives [8, 8, 0, 0,
    // 0, 0, 0, 0].
    gradientDrawable.cornerRadii = floatArrayOf(// 四个角
        if (leftTop) radius else 0f, if (leftTop) radius else 0f,
        if (rightTop) radius else 0f, if (rightTop) radius else 0f,
        if (rightBottom) radius else 0f, if (rightBottom) radius else 0f,
        if (leftBottom) radius else 0f, if (leftBottom) radius else 0f
    )
    return gradientDrawable
}

/**
 *@param colors IntArray  渐变色数组
 *@param gradientType Int  渐变类型 详见 GradientDrawable#GradientType
 *@param orientation Orientation   方向 详见 GradientDrawable#Orientation
 */
fun View.gradient(
    colors: IntArray, gradientType: Int = GradientDrawable.RECTANGLE,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
): GradientDrawable {
    10.dp2px()
    val gradientDrawable = GradientDrawable()
    gradientDrawable.colors = colors
    gradientDrawable.gradientType = gradientType
    gradientDrawable.orientation = orientation
    // Replaces the view's current background; the drawable is also returned so the caller can
    // adjust it further.
    this.background = gradientDrawable
    return gradientDrawable
}

/**
 * 设置扩展属性
 */

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleIf(predicate: () -> Boolean) {
    // False maps to GONE, so the view also gives up its layout space.
    if (predicate.invoke()) this.visible()
    else this.gone()
}

fun View.inVisibleIf(predicate: () -> Boolean) {
    // The sense is reversed compared with visibleIf: true hides the view but keeps its space, and
    // false shows it.
    if (predicate.invoke()) this.inVisible()
    else this.visible()
}
