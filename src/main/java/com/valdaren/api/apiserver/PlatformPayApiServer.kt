/*
 * Declares the platform-pay service endpoints as nested Retrofit interfaces, and each one can be
 * passed to Retrofit's create on its own. Every method returns an RxJava Observable wrapping a
 * BaseModel, so each request is sent only when the Observable is subscribed. The paths have no
 * leading slash, so they resolve against the Retrofit instance's base URL.
 */
package com.valdaren.api.apiserver

import com.valdaren.api.entity.AuthorizationParam
import com.valdaren.api.entity.CreditInfo
import com.valdaren.api.entity.IospayNotifyVO
import com.valdaren.api.entity.LovelornWithdraw
import com.valdaren.api.entity.PageList
import com.valdaren.api.entity.PayInfo
import com.valdaren.api.entity.PayVO
import com.valdaren.api.entity.UserInfo
import com.valdaren.network.http.model.BaseModel

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PlatformPayApiServer {

    interface HealthsServer {

        @GET("platform-pay/[api_version]/pb/healths/action/check")
        fun check(): Observable<BaseModel<Boolean>>

    }

    interface PayInfosServer {

        @GET("platform-pay/[api_version]/pt/pay-infos/action/pay-Info")
        fun payInfo(@QueryMap params: MutableMap<String, Any>): Observable<BaseModel<PayInfo>>

        @POST("platform-pay/[api_version]/pt/pay-infos/action/pay")
        fun pay(@Body payVO: PayVO): Observable<BaseModel<Boolean>>

        /**
         * The configured converter serializes the whole list of payment numbers as the request
         * body.
         */
        @POST("platform-pay/[api_version]/pt/pay-infos/action/payInfoList")
        fun payInfoList(@Body payNos: List<String>): Observable<BaseModel<List<PayInfo>>>

        /**
         * Unlike pay, this returns its result as a Double inside BaseModel.
         */
        @GET("platform-pay/[api_version]/pt/pay-infos/action/pay-status")
        fun payStatus(@QueryMap params: MutableMap<String, Any>): Observable<BaseModel<Double>>

        @POST("platform-pay/[api_version]/pt/pay-infos/action/virtualCurrencyPay")
        fun virtualCurrencyPay(@Body payVO: PayVO): Observable<BaseModel<Boolean>>
    }

    interface WithdrawInfosServer {

        /**
         * Results come back paged, as a PageList of LovelornWithdraw records.
         */
        @GET("platform-pay/[api_version]/pt/withdraw-infos/action/select-charisma-value-withdraw-records")
        fun selectCharismaValueWithdrawRecords( @QueryMap params:MutableMap<String, Any>): Observable<BaseModel<PageList<LovelornWithdraw>>>

    }

    interface NotifysServer {
        @POST("platform-pay/[api_version]/pt/notifys/action/iospay")
        fun iospay(@Body iospayNotifyVO: IospayNotifyVO): Observable<BaseModel<Boolean>>
    }

    interface ZhimaCreditRecordsServer {

        /**
         * Takes no arguments; the reply fills redirectUri, appId and scope of AuthorizationParam.
         */
        @GET("platform-pay/[api_version]/pt/zhima-credit-records/action/getParams")
        fun getParams( ): Observable<BaseModel<AuthorizationParam>>

        @POST("platform-pay/[api_version]/pt/zhima-credit-records/action/getScore")
        fun getScore(@Body creditInfo:CreditInfo): Observable<BaseModel<Double>>

        @POST("platform-pay/[api_version]/pt/zhima-credit-records/action/getUserInfo")
        fun getUserInfo(@Body creditInfo:CreditInfo): Observable<BaseModel<UserInfo>>

        /**
         * Unlike getUserInfo, this is a GET driven by query parameters and yields only a Boolean.
         */
        @GET("platform-pay/[api_version]/pt/zhima-credit-records/action/userInfo")
        fun userInfo( @QueryMap params:MutableMap<String, Any>): Observable<BaseModel<Boolean>>
    }
}
