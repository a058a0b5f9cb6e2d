/*
 * Swaps the two images of one intro page to the pair that matches its page index.
 */
package com.lorsavan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorsavan.R

class FeatureIntroPage : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Index 0, 1 or 2 loads the first, second or third image pair. The default of -1, or any other
     * value, leaves the images as the layout has them. The setter looks up child views, so it
     * works only after the page's layout is inflated.
     */
    var pageIndex: Int = -1
        set(value) {
            field = value
            when (value) {
                1 -> {
                    findViewById<ImageView>(R.id.splash_text_iv).setImageResource(R.mipmap.splash_text_two)
                    findViewById<ImageView>(R.id.splash_content_iv).setImageResource(R.mipmap.splash_two)
                }
                2 -> {
                    findViewById<ImageView>(R.id.splash_text_iv).setImageResource(R.mipmap.splash_text_three)
                    findViewById<ImageView>(R.id.splash_content_iv).setImageResource(R.mipmap.splash_three)
                }
                0 -> {
                    findViewById<ImageView>(R.id.splash_text_iv).setImageResource(R.mipmap.splash_text_one)
                    findViewById<ImageView>(R.id.splash_content_iv).setImageResource(R.mipmap.splash_one)
                }
            }
        }
}
