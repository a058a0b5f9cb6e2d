/*
 * Routes Property.set to an abstract setValue that takes a Float. Subclasses supply both setValue
 * and get.
 */
package com.valdaren.module_ui.widget.loading_animation

import android.util.Property

//自定义Property
abstract class FloatProperty<T>(name: String): Property<T, Float>(Float::class.java, name) {
    override fun set(`object`: T, value: Float) {
        this.setValue(`object`, value)
    }
    abstract fun setValue(`object`: T, value: Float)
}
