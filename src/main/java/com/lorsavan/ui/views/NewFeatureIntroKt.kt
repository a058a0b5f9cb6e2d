package com.lorsavan.ui.views

/**
 * Sets the callback that the intro's end button runs (LauncherActivity calls it by this name).
 */
fun NewFeatureIntro.setOnIntroDone(onDone: () -> Unit) {
    onIntroDone = onDone
}
