package com.valdaren.api.apiserver

import com.valdaren.api.entity.AliyunUserToken
import com.valdaren.api.entity.BlindDateDTO
import com.valdaren.api.entity.LiveActivityResult
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.LiveReconnectResult
import com.valdaren.api.entity.LiveTip
import com.valdaren.network.http.model.BaseModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 功能作用：im基础服务接口
 */
interface PlatformImApiServer{
    /**
     * 直播相关模块
     */
    interface LiveActivitysServer{
        /**
         * 即时创建房间通知
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/createRoom")
        fun createRoom(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveInviteResult>>
        /**
         * 即时取消
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/userCancel")
        fun userCancel(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveInviteResult>>
        /**
         * 即时同意
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/userAgree")
        fun userAgree(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveInviteResult>>
        /**
         * 退出房间
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/exit-room")
        fun exitRoom(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 模块开关
         */
        @GET("platform-im/[api_version]/live-activitys/action/openFlag")
        fun openFlag(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 创建预约活动
         */
        @POST("platform-im/[api_version]/live-activitys/action/createBespeakActivity")
        fun createBespeakActivity(@Body dto: BlindDateDTO):Observable<BaseModel<Boolean>>
        /**
         * 用户是否存在，是否可以被邀请
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/user-query")
        fun userQuery(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 根据房间号获取房间详情
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/query-room-detail")
        fun queryRoomDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveActivityResult>>
        /**
         * 用户上麦
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/user-to-seat")
        fun userToSeat(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveActivityResult>>
        /**
         * 创建即时房间
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/createNormalToken")
        fun createNormalToken(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<LiveActivityResult>>
        /**
         * 用户重连
         */
        @GET("platform-im/[api_version]/pt/live-activitys/action/user-reconnect")
        fun userReconnect():Observable<BaseModel<LiveReconnectResult>>
        /**
         * 用户举报
         */
        @GET("platform-im/[api_version]/live-activitys/action/user-report")
        fun userReport(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
    }

    /**
     * 直播TIP说明
     */
    interface LiveTipsServer{
        /**
         * 获取直播提示信息
         */
        @GET("platform-im/[api_version]/pt/live-tips/action/list")
        fun list():Observable<BaseModel<List<LiveTip>>>
    }

    /**
     * 健康检查
     */
    interface HealthsServer{
        /**
         * 健康检测
         */
        @GET("platform-im/[api_version]/pb/healths/action/check")
        fun check():Observable<BaseModel<Boolean>>
    }

    /**
     * 活动任务
     */
    interface ForloveActivitysServer{
        /**
         * 重启任务
         */
        @GET("platform-im/[api_version]/pt/forlove-activitys/action/restart-task")
        fun restartTask(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 开始任务
         */
        @GET("platform-im/[api_version]/pt/forlove-activitys/action/start-task")
        fun startTask(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 获取Token
         */
        @GET("platform-im/[api_version]/pt/forlove-activitys/action/createToken")
        fun createToken(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<AliyunUserToken>>
    }

}
