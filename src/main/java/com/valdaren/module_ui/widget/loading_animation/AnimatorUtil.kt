/*
 * Null-tolerant start and stop helpers for animators, plus helpers that start, stop or query
 * several BaseDrawable instances at once.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * The member Animator.start takes precedence over this extension, so the inner call does not
 * recurse. An animator that is already started is left alone.
 */
fun Animator?.start() {
    if (this==null){
        return
    }
    if (!this.isStarted){
        this.start()
    }
}

/**
 * end jumps the animator to its final value rather than leaving it mid-way.
 */
fun Animator?.stop() {
    if (this==null){
        return
    }
    if (this.isRunning){
        this.end()
    }
}

fun start(vararg drawables: BaseDrawable) {
    drawables.forEach {
        it.start()
    }
}

fun stop(vararg drawables: BaseDrawable) {
    drawables.forEach {
        it.stop()
    }
}

/**
 * Returns true as soon as one drawable is running. With no arguments it returns false.
 */
fun isRunning(vararg drawables: BaseDrawable): Boolean {
    drawables.forEach {
        if (it.isRunning()
        ) return true
    }
    return false
}

fun ValueAnimator?.isRunning(): Boolean {
    return this != null && this.isRunning
}

fun ValueAnimator?.isStarted(): Boolean {
    return this != null && this.isStarted
}
