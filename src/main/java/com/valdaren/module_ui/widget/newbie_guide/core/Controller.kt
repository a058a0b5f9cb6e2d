package com.valdaren.module_ui.widget.newbie_guide.core

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.valdaren.module_ui.widget.newbie_guide.listener.OnGuideChangedListener
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage

/**
 * Shows a guide's pages over the activity's window one after another: a page goes when tapped
 * (if it is everywhereCancelable) and the next comes; after the last, onRemoved runs. Unless
 * alwaysShow, a label's guide shows only once: how often it showed is kept in the preferences
 * "NewbieGuide".
 */
class Controller internal constructor(
    private val activity: Activity,
    private val label: String,
    private val alwaysShow: Boolean,
    private val listener: OnGuideChangedListener?,
    private val pages: List<GuidePage>
) {
    private val parent = activity.window.decorView as ViewGroup
    private var current = -1
    private var layout: GuideLayout? = null
    private var showing = false

    fun show() {
        val preferences = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
        val showed = preferences.getInt(label, 0)
        if ((!alwaysShow && showed > 0) || showing || pages.isEmpty()) return
        showing = true
        parent.post {
            current = 0
            showCurrent()
            listener?.onShowed(this)
            preferences.edit().putInt(label, showed + 1).apply()
        }
    }

    /** Shows page [position] in place of the current one, unless it is the current one. */
    fun showPage(position: Int) {
        require(position in pages.indices) { "no guide page $position" }
        if (position == current) return
        current = position
        layout?.let { parent.removeView(it) }
        showCurrent()
    }

    private fun showCurrent() {
        showing = true
        val page = GuideLayout(activity, pages[current], parent.width, parent.height) {
            parent.removeView(layout)
            layout = null
            if (current < pages.size - 1) {
                current++
                showCurrent()
            } else {
                showing = false
                listener?.onRemoved(this)
            }
        }
        layout = page
        parent.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
