package com.valdaren.module_core.common.exception

import com.valdaren.network.http.token.TokenIllegalStateException
import retrofit2.HttpException
import java.io.IOException

/**
 * An error as screens show it: a message for the user and the back end's code ("1000": the
 * session ended), or "-1" when the error did not come from the back end.
 */
class BaseException(val error_msg: String? = null, val error_code: String = "-1") : Exception(error_msg)

/** Turns any error of a request into a BaseException. */
fun handleError(e: Throwable): BaseException = when (e) {
    is BaseException -> e
    is TokenIllegalStateException -> BaseException(e.message, e.code)
    is HttpException -> BaseException("网络请求失败(${e.code()})", e.code().toString())
    is IOException -> BaseException("网络连接失败，请检查网络")
    else -> BaseException(e.message)
}

@JvmName("handleErrorOf")
fun Throwable.handleError(): BaseException = handleError(this)
