/*
 * Immutable wrapper of one sexIndex; data class gives value-based equality.
 */
package com.valdaren.admire

data class SexStatus(val sexIndex:Int)
