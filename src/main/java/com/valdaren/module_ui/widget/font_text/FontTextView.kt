/*
 * A TextView that loads its typeface from fonts/iconfont.ttf in each constructor, so the font
 * applies both when created in code and when inflated from XML.
 */
package com.valdaren.module_ui.widget.font_text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 使用 assets 中 fonts/iconfont.ttf 字体显示图标的 TextView
 */
class FontTextView : AppCompatTextView {

    /**
     * Each construction creates a new Typeface from the assets; no font is cached between views.
     */
    constructor(context: Context) : super(context) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")
    }

}
