/*
 * A looping, auto-playing banner built on a ViewPager that it fills itself. setBannerData installs
 * the pages and starts the timer. Each page is built with whatever XBannerAdapter loadImage last
 * stored. With two or more models the pager reports Int.MAX_VALUE pages and maps each position
 * back to a model by remainder, so swiping never reaches an end.
 */
package com.valdaren.module_ui.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valdaren.module_ui.widget.banner.transformers.DefaultPageTransformer
import com.valdaren.module_ui.widget.banner.transformers.Transformer

/**
 * Copy of XBanner: one page of the given layout per model, filled by the [XBannerAdapter] of
 * [loadImage]. With more than one model the pages loop and turn every five seconds, except
 * while touched; a tap on a page reports its model.
 */
class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner, model: Any, view: View, position: Int)
    }

    fun interface OnItemClickListener {
        fun onItemClick(banner: XBanner, model: Any, view: View, position: Int)
    }

    private val viewPager = ViewPager(context)
    private var models: List<Any> = emptyList()
    private var layoutResId = 0
    private var bannerAdapter: XBannerAdapter? = null
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Moves one page forward and posts itself again, so once posted it repeats every INTERVAL
     * until removeCallbacks.
     */
    private val autoPlay = object : Runnable {
        override fun run() {
            viewPager.currentItem = viewPager.currentItem + 1
            postDelayed(this, INTERVAL)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPageTransformer(transformer: Transformer) {
        if (transformer == Transformer.Default) viewPager.setPageTransformer(true, DefaultPageTransformer())
    }

    fun setCustomPageTransformer(transformer: ViewPager.PageTransformer?) {
        viewPager.setPageTransformer(true, transformer)
    }

    /**
     * Only stored; pages created while no adapter is set stay as inflated.
     */
    fun loadImage(adapter: XBannerAdapter) {
        bannerAdapter = adapter
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setBannerData(@LayoutRes layoutResId: Int, models: List<Any>) {
        this.layoutResId = layoutResId
        this.models = models
        // A new adapter on each call makes the pager drop and rebuild every page for the new
        // models.
        viewPager.adapter = BannerPagerAdapter()
        // Starts mid-range at a multiple of the size so the first page is model 0; for 4 models,
        // 1073741823 minus its remainder 3 gives 1073741820.
        if (models.size > 1) viewPager.setCurrentItem(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % models.size, false)
        startAutoPlay()
    }

    private fun startAutoPlay() {
        // Removing first keeps repeated calls from stacking a second timer.
        removeCallbacks(autoPlay)
        // Not posted for a single page or while detached; onAttachedToWindow calls this again.
        if (models.size > 1 && isAttachedToWindow) postDelayed(autoPlay, INTERVAL)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Pauses while a finger is down and restarts the full interval on release or cancel,
            // so the page never turns under a touch.
            MotionEvent.ACTION_DOWN -> removeCallbacks(autoPlay)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        // Stops the timer before detaching so it does not keep posting while off screen.
        removeCallbacks(autoPlay)
        super.onDetachedFromWindow()
    }

    private inner class BannerPagerAdapter : PagerAdapter() {
        override fun getCount() = if (models.size > 1) Int.MAX_VALUE else models.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val index = position % models.size
            val view = LayoutInflater.from(context).inflate(layoutResId, container, false)
            bannerAdapter?.loadBanner(this@XBanner, models[index], view, index)
            // The listener is read at click time, and the model index is reported rather than the
            // pager position.
            view.setOnClickListener { itemClickListener?.onItemClick(this@XBanner, models[index], view, index) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    private companion object {
        const val INTERVAL = 5000L
    }
}
