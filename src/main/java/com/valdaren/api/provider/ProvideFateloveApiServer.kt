/*
 * Supplies Retrofit client proxies for the interfaces nested in FateloveApiServer, with one method
 * per interface. Every method passes that interface's class literal to
 * RetrofitManage.instance.createService and returns the result typed as the same interface, so
 * callers get a typed proxy without touching Retrofit themselves. The object has no fields, so
 * nothing is kept here between calls, and each call reads RetrofitManage.instance at the moment it
 * runs. Adding an endpoint group means declaring the interface in FateloveApiServer and adding a
 * matching method here that names the same interface in both its return type and its class
 * literal.
 */
package com.valdaren.api.provider

import com.valdaren.api.apiserver.FateloveApiServer
import com.valdaren.network.http.retrofit.RetrofitManage

/**
 * Being a Kotlin object, it has a single instance created on first access, and it holds no mutable
 * state of its own for callers to share.
 */
object ProvideFateloveApiServer{

    /**
     * The class literal passed to createService decides which interface the returned proxy
     * implements, so it must name the same interface as the declared return type.
     */
    fun provideAuthServer():FateloveApiServer.AuthServer{
        // createService is called again on every invocation, because this object does not remember
        // the proxy it handed out before.
        return  RetrofitManage.instance.createService(FateloveApiServer.AuthServer::class.java)
    }


    fun provideShellAccountLogsServer():FateloveApiServer.ShellAccountLogsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.ShellAccountLogsServer::class.java)
    }


    fun provideBlindDateReservationsServer():FateloveApiServer.BlindDateReservationsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.BlindDateReservationsServer::class.java)
    }


    fun provideUserAccountsServer():FateloveApiServer.UserAccountsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.UserAccountsServer::class.java)
    }


    fun provideUserAdminLogsServer():FateloveApiServer.UserAdminLogsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.UserAdminLogsServer::class.java)
    }


    fun provideWxMpsServer():FateloveApiServer.WxMpsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.WxMpsServer::class.java)
    }


    /**
     * The naming rule is still "provide" plus the interface's simple name, which is why the Get
     * prefix of GetStatusServer stays in the method name.
     */
    fun provideGetStatusServer():FateloveApiServer.GetStatusServer{
        return RetrofitManage.instance.createService(FateloveApiServer.GetStatusServer::class.java)
    }


    fun provideReservationPlansServer():FateloveApiServer.ReservationPlansServer{
        return RetrofitManage.instance.createService(FateloveApiServer.ReservationPlansServer::class.java)
    }


    fun provideMemberAuditsServer():FateloveApiServer.MemberAuditsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberAuditsServer::class.java)
    }


    fun provideFeedbackInfosServer():FateloveApiServer.FeedbackInfosServer{
        return RetrofitManage.instance.createService(FateloveApiServer.FeedbackInfosServer::class.java)
    }


    fun provideMemberRelationLikesServer():FateloveApiServer.MemberRelationLikesServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberRelationLikesServer::class.java)
    }


    fun provideMemberPhotosServer():FateloveApiServer.MemberPhotosServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberPhotosServer::class.java)
    }


    fun provideWithdrawalLogsServer():FateloveApiServer.WithdrawalLogsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.WithdrawalLogsServer::class.java)
    }


    fun provideInviteStatementsServer():FateloveApiServer.InviteStatementsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.InviteStatementsServer::class.java)
    }


    fun provideMemberShelveLogsServer():FateloveApiServer.MemberShelveLogsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberShelveLogsServer::class.java)
    }


    fun provideShellAccountsServer():FateloveApiServer.ShellAccountsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.ShellAccountsServer::class.java)
    }


    fun provideMemberAuditLogsServer():FateloveApiServer.MemberAuditLogsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberAuditLogsServer::class.java)
    }


    fun provideInfoOrdersServer():FateloveApiServer.InfoOrdersServer{
        return RetrofitManage.instance.createService(FateloveApiServer.InfoOrdersServer::class.java)
    }


    fun provideBannerInfosServer():FateloveApiServer.BannerInfosServer{
        return RetrofitManage.instance.createService(FateloveApiServer.BannerInfosServer::class.java)
    }


    fun provideExcelExportsServer():FateloveApiServer.ExcelExportsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.ExcelExportsServer::class.java)
    }


    fun provideWithdrawalAuditsServer():FateloveApiServer.WithdrawalAuditsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.WithdrawalAuditsServer::class.java)
    }


    fun provideShellRechargeOrdersServer():FateloveApiServer.ShellRechargeOrdersServer{
        return RetrofitManage.instance.createService(FateloveApiServer.ShellRechargeOrdersServer::class.java)
    }


    fun provideUserReportsServer():FateloveApiServer.UserReportsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.UserReportsServer::class.java)
    }


    fun provideMemberDataServer():FateloveApiServer.MemberDataServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberDataServer::class.java)
    }


    fun provideMemberPromotersServer():FateloveApiServer.MemberPromotersServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberPromotersServer::class.java)
    }


    fun provideOpenFlagServer():FateloveApiServer.OpenFlagServer{
        return RetrofitManage.instance.createService(FateloveApiServer.OpenFlagServer::class.java)
    }


    fun provideInviteFlagServer():FateloveApiServer.InviteFlagServer{
        return RetrofitManage.instance.createService(FateloveApiServer.InviteFlagServer::class.java)
    }


    /**
     * FateloveApiServer.HealthsServer is a different type from the HealthsServer interfaces of
     * PlatformImApiServer and PlatformPayApiServer, whose providers use this same method name, so
     * the receiving object decides which one a call gets.
     */
    fun provideHealthsServer():FateloveApiServer.HealthsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.HealthsServer::class.java)
    }


    fun provideUserThirdLoginsServer():FateloveApiServer.UserThirdLoginsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.UserThirdLoginsServer::class.java)
    }


    fun provideMemberDemandsServer():FateloveApiServer.MemberDemandsServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberDemandsServer::class.java)
    }


    /**
     * Callers that use this interface repeatedly can keep the returned reference rather than
     * calling again, since no method here stores what it returns.
     */
    fun provideMemberBasicInfosServer():FateloveApiServer.MemberBasicInfosServer{
        return RetrofitManage.instance.createService(FateloveApiServer.MemberBasicInfosServer::class.java)
    }

 }
