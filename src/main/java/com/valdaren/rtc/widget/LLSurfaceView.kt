/*
 * Keeps at most one SurfaceView, filling the frame; showing a view detaches it from any other
 * parent and drops whatever this container held.
 */
package com.valdaren.rtc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 视频画面容器：只显示一路画面，新的画面替换旧的
 */
class LLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 显示画面；已在本容器中则不变，在别的容器中则先移出
     * @param overlay 小窗：画面叠在另一路全屏画面之上
     */
    fun addSources(view: SurfaceView, overlay: Boolean = false) {
        // Returning early also keeps the earlier overlay setting.
        if (view.parent === this) return
        (view.parent as? ViewGroup)?.removeView(view)
        removeAllViews()
        view.setZOrderMediaOverlay(overlay)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
