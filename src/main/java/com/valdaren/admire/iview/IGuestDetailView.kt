/*
 * Extends IGuestView with one callback that receives a list position.
 */
package com.valdaren.admire.iview

interface IGuestDetailView : IGuestView {
    fun firstLoadDataScrollTo(position: Int)
}
