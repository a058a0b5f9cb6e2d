package com.valdaren.module_ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.valdaren.module_ui.utils.extensions.dp2px

class MessageBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    val gradientDrawable: GradientDrawable
    init {
        gradientDrawable = GradientDrawable()
        gradientDrawable.setStroke(1.dp2px(),Color.WHITE)
        gradientDrawable.setColor(Color.parseColor("#FF3263"))
        gradientDrawable.cornerRadius = 7.5f.dp2px().toFloat()
        gravity = Gravity.CENTER
    }

    /**
     * Only zero hides the badge; counts of 100 and above show "99+".
     */
    fun setBadgeCount(count: Int){
        if(count == 0){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if(count > 99){
            text = "99+"
        }else{
            text = count.toString()
        }
        // Two or more digits keep a 15dp height with side padding so width follows the text; one
        // digit gets a 15dp square, which the 7.5dp radius makes a circle.
        if(count > 9){
            // Needs layoutParams already set.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = 15.dp2px()
            setPadding(4.dp2px(),0,5.dp2px(),0)
        }else{
            layoutParams.width = 15.dp2px()
            layoutParams.height = 15.dp2px()
            setPadding(0,0,0,0)
        }
        background = gradientDrawable
    }
}
