/*
 * Pairs a kid value with a data string in one mutable object.
 */
package com.valdaren.api.entity

/**
 * No property uses T, so data stays a String whatever T is.
 */
data class KidRequest<T>(
        var data: String? = null,
        var kid: String? = null
)
