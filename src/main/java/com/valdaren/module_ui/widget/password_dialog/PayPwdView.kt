/*
 * A password entry row wired to a PwdInputMethodView keypad. Each keypad tap edits a buffer of at
 * most six characters. Once the buffer fills, the callback receives the whole string, and a redraw
 * shows one filled dot per character over six outlined boxes.
 */
package com.valdaren.module_ui.widget.password_dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valdaren.module_ui.utils.extensions.dp2px

/**
 * Six password boxes filled from a PwdInputMethodView; a dot shows each digit typed.
 */
class PayPwdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Holds the typed characters and is never longer than PWD_LENGTH.
     */
    private val mResult = StringBuilder()
    private var mInputCallBack: InputCallBack? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#999999") }

    fun setInputMethodView(inputMethodView: PwdInputMethodView) {
        inputMethodView.setInputReceiver { key ->
            if (key == null) {
                // Delete on an empty buffer does nothing.
                if (mResult.isNotEmpty()) mResult.deleteCharAt(mResult.length - 1)
            } else if (mResult.length < PWD_LENGTH) {
                mResult.append(key)
                // Fires once each time the buffer reaches six characters. After a delete and
                // another digit, it fires again with the new string.
                if (mResult.length == PWD_LENGTH) mInputCallBack?.onFinish(mResult.toString())
            }
            invalidate()
        }
    }

    fun setInputCallBack(inputCallBack: InputCallBack) {
        mInputCallBack = inputCallBack
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Makes each box square. For example, a width of 600 gives a height of 100 and six 100×100
        // cells.
        setMeasuredDimension(width, width / PWD_LENGTH)
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / PWD_LENGTH.toFloat()
        for (i in 0 until PWD_LENGTH) {
            // The style is reset for every box because drawing the previous dot switched the
            // shared paint to FILL.
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = 1.dp2px().toFloat()
            canvas.drawRect(i * cell, 0f, (i + 1) * cell, height.toFloat(), mPaint)
            if (i < mResult.length) {
                mPaint.style = Paint.Style.FILL
                // The dot is centred in its cell. With 100 px cells, the third dot (i=2) sits at
                // x=250.
                canvas.drawCircle((i + 0.5f) * cell, height / 2f, 5.dp2px().toFloat(), mPaint)
            }
        }
    }

    interface InputCallBack {
        fun onFinish(result: String)
    }

    companion object {
        private const val PWD_LENGTH = 6
    }
}
