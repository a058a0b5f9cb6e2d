package com.valdaren.module_ui.widget.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.xpopup.core.BasePopupView
import com.valdaren.module_ui.widget.xpopup.interfaces.OnSelectListener

/**
 * A list at the bottom of the window; a tap on an item reports it, then dismisses. A
 * [bindLayoutId] layout holds tv_title and the LinearLayout xpopup_list; a [bindItemLayoutId]
 * layout holds tv_text and, with icons, iv_image. The checked item's text is in the accent colour.
 */
class BottomListPopupView(
    context: Context,
    private val bindLayoutId: Int,
    private val bindItemLayoutId: Int,
    private val title: CharSequence?,
    private val data: Array<String>,
    private val iconIds: IntArray?,
    private val checkedPosition: Int,
    private val selectListener: OnSelectListener?
) : BasePopupView(context) {

    override val contentGravity = Gravity.BOTTOM

    override fun getImplLayoutId(): Int =
        if (bindLayoutId != 0) bindLayoutId else R.layout._xpopup_bottom_impl_list

    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate() {
        val titleView = findViewById<TextView>(R.id.tv_title)
        if (title.isNullOrEmpty()) titleView.visibility = View.GONE else titleView.text = title
        val list = findViewById<LinearLayout>(R.id.xpopup_list)
        val itemLayout = if (bindItemLayoutId != 0) bindItemLayoutId else R.layout._xpopup_adapter_text
        data.forEachIndexed { position, text ->
            val item = LayoutInflater.from(context).inflate(itemLayout, list, false)
            val textView = item.findViewById<TextView>(R.id.tv_text)
            textView.text = text
            if (position == checkedPosition) textView.setTextColor(context.resources.getColor(R.color.colorPrimary))
            iconIds?.getOrNull(position)?.let { item.findViewById<ImageView>(R.id.iv_image)?.setImageResource(it) }
            item.setOnClickListener {
                selectListener?.onSelect(position, text)
                dismiss()
            }
            list.addView(item)
        }
    }
}
