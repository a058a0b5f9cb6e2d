/*
 * Immutable pair of scrolleddy and tabIndex values with value-based equality.
 */
package com.valdaren.admire

data class ScrolledStatus(val scrolleddy:Int,val tabIndex:Int)
