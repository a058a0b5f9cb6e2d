/*
 * Draws a filled circle filling the smaller side of mDrawBounds. Its animator drives
 * TRANSLATE_X_PERCENTAGE through six evenly spaced keyframes, from 0 to 1 when isLeft is true and
 * from 1 to 0 otherwise. Each run lasts 600 ms and repeats in reverse without end, so the ball
 * swings back and forth. Two instances with opposite isLeft values move as mirror images.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.min

class LoadingBallsDrawable(var mColor: Int = Color.WHITE, var isLeft: Boolean = true) :
    BaseDrawable() {

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = mColor
    }

    override fun drawSelf(canvas: Canvas) {
        // Refreshing the colour on every draw makes later changes to mColor show up on the next
        // frame.
        mPaint.color = mColor
        // If setDrawBounds was never called, mDrawBounds is empty and the radius is 0.
        val radius = min(mDrawBounds.width(), mDrawBounds.height()) / 2f
        canvas.drawCircle(mDrawBounds.centerX(), mDrawBounds.centerY(), radius, mPaint)
    }

    override fun onCreateAnimator(): ValueAnimator {
        // The six points lie on one straight line, so the path matches a plain linear ramp.
        // Example: at fraction 0.3 a left ball sits at 0.3 and a right ball at 0.7.
        val keyFrame1 = Keyframe.ofFloat(0f, if (isLeft) 0f else 1f)
        val keyFrame2 = Keyframe.ofFloat(.2f, if (isLeft) .2f else .8f)
        val keyFrame3 = Keyframe.ofFloat(.4f, if (isLeft) .4f else .6f)
        val keyFrame4 = Keyframe.ofFloat(.6f, if (isLeft) .6f else .4f)
        val keyFrame5 = Keyframe.ofFloat(.8f, if (isLeft) .8f else .2f)
        val keyFrame6 = Keyframe.ofFloat(1f, if (isLeft) 1f else 0f)
        val values = PropertyValuesHolder.ofKeyframe(TRANSLATE_X_PERCENTAGE, keyFrame1, keyFrame2, keyFrame3, keyFrame4,
            keyFrame5, keyFrame6
        )
        return ObjectAnimator.ofPropertyValuesHolder(this, values).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }
}
