/*
 * Lays a full-window layer over the decor view of the activity behind the context and puts a
 * content layout in it. The first show inflates and sizes the content, wires the back key and
 * calls onCreate; later shows reuse it. showing blocks a repeated show or dismiss, halts a queued
 * entry animation and tells onDetachedFromWindow whether the layer vanished without a dismiss.
 */
package com.valdaren.module_ui.widget.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valdaren.module_ui.widget.xpopup.enums.PopupAnimation

/** The options that XPopup.Builder hands to the popup it shows. */
class PopupInfo {
    var isDestroyOnDismiss = false
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    /**
     * Added to the content's top margin on the first show only; a later change has no effect once
     * the layout is inflated.
     */
    var offsetY = 0
    var popupAnimation: PopupAnimation? = null
}

/**
 * Copy of XPopup's base popup: a view laid over the whole window of its activity. The layout of
 * [getImplLayoutId] is inflated on the first [show], then [onCreate] runs; it gets the size
 * [getPopupWidth] x [getPopupHeight] (0: its own) within [getMaxWidth] x [getMaxHeight] (0: no
 * limit). [dismiss] removes it and runs [onDismiss], then [onDestroy] if the builder asked for
 * isDestroyOnDismiss; [onDestroy] also runs when the activity goes away while it shows.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo = PopupInfo()
    private var content: View? = null
    private var showing = false

    protected open val contentGravity = Gravity.CENTER
    protected open val shadowColor = 0x7F000000

    protected open fun getImplLayoutId(): Int = 0
    protected open fun getMaxWidth(): Int = 0
    protected open fun getMaxHeight(): Int = 0
    protected open fun getPopupWidth(): Int = 0
    protected open fun getPopupHeight(): Int = 0
    protected open fun onCreate() {}
    protected open fun onDismiss() {}
    protected open fun onDestroy() {}

    fun show(): BasePopupView {
        if (showing) return this
        var ctx = context
        // Walks down the wrapper chain to the Activity; with none found, or no decor view, show
        // returns without showing.
        while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
        val decor = (ctx as? Activity)?.window?.decorView as? ViewGroup ?: return this
        val view = content ?: LayoutInflater.from(context).inflate(getImplLayoutId(), this, false).also {
            // Inflating with this FrameLayout as root but unattached gives the view FrameLayout
            // parameters, so gravity and margins can be set before addView.
            val lp = it.layoutParams as LayoutParams
            if (getPopupWidth() != 0) lp.width = getPopupWidth()
            if (getPopupHeight() != 0) lp.height = getPopupHeight()
            lp.gravity = contentGravity
            lp.topMargin += popupInfo.offsetY
            it.isClickable = true
            addView(it, lp)
            content = it
            setBackgroundColor(shadowColor)
            isFocusableInTouchMode = true
            // Every back key event is consumed while the popup has focus, but only the release
            // dismisses, and only when dismissOnBackPressed is set.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                if (event.action == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss()
                true
            }
            onCreate()
        }
        showing = true
        alpha = 0f
        decor.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        requestFocus()
        // Runs after layout so view.bottom is known: content 300 px tall at the top starts at -300
        // and slides to 0. A dismiss before this runs skips it.
        post {
            if (!showing) return@post
            if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) view.translationY = -view.bottom.toFloat()
            view.animate().translationY(0f).setDuration(DURATION)
            animate().alpha(1f).setDuration(DURATION)
        }
        return this
    }

    open fun dismiss() {
        val view = content
        if (!showing || view == null) return
        showing = false
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) {
            view.animate().translationY(-view.bottom.toFloat()).setDuration(DURATION)
        }
        // Removal waits for the fade; showing is already false, so a second dismiss during the
        // fade does nothing.
        animate().alpha(0f).setDuration(DURATION).withEndAction {
            (parent as? ViewGroup)?.removeView(this)
            onDismiss()
            if (popupInfo.isDestroyOnDismiss) onDestroy()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reached only when the layer is detached while still showing, such as when the activity's
        // window goes away; onDismiss is not called then.
        if (showing) {
            showing = false
            onDestroy()
        }
    }

    override fun measureChildWithMargins(child: View, widthSpec: Int, widthUsed: Int, heightSpec: Int, heightUsed: Int) {
        super.measureChildWithMargins(child, limit(widthSpec, getMaxWidth()), widthUsed, limit(heightSpec, getMaxHeight()), heightUsed)
    }

    /**
     * Caps only the size and keeps the mode: an exact 1080 with max 928 becomes an exact 928,
     * while max 0 leaves the spec unchanged.
     */
    private fun limit(spec: Int, max: Int) =
        if (max > 0 && MeasureSpec.getSize(spec) > max) MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec)) else spec

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches inside the content are taken by the clickable content first; returning true
        // keeps every other touch from the views under the layer.
        val hit = Rect().also { content?.getHitRect(it) }
        if (event.action == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside &&
            !hit.contains(event.x.toInt(), event.y.toInt())) dismiss()
        return true
    }

    private companion object {
        const val DURATION = 250L
    }
}
