/*
 * Supplies Retrofit proxies for five interfaces from PlatformPayApiServer. Each method forwards
 * its interface's class literal to RetrofitManage.instance.createService and returns what comes
 * back, keeping no state in this object.
 */
package com.valdaren.api.provider

import com.valdaren.api.apiserver.PlatformPayApiServer
import com.valdaren.network.http.retrofit.RetrofitManage

object ProvidePlatformPayApiServer{

    fun provideNotifysServer():PlatformPayApiServer.NotifysServer{
        return RetrofitManage.instance.createService(PlatformPayApiServer.NotifysServer::class.java)
    }


    fun provideZhimaCreditRecordsServer():PlatformPayApiServer.ZhimaCreditRecordsServer{
        return RetrofitManage.instance.createService(PlatformPayApiServer.ZhimaCreditRecordsServer::class.java)
    }


    fun provideWithdrawInfosServer():PlatformPayApiServer.WithdrawInfosServer{
        return RetrofitManage.instance.createService(PlatformPayApiServer.WithdrawInfosServer::class.java)
    }


    /**
     * The method name matches the other provider objects, but this one yields
     * PlatformPayApiServer.HealthsServer, so the object the caller picks decides the type.
     */
    fun provideHealthsServer():PlatformPayApiServer.HealthsServer{
        return RetrofitManage.instance.createService(PlatformPayApiServer.HealthsServer::class.java)
    }


    fun providePayInfosServer():PlatformPayApiServer.PayInfosServer{
        return RetrofitManage.instance.createService(PlatformPayApiServer.PayInfosServer::class.java)
    }

 }
