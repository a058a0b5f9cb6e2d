/*
 * Supplies Retrofit proxies for four interfaces from PlatformImApiServer; each method forwards its
 * interface's class literal to RetrofitManage.instance.createService and returns the result under
 * that interface type.
 */
package com.valdaren.api.provider

import com.valdaren.api.apiserver.PlatformImApiServer
import com.valdaren.network.http.retrofit.RetrofitManage

object ProvidePlatformImApiServer{

    fun provideForloveActivitysServer():PlatformImApiServer.ForloveActivitysServer{
        return RetrofitManage.instance.createService(PlatformImApiServer.ForloveActivitysServer::class.java)
    }


    fun provideLiveActivitysServer():PlatformImApiServer.LiveActivitysServer{
        return RetrofitManage.instance.createService(PlatformImApiServer.LiveActivitysServer::class.java)
    }


    fun provideLiveTipsServer():PlatformImApiServer.LiveTipsServer{
        return RetrofitManage.instance.createService(PlatformImApiServer.LiveTipsServer::class.java)
    }


    /**
     * This returns PlatformImApiServer.HealthsServer, not the same-named interface served by the
     * other provider objects.
     */
    fun provideHealthsServer():PlatformImApiServer.HealthsServer{
        return RetrofitManage.instance.createService(PlatformImApiServer.HealthsServer::class.java)
    }

 }
