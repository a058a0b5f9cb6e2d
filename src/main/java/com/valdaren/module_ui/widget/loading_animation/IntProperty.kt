/*
 * Routes Property.set to an abstract setValue that takes an Int. Subclasses supply setValue and
 * get.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.util.Property

//自定义Property
abstract class IntProperty<T>(name: String): Property<T, Int>(Int::class.java, name) {
    override fun set(`object`: T, value: Int) {
        this.setValue(`object`,value)
    }
    abstract fun setValue(`object`: T, value: Int)
}
