package com.valdaren.module_ui.widget.newbie_guide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.valdaren.module_ui.widget.newbie_guide.core.Builder

/** Copy of NewbieGuide's entry point: a guide over an activity, or over a fragment's activity. */
object NewbieGuide {
    @JvmStatic
    fun with(activity: Activity) = Builder(activity)

    @JvmStatic
    fun with(fragment: Fragment) = Builder(fragment.requireActivity())
}
