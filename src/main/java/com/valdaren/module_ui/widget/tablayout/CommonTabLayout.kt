/*
 * A bottom tab bar that setTabData builds in code, with one equal-weight cell per entity. Each
 * cell stacks the icon over the title and floats a badge near the top. currentTab is the shared
 * selection state: setting it, whether by a tap or by code, recolours every title and swaps every
 * icon through updateTabSelection. The listener is called only after that update. Badge text and
 * visibility change only through showMsg.
 */
package com.valdaren.module_ui.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.tablayout.listener.CustomTabEntity
import com.valdaren.module_ui.widget.tablayout.listener.OnTabSelectListener

/**
 * Copy of FlycoTabLayout's CommonTabLayout with the project's tab entities: tabs of equal width in
 * one row, the layout's first child, each an icon over its title. A tap on a tab selects it and
 * reports onTabSelect, or onTabReselect when it was selected already; [showMsg] puts a count on a
 * tab (99+ above 99), none for 0.
 */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Keeps each tab's views next to its entity so updateTabSelection and showMsg can reach them
     * by position.
     */
    private class Tab(val entity: CustomTabEntity, val icon: ImageView, val title: TextView, val badge: TextView)

    private val tabsContainer = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private var listener: OnTabSelectListener? = null
    /**
     * Multiplied by dp values below and truncated with toInt. For example, 16 dp at density 3
     * gives 48 px.
     */
    private val density = resources.displayMetrics.density

    /**
     * No range check. Before setTabData, or with an index out of range, no tab shows as selected.
     */
    var currentTab = 0
        set(value) {
            field = value
            updateTabSelection()
        }

    init {
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabData(tabEntities: ArrayList<CustomTabEntity>) {
        // Throws IllegalStateException on an empty list.
        check(tabEntities.isNotEmpty()) { "TabEntitys can not be NULL or EMPTY !" }
        // Calling setTabData again discards the old tabs and their badges and rebuilds them from
        // scratch.
        tabs.clear()
        tabsContainer.removeAllViews()
        tabEntities.forEachIndexed { position, entity ->
            val icon = ImageView(context)
            val title = TextView(context).apply {
                text = entity.getTabTitle()
                textSize = 11f
                // When showText is false, the title takes no space, so the icon is centred alone.
                visibility = if (entity.showText()) VISIBLE else GONE
            }
            val badge = TextView(context).apply {
                setTextColor(Color.WHITE)
                textSize = 10f
                gravity = Gravity.CENTER
                // With a 16 dp height and an 8 dp corner radius, a one-digit badge is a circle and
                // longer text widens it into a pill.
                minWidth = (16 * density).toInt()
                setPadding((4 * density).toInt(), 0, (4 * density).toInt(), 0)
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#FF3263"))
                    cornerRadius = 8 * density
                }
                visibility = GONE
            }
            val column = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(icon)
                addView(title)
            }
            val tab = FrameLayout(context).apply {
                addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, (16 * density).toInt(),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                    // Shifts the horizontally centred badge 24 dp to the right of the tab's
                    // centre.
                    leftMargin = (24 * density).toInt()
                    topMargin = (2 * density).toInt()
                })
                // position is the index captured when this tab was built, which matches its index
                // in tabs.
                setOnClickListener {
                    if (currentTab != position) {
                        // Recolours the tabs before the listener runs, so the listener sees the
                        // new currentTab.
                        currentTab = position
                        listener?.onTabSelect(position)
                    } else listener?.onTabReselect(position)
                }
            }
            tabs.add(Tab(entity, icon, title, badge))
            tabsContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Applies the current selection to the new tabs. currentTab is not reset, so a value from
        // earlier data carries over.
        updateTabSelection()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    fun showMsg(position: Int, num: Int) {
        // A position with no tab is ignored.
        val badge = tabs.getOrNull(position)?.badge ?: return
        // For example, 150 shows "99+" and 7 shows "7".
        badge.text = if (num > 99) "99+" else num.toString()
        // Zero or any negative count hides the badge.
        badge.visibility = if (num > 0) VISIBLE else GONE
    }

    private fun updateTabSelection() {
        tabs.forEachIndexed { position, tab ->
            val selected = position == currentTab
            tab.title.setTextColor(if (selected) resources.getColor(R.color.colorPrimary) else Color.parseColor("#999999"))
            val entity = tab.entity
            if (entity.isLocalFileIcon()) {
                // Drawable.createFromPath returns null for a file it cannot read, which leaves the
                // icon empty.
                tab.icon.setImageDrawable(Drawable.createFromPath(if (selected) entity.getTabSelectedPath() else entity.getTabUnSelectedPath()))
            } else {
                tab.icon.setImageResource(if (selected) entity.getTabSelectedIcon() else entity.getTabUnselectedIcon())
            }
        }
    }
}
