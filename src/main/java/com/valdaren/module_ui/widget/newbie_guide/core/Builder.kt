/*
 * Collects a newbie guide's label, repeat flag, listener and pages through chained setters, each
 * returning this builder. build then hands them all to a Controller.
 */
package com.valdaren.module_ui.widget.newbie_guide.core

import android.app.Activity
import com.valdaren.module_ui.widget.newbie_guide.listener.OnGuideChangedListener
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage

class Builder(private val activity: Activity) {
    private var label = ""
    private var alwaysShow = false
    private var listener: OnGuideChangedListener? = null
    /**
     * Pages show in the order they were added. build passes this same list to the Controller, not
     * a copy, so pages added later reach it too.
     */
    private val pages = ArrayList<GuidePage>()

    /** The guide shows once per label, unless [alwaysShow]. */
    fun setLabel(label: String) = apply { this.label = label }

    fun alwaysShow(alwaysShow: Boolean) = apply { this.alwaysShow = alwaysShow }

    fun setOnGuideChangedListener(listener: OnGuideChangedListener) = apply { this.listener = listener }

    fun addGuidePage(page: GuidePage) = apply { pages.add(page) }

    /**
     * Each call makes a new Controller over the same settings.
     */
    fun build() = Controller(activity, label, alwaysShow, listener, pages)
}
