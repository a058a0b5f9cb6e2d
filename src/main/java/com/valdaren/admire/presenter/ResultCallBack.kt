/*
 * Callback that receives either a result of type T or a nullable error.
 */
package com.valdaren.admire.presenter

interface ResultCallBack<T> {

    fun onResult(t: T)

    fun onError(error: Throwable?)

}
