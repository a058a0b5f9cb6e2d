package com.valdaren.module_ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.valdaren.module_ui.R
import com.valdaren.module_ui.utils.debugLogI
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

class ScanView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attr, defStyleAttr) {

    private var mAnimator: ObjectAnimator? = null
    private var mCancelEvent : (() -> Unit)? = null
    private var clipRect = Rect()
    private lateinit var mDrawee: SimpleDraweeView
    private lateinit var mScanner: ImageView
    private lateinit var mLayerView: ConstraintLayout
    private lateinit var mScanHint: TextView
    private lateinit var mCancelScan: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.scan_view_layout, this)
        mDrawee = findViewById(R.id.scan_drawee)
        mScanner = findViewById(R.id.scanner_iv)
        mLayerView = findViewById(R.id.scan_cl_center_layer)
        mScanHint = findViewById(R.id.scan_tv_hint)
        mCancelScan = findViewById(R.id.cancel_scan_iv)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mScanner.setImageResource(R.mipmap.ic_scan_pic)
        } else {
            mScanner.setImageResource(R.drawable.scan_drawable)
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        debugLogI("-------------","onFinishInflate")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        debugLogI("-------------", "l:${mDrawee.left}  t:${mDrawee.top}  r:${mDrawee.right} b:${mDrawee.bottom}}")
        // Clips the overlay layer to the drawee's bounds after every layout, so the clip follows
        // any size or position change; clipRect is reused rather than reallocated.
        clipRect.set(mDrawee.left, mDrawee.top, mDrawee.right, mDrawee.bottom)
        mLayerView.clipBounds = clipRect
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mCancelScan.visibility = View.VISIBLE
        mScanHint.visibility = View.VISIBLE
        // The listener reads mCancelEvent at click time, so setOnCancelListener may be called
        // before or after attach.
        mCancelScan.setOnClickListener {
            mCancelEvent?.invoke()
        }
        debugLogI("-------------","onAttachedToWindow")
    }

    fun loadImage(url: String) {
        // The scan animation starts only once the final image is set; if loading fails it never
        // starts.
        ImageLoader.loadFile(mDrawee, url, 420, 420, object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                startAnimate()
                debugLogI("-------------","onFinalImageSet")
            }
        })
    }

    private fun startAnimate() {
        // Sweeps the scanner down 405dp in 1.5s, jumping back to the top and repeating forever;
        // the 240ms delay applies only to the first run. An earlier image's sweep is cancelled.
        mAnimator?.cancel()
        mAnimator = ObjectAnimator.ofFloat(mScanner, "translationY", 0f, 405f.dp2px().toFloat())
        mAnimator?.duration = 1500
        mAnimator?.interpolator = LinearInterpolator()
        mAnimator?.repeatMode = ObjectAnimator.RESTART
        mAnimator?.repeatCount = ObjectAnimator.INFINITE
        mAnimator?.startDelay = 240
        mAnimator?.start()
    }

    /**
     * Only handle for stopping the endless animation; null until an image has finished loading.
     */
    fun getAnimator(): ObjectAnimator? {
        return mAnimator
    }

    fun setOnCancelListener(listener : () -> Unit) {
        mCancelEvent = listener
    }


}
