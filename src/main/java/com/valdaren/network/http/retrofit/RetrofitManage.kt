/*
 * Builds one Retrofit for the back end and hands out services from it. An interceptor rewrites
 * each request's URL and headers from the state at send time. A call adapter wraps the RxJava2
 * one, so that Observable calls check each reply's code and, on "101", run the
 * AsyncRenewTokenRenewer and AsyncRenewTokenResult steps and resubscribe.
 */
package com.valdaren.network.http.retrofit

import com.valdaren.network.NetworkConfig
import com.valdaren.network.http.HttpClient
import com.valdaren.network.http.model.BaseModel
import com.valdaren.network.http.token.AsyncRenewTokenRenewer
import com.valdaren.network.http.token.AsyncRenewTokenResult
import com.valdaren.network.http.token.TokenIllegalStateException
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import ydk.core.YdkConfigManager

/**
 * The Retrofit of the back end at the config's httpBaseUrl. Every request gets "[api_version]" in
 * its path replaced and the configuration's public headers; an Observable call answered "101"
 * (token expired) renews the token and runs again.
 */
class RetrofitManage private constructor() {
    /**
     * Read once per instance; a changed config takes effect only after reset.
     */
    private val config = YdkConfigManager.getConfig(NetworkConfig::class.java)

    /**
     * The added slash lets Retrofit accept the base and resolve relative paths such as "files"
     * under it.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(config.httpBaseUrl + "/")
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
                .url(request.url().toString().replace("[api_version]", config.apiVersion))
            // The configuration is fetched per request, so a token stored after this instance was
            // built is still sent; header replaces any same-named value the service set.
            HttpClient.getHttpConfiguration().getPublicaHeader().forEach { (name, value) -> builder.header(name, value) }
            chain.proceed(builder.build())
        }).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RenewTokenCallAdapterFactory)
        .build()

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    /** For services of plain Calls (the token renewal itself), which never renew. */
    fun <T> createService3(clazz: Class<T>): T = retrofit.create(clazz)

    private object RenewTokenCallAdapterFactory : CallAdapter.Factory() {
        private val rxJava2 = RxJava2CallAdapterFactory.create()

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rxJava2.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            // Types the RxJava2 factory does not handle yield null, which leaves plain Calls to
            // Retrofit's built-in adapter; non-Observable Rx types keep the plain RxJava2
            // behaviour.
            if (getRawType(returnType) != Observable::class.java) return adapter
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                /**
                 * A "101" reply becomes an error that retryWhen sees; other replies, including
                 * bodies that are not a BaseModel, pass through unchanged.
                 */
                override fun adapt(call: Call<Any>): Any = (adapter.adapt(call) as Observable<*>)
                    .map { if ((it as? BaseModel<*>)?.code == TOKEN_EXPIRED) throw TokenIllegalStateException(it.msg, TOKEN_EXPIRED) else it }
                    .retryWhen { errors ->
                        errors.flatMap {
                            // If this chain emits, the Observable is resubscribed and the request
                            // is sent again; if it errors, as every other error does here, the
                            // call fails with it.
                            if (it is TokenIllegalStateException && it.code == TOKEN_EXPIRED)
                                Observable.just(it.code).flatMap(AsyncRenewTokenRenewer).flatMap(AsyncRenewTokenResult)
                            else Observable.error(it)
                        }
                    }
            }
        }
    }

    companion object {
        private const val TOKEN_EXPIRED = "101"

        @Volatile
        private var current: RetrofitManage? = null

        /** Built on first use from the config of that time; HttpClient.initHttpClient starts a new one. */
        val instance: RetrofitManage
            get() = current ?: synchronized(this) { current ?: RetrofitManage().also { current = it } }

        /**
         * Services created earlier keep the old Retrofit; only later createService calls use the
         * new instance.
         */
        internal fun reset() {
            current = null
        }
    }
}
