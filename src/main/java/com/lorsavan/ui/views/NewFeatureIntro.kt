/*
 * Sets up a three-page intro pager with a dot indicator and an end button once its children are
 * inflated. onFinishInflate builds the pages, passes them to FeaturePageAdapter, and forwards
 * every pager event to the indicator so the dots follow swipes. The end button shows only on the
 * last page and runs onIntroDone, which callers set through setOnIntroDone.
 */
package com.lorsavan.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.lorsavan.R
import com.valdaren.module_core.common.extensions.inflate
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.magic_indicator.MagicIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.circlenavigator.FilledCircleNavigator

class NewFeatureIntro : ConstraintLayout{
    constructor(context: Context):super(context){}
    constructor(context: Context,attrs:AttributeSet):super(context,attrs){}
    constructor(context: Context,attrs:AttributeSet,defStyleAttr:Int):super(context, attrs, defStyleAttr){}
    var onIntroDone:(()->Unit)? = null
    /**
     * Pager order is the order the pages are added: index 0, 1, then 2.
     */
    val pages = arrayListOf<FeatureIntroPage>()


    /**
     * Runs after the layout's children exist, so the lookups here find tvEndIntro, the pager and
     * the indicator.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.tvEndIntro).setOnClickListener {
            onIntroDone?.invoke()
        }
        pages.run {
            // Inflated without a parent and then cast, so the layout's root must be a
            // FeatureIntroPage. pageIndex is set after inflation so its setter can find the page's
            // images.
            add((inflate(R.layout.new_feature_page,null,false) as FeatureIntroPage).apply {
                pageIndex = 0
            })
            add((inflate(R.layout.new_feature_page,null,false) as FeatureIntroPage).apply {
                pageIndex = 1
            })
            add((inflate(R.layout.new_feature_page,null,false) as FeatureIntroPage).apply {
                pageIndex = 2
            })
        }
        findViewById<ViewPager>(R.id.vpFeaturePage).adapter = FeaturePageAdapter(pages)
        findViewById<MagicIndicator>(R.id.miIndic).navigator = FilledCircleNavigator(context).apply {
            // Three dots, one per page, spaced 12 dp apart.
            circleCount=pages.size
            isFollowTouch = true
            circleSpacing = dp2px(12)
            setCircleColor(Color.parseColor("#F15FFC"),Color.parseColor("#FDEFFE"))
        }
        findViewById<ViewPager>(R.id.vpFeaturePage).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.miIndic).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.miIndic).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.miIndic).onPageSelected(position)
                // With three pages, only position 2 shows the button. This runs only when the
                // selection changes, so the first page keeps the visibility the layout gives it.
                findViewById<TextView>(R.id.tvEndIntro).visibility =
                    if (position == (pages.size-1)) View.VISIBLE else View.GONE
            }
        })
    }
}

/**
 * Sets the callback that the intro's end button runs (LauncherActivity calls it by this name).
 */
fun NewFeatureIntro.setOnIntroDone(onDone: () -> Unit) {
    onIntroDone = onDone
}
