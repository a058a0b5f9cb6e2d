/*
 * Callback for an asynchronous result that may be null.
 */
package com.valdaren.module_ui.widget.fresco_helper.listener

interface IResult<T> {
    fun onResult(result: T?)
}
