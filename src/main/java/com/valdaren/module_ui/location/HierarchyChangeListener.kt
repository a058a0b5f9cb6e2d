package com.valdaren.module_ui.location

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * The screen holds only its React view: once that view is removed the screen closes.
 */
class HierarchyChangeListener(private val activity: Activity) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        activity.finish()
    }
}
