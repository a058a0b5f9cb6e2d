/*
 * A four-row keypad built in code, with three equal-width keys per row. Each tap goes to a single
 * receiver as the digit's string, or as null for the delete key.
 */
package com.valdaren.module_ui.widget.password_dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.valdaren.module_ui.utils.extensions.dp2px

/**
 * Numeric keypad: 1-9, 0 and a delete key.
 */
class PwdInputMethodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Null until setInputReceiver is called, so taps before then are dropped. Setting a new
     * receiver replaces the old one.
     */
    private var mInputReceiver: ((key: String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#F2F2F2"))
        // A space marks a blank key and "<" marks the delete key.
        listOf("123", "456", "789", " 0<").forEach { row ->
            addView(LinearLayout(context).apply {
                row.forEach { key ->
                    addView(TextView(context).apply {
                        // Trimming leaves the blank key with empty text.
                        text = if (key == '<') "删除" else key.toString().trim()
                        textSize = 22f
                        setTextColor(Color.parseColor("#333333"))
                        gravity = Gravity.CENTER
                        setPadding(0, 12.dp2px(), 0, 12.dp2px())
                        // The blank key gets no listener, so tapping it does nothing.
                        if (key != ' ') setOnClickListener { mInputReceiver?.invoke(if (key == '<') null else key.toString()) }
                    }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
            })
        }
    }

    /**
     * receiver gets each tapped digit, or null for delete.
     */
    fun setInputReceiver(receiver: (key: String?) -> Unit) {
        // Only one receiver is kept, and the last call wins.
        mInputReceiver = receiver
    }
}
