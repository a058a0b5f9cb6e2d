/*
 * Builds a loading indicator in code as a ConstraintLayout holding a 50dp indeterminate
 * ProgressBar above a centred caption. The two views form a packed vertical chain, so they stay
 * together as a group centred in the parent. updateTitle changes the caption. It falls back to the
 * default loading text when given nothing.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdaren.module_ui.R

class LoadingAnimatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 加载文案
     */
    private var mLoadingText: TextView



    init {
        val progressBar = ProgressBar(context)
        // Setting isIndeterminate makes the ProgressBar use the indeterminate drawable assigned
        // just above.
        progressBar.indeterminateDrawable = LoadingDrawableWrapper()
        progressBar.isIndeterminate = true
        // The constraints below refer to the two views by these ids, so the ids must be assigned
        // before layout.
        progressBar.id = R.id.loading_animation_progress


        mLoadingText = TextView(context).apply {
            textSize = 14f
            setTextColor(Color.parseColor("#1F1F1F"))
            id = R.id.loading_animation_text
            text = "加载中..."
            gravity = Gravity.CENTER
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        // The progress bar is pinned to the parent's top and to the caption's top. The caption is
        // pinned to the progress bar's bottom and the parent's bottom. Together these links form
        // the chain, and CHAIN_PACKED on its head keeps the two views adjacent.
        val progressParams = LayoutParams(50.dp, 50.dp).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToTop = R.id.loading_animation_text
            verticalChainStyle = LayoutParams.CHAIN_PACKED
        }

        val titleParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            topToBottom = R.id.loading_animation_progress
        }
        addView(mLoadingText, titleParams)
        addView(progressBar, progressParams)
        requestLayout()
    }


    /**
     * 更新标题文案
     */
    fun updateTitle(title: String?) {
        // Both null and "" restore the default text.
        mLoadingText.text =
            if (title.isNullOrEmpty()) "加载中..." else title
    }



}
