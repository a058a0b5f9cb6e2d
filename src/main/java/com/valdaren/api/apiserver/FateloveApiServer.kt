/*
 * Declares the Retrofit endpoints of the fatelove service, grouped into nested interfaces that
 * each cover one area of the backend. The outer interface has no methods of its own, so each
 * nested interface must be turned into a client separately, for example with retrofit.create on
 * that inner class. Every method returns an RxJava Observable wrapping BaseModel, so a Retrofit
 * RxJava2 call adapter must be registered, and no request is sent until the Observable is
 * subscribed. QueryMap parameters use JvmSuppressWildcards because Kotlin would otherwise emit a
 * wildcard value type that Retrofit rejects, and the literal "[api_version]" segment is not a
 * Retrofit {} placeholder.
 */
package com.valdaren.api.apiserver

import com.valdaren.api.entity.AuthTokenVO
import com.valdaren.api.entity.BannerInfo
import com.valdaren.api.entity.BindPushVO
import com.valdaren.api.entity.BlindDateReservation
import com.valdaren.api.entity.BlindDateReservationDTO
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.EditPasswordDTO
import com.valdaren.api.entity.ExcelExportRecord
import com.valdaren.api.entity.FeedbackInfo
import com.valdaren.api.entity.IndexSearchDTO
import com.valdaren.api.entity.InfoOrderSubmitDTO
import com.valdaren.api.entity.InviteStatement
import com.valdaren.api.entity.InviteStatementMonth
import com.valdaren.api.entity.InviteStatementVO
import com.valdaren.api.entity.KidRequest
import com.valdaren.api.entity.LoginVO
import com.valdaren.api.entity.LogoutDTO
import com.valdaren.api.entity.MarqueeInfo
import com.valdaren.api.entity.MemberAudit
import com.valdaren.api.entity.MemberAuditLog
import com.valdaren.api.entity.MemberBasicInfo
import com.valdaren.api.entity.MemberBasicInfoDTO
import com.valdaren.api.entity.MemberDemand
import com.valdaren.api.entity.MemberPhoto
import com.valdaren.api.entity.MemberShelveLog
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.MessageResource
import com.valdaren.api.entity.OutputPayVO
import com.valdaren.api.entity.PageList
import com.valdaren.api.entity.PageRequest
import com.valdaren.api.entity.PhoneCheckDTO
import com.valdaren.api.entity.PhoneVerifyDTO
import com.valdaren.api.entity.PhotoUpload
import com.valdaren.api.entity.RegisterDTO
import com.valdaren.api.entity.ReservationPlan
import com.valdaren.api.entity.ReservationTimeVO
import com.valdaren.api.entity.ResetPasswordDTO
import com.valdaren.api.entity.SearchEsInfoVO
import com.valdaren.api.entity.ShellAccountLog
import com.valdaren.api.entity.ShellOrderPrePayDTO
import com.valdaren.api.entity.ShellValueVO
import com.valdaren.api.entity.ThirdLoginVO
import com.valdaren.api.entity.TouristRegisterDTO
import com.valdaren.api.entity.UserAdminLog
import com.valdaren.api.entity.UserReport
import com.valdaren.api.entity.UserShellAccountVO
import com.valdaren.api.entity.WithdrawalAuditsApplyDTO
import com.valdaren.api.entity.WithdrawalLog
import com.valdaren.api.entity.WithdrawalRecordVO
import com.valdaren.api.entity.WxJsapiSignature
import com.valdaren.network.http.model.BaseModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * 功能作用：api
 */
interface FateloveApiServer{
    /**
     * 鉴权模块
     */
    interface AuthServer{
        /**
         * 刷新token
         */
        @POST("fatelove/[api_version]/pb/auth/action/refreshToken")
        fun refreshToken(@Body authTokenVO: AuthTokenVO): Observable<BaseModel<AuthTokenVO>>
    }

    /**
     *  健康监测
     */
    interface HealthsServer{
        /**
         * 服务健康检测
         */
        @GET("fatelove/[api_version]/pb/healths/action/check")
        fun check(): Observable<BaseModel<Boolean>>
    }

    /**
     * banner模块
     */
    interface BannerInfosServer{
        /**
         * 查询Banner数据
         */
        @GET("fatelove/[api_version]/pb/banner-infos/action/list-by-position")
        fun listByPosition(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseModel<List<BannerInfo>>>
        /**
         * banner点击
         * @param kidRequest<Long> id
         */
        @POST("fatelove/[api_version]/pb/banner-infos/action/click")
        fun click(@Body kidRequest: KidRequest<Long>): Observable<BaseModel<Boolean>>
    }

    /**
     *轮播信息
     */
    interface MemberPromotersServer{
        /**
         * 获取轮播信息
         */
        @GET("fatelove/[api_version]/pb/member-promoters/action/getMarqueeInfo")
        fun getMarqueeInfo():Observable<BaseModel<List<MarqueeInfo>>>
    }

    /**
     * 用户账号
     */
    interface UserAccountsServer{
        /**
         *  绑定极光ID
         */
        @POST("fatelove/[api_version]/pt/user-accounts/action/bindJpushId")
        fun bindJpushId(@Body bindPushVO: BindPushVO):Observable<BaseModel<Boolean>>

        /**
         * 退出登录
         */
        @POST("fatelove/[api_version]/pt/user-accounts/action/logout")
        fun logout(@Body dto: LogoutDTO):Observable<BaseModel<Boolean>>
        /**
         * 查询该用户是否是游客
         */
        @GET("fatelove/[api_version]/user-accounts/action/getTouristFlag")
        fun getTouristFlag():Observable<BaseModel<Double>>
        /**
         * 查询该用户是否已经设置过支付密码
         */
        @GET("fatelove/[api_version]/pt/user-accounts/action/getPayPwdFlag")
        fun getPayPwdFlag():Observable<BaseModel<Double>>
        /**
         * 游客转为微缘用户
         */
        @PUT("fatelove/[api_version]/pt/user-accounts/action/bindingPhoneForTourist")
        fun bindingPhoneForTourist(@Body dto: PhoneVerifyDTO): Observable<BaseModel<LoginVO>>
        /**
         * 修改支付密码
         */
        @PUT("fatelove/[api_version]/pt/user-accounts/action/editPayPassword")
        fun editPayPassword(@Body dto: EditPasswordDTO): Observable<BaseModel<Boolean>>
        /**
         * 忘记支付密码
         */
        @POST("fatelove/[api_version]/pt/user-accounts/action/resetPayPassword")
        fun resetPayPassword(@Body dto: ResetPasswordDTO): Observable<BaseModel<Boolean>>
        /**
         * 通过手机号验证码登录
         */
        @POST("fatelove/[api_version]/pb/user-accounts/action/registerOrLoginByPhone")
        fun registerOrLoginByPhone(@Body dto:RegisterDTO):Observable<BaseModel<LoginVO>>
        /**
         * 账号密码登录
         */
        @POST("fatelove/[api_version]/pb/user-accounts/action/loginByPhone")
        fun loginByPhone(@Body dto: RegisterDTO):Observable<BaseModel<LoginVO>>
        /**
         * 游客注册
         */
        @POST("fatelove/[api_version]/pb/user-accounts/action/registerOrLoginForTourist")
        fun registerOrLoginForTourist(@Body dto: TouristRegisterDTO):Observable<BaseModel<LoginVO>>
    }

    /**
     * 意见反馈
     */
    interface FeedbackInfosServer{
        /**
         * 意见反馈发送
         */
        @POST("fatelove/[api_version]/pt/feedback-infos/action/send-feedback")
        fun sendFeedback(@Body feedbackInfo: FeedbackInfo):Observable<BaseModel<Boolean>>
    }

    /**
     * 游客模式开关
     */
    interface OpenFlagServer{
        /**
         * 获取游客模式开关
         */
        @GET("fatelove/[api_version]/pb/tourist/open-flag")
        fun get(): Observable<BaseModel<Boolean>>
    }

    /**
     * 图片视频上传
     */
    interface MemberPhotosServer{
        /**
         * 删除图片
         */
        @POST("fatelove/[api_version]/pt/member-photos/action/delete")
        fun delete(@Body photoUploadList:List<PhotoUpload>):Observable<BaseModel<Boolean>>
        /**
         * 展示图片
         */
        @GET("fatelove/[api_version]/pt/member-photos/action/list-page")
        fun listPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseModel<PageList<MemberPhoto>>>
        /**
         * 上传图片
         */
        @POST("fatelove/[api_version]/pt/member-photos/action/upload")
        fun upload(@Body photoUploadList:List<PhotoUpload>):Observable<BaseModel<Boolean>>
        /**
         * 图片列表
         */
        @GET("fatelove/[api_version]/pt/member-photos/action/photo-page")
        fun photoPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberPhoto>>>
    }

    /**
     * 图片视频审核
     */
    interface MemberAuditsServer{
        /**
         * 图片视频审核列表
         */
        @GET("fatelove/[api_version]/pt/member-audits/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberAudit>>>
    }

    /**
     * 审核记录
     */
    interface MemberAuditLogsServer{
        /**
         * 审核记录列表
         */
        @GET("fatelove/[api_version]/pt/member-audit-logs/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberAuditLog>>>
    }

    /**
     * 用户交易记录
     */
    interface WithdrawalLogsServer{
        /**
         * 用户提现记录（交易记录）
         */
        @GET("fatelove/[api_version]/pt/withdrawal-logs/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<WithdrawalLog>>>
    }

    /**
     * 上架记录
     */
    interface MemberShelveLogsServer{
        /**
         * 上架记录查询
         */
        @GET("fatelove/[api_version]/pt/member-shelve-logs/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberShelveLog>>>
    }

    /**
     * 邀请账单
     */
    interface InviteStatementsServer{
        /**
         * 邀请账单数量
         */
        @POST("fatelove/[api_version]/pt/invite-statements/action/last-month-simple")
        fun lastMonthSimple():Observable<BaseModel<InviteStatementMonth>>

        /**
         * 邀请账单列表
         */
        @POST("fatelove/[api_version]/pt/invite-statements/action/last-month-detail")
        fun lastMonthDetail(@Body pageRequest: PageRequest<InviteStatement>):Observable<BaseModel<PageList<InviteStatementVO>>>
    }

    /**
     * 用户列表
     */
    interface MemberDataServer{
        /**
         * 用户筛选
         */
        @POST("fatelove/[api_version]/pb/member-data/action/search")
        fun search(@Body dto: IndexSearchDTO):Observable<BaseModel<PageList<SearchEsInfoVO>>>
    }

    /**
     * 钱包账户
     */
    interface ShellAccountsServer{
        /**
         * 用户总贝壳
         */
        @GET("fatelove/[api_version]/pt/shell-accounts/action/getAllAvaliableNum")
        fun getAllAvaliableNum():Observable<BaseModel<UserShellAccountVO>>
        /**
         * 用户当前可消费贝壳累计
         */
        @GET("fatelove/[api_version]/pt/shell-accounts/action/getConsumptiveAvaliableNum")
        fun getConsumptiveAvaliableNum():Observable<BaseModel<Long>>
        /**
         * 用户当前可提现贝壳累计
         */
        @GET("fatelove/[api_version]/pt/shell-accounts/action/getIncomeAvaliableNum")
        fun getIncomeAvaliableNum():Observable<BaseModel<Long>>
    }

    /**
     * 收支记录
     */
    interface ShellAccountLogsServer{
        /**
         * 用户收入记录
         */
        @PUT("fatelove/[api_version]/pt/shell-account-logs/action/incomeListPage")
        fun incomeListPage(@Body pageRequest: PageRequest<ShellAccountLog>):Observable<BaseModel<PageList<ShellAccountLog>>>
        /**
         * 用户支出记录
         */
        @PUT("fatelove/[api_version]/pt/shell-account-logs/action/consumptiveListPage")
        fun consumptiveListPage(@Body pageRequest: PageRequest<ShellAccountLog>):Observable<BaseModel<PageList<ShellAccountLog>>>
    }

    /**
     * 创建预约
     */
    interface BlindDateReservationsServer{
        /**
         * 获取创建预约金额
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/getPayMoney")
        fun getPayMoney():Observable<BaseModel<String>>
        /**
         * 创建预约订单
         */
        @POST("fatelove/[api_version]/pt/blind-date-reservations/action/createReservationOrder")
        fun createReservationOrder(@Body dto: BlindDateReservationDTO):Observable<BaseModel<OutputPayVO>>
        /**
         * APP预约详情
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/getBlindDateReservationByIdApp")
        fun getBlindDateReservationByIdApp(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):Observable<BaseModel<BlindDateReservationVO>>
        /**
         * 改变预约接收状态
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/changeReceiveStatus")
        fun changeReceiveStatus(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 后台，用户预约人列表
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<BlindDateReservation>>>
        /**
         * 我的预约列表
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/myReservationList")
        fun myReservationList(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<BlindDateReservationVO>>>
        /**
         * 预约我的列表
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/reservationMeList")
        fun reservationMeList(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<BlindDateReservationVO>>>
        /**
         * 获取预约时间信息
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/getReservationTimeInfo")
        fun getReservationTimeInfo(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<List<ReservationTimeVO>>>
        /**
         * 获取预约信息
         */
        @GET("fatelove/[api_version]/pt/blind-date-reservations/action/getReservationInfo")
        fun getReservationInfo(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<BlindDateReservationVO>>
    }

    /**
     * 查询订单是否付款
     */
    interface GetStatusServer{
        /**
         * 查询订单是否付款
         */
        @GET("fatelove/[api_version]/pt/reservation-orders/getStatus")
        fun get(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Double>>
    }

    /**
     * 邀请模块是否开启
     */
    interface InviteFlagServer{
        /**
         * 查询开启邀请注册
         */
        @GET("fatelove/[api_version]/pb/invite/invite-flag")
        fun get():Observable<BaseModel<Double>>
    }

    /**
     * 线下约会
     */
    interface ReservationPlansServer{
        /**
         * 发布约会
         */
        @POST("fatelove/[api_version]/pt/reservation-plans/action/send-reservation")
        fun sendReservation(@Body reservationPlan: ReservationPlan):Observable<BaseModel<Boolean>>

        /**
         * 约会列表
         */
        @GET("fatelove/[api_version]/pt/reservation-plans/action/list-reservation")
        fun listReservation():Observable<BaseModel<List<ReservationPlan>>>
    }

    /**
     * 取贝壳记录
     */
    interface WithdrawalAuditsServer{
        /**
         * 取贝壳申请
         */
        @POST("fatelove/[api_version]/pt/withdrawal-audits/action/withdrawalAuditsApply")
        fun withdrawalAuditsApply(@Body withdrawalAuditsApplyDTO: WithdrawalAuditsApplyDTO):Observable<BaseModel<Boolean>>
        /**
         * 查询是否申请过提现
         */
        @GET("fatelove/[api_version]/pt/withdrawal-audits/action/hasWithdrawalOnce")
        fun hasWithdrawalOnce():Observable<BaseModel<Boolean>>
        /**
         * 获取费率
         */
        @GET("fatelove/[api_version]/pt/withdrawal-audits/action/getRate")
        fun getRate():Observable<BaseModel<Double>>
        /**
         * 取贝壳记录
         */
        @GET("fatelove/[api_version]/pt/withdrawal-audits/action/withdrawalRecordList")
        fun withdrawalRecordList(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<WithdrawalRecordVO>>>
    }

    /**
     * 充值贝壳
     */
    interface ShellRechargeOrdersServer{
        /**
         * 查询所有贝壳类型
         */
        @GET("fatelove/[api_version]/pt/shell-recharge-orders/action/getAllShellValue")
        fun getAllShellValue():Observable<BaseModel<List<ShellValueVO>>>
        /**
         * 创建充值贝壳订单
         */
        @POST("fatelove/[api_version]/pt/shell-recharge-orders/action/create")
        fun create(@Body shellOrderPrePayDTO: ShellOrderPrePayDTO):Observable<BaseModel<OutputPayVO>>
    }

    /**
     * 付费详情信息
     */
    interface InfoOrdersServer{
        /**
         * 查询查看详情订单状态
         */
        @GET("fatelove/[api_version]/pt/info-orders/action/getStatus")
        fun getStatus(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Double>>
        /**
         * 创建查看详情订单
         */
        @POST("fatelove/[api_version]/pt/info-orders/action/create")
        fun create(@Body dto: InfoOrderSubmitDTO):Observable<BaseModel<OutputPayVO>>
    }

    /**
     * 管理员操作记录
     */
    interface UserAdminLogsServer{
        /**
         * 用户操作记录
         */
        @GET("fatelove/[api_version]/pt/user-admin-logs/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<UserAdminLog>>>
    }

    /**
     * 喜欢模块
     */
    interface MemberRelationLikesServer{
        /**
         * 喜欢列表
         */
        @GET("fatelove/[api_version]/pt/member-relation-likes/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<SearchEsInfoVO>>>
        /**
         * 我被查看的记录
         */
        @GET("fatelove/[api_version]/pt/member-relation-likes/action/listViewMeHistory")
        fun listViewMeHistory(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MessageResource>>>
        /**
         * 喜欢
         */
        @GET("fatelove/[api_version]/pt/member-relation-likes/action/like")
        fun like(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
    }

    /**
     * 第三方登录
     */
    interface UserThirdLoginsServer{
        /**
         * 微信扫码登录获取回调
         */
        @GET("fatelove/[api_version]/pb/user-third-logins/action/wxWebAuthCallback")
        fun wxWebAuthCallback(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * 微信扫码验证手机号
         */
        @POST("fatelove/[api_version]/pt/user-third-logins/action/wxweb-binding-phone")
        fun wxwebBindingPhone(@Body dto: PhoneVerifyDTO):Observable<BaseModel<ThirdLoginVO>>
        /**
         * 查询该登录手机号是否注册过
         */
        @POST("fatelove/[api_version]/pt/user-third-logins/action/checkLoginPhone")
        fun checkLoginPhone(@Body dto:PhoneCheckDTO):Observable<BaseModel<Boolean>>

    }

    /**
     * 导出记录模块
     */
    interface ExcelExportsServer{
        /**
         * 导出数据
         */
        @POST("fatelove/[api_version]/pt/excel-exports/action/export")
        fun export(@Body excelExportRecord: ExcelExportRecord):Observable<BaseModel<Boolean>>
    }

    /**
     * Holds a single GET that asks the service for a WeChat JS-SDK signature, parsed into
     * BaseModel wrapping WxJsapiSignature. Each entry of the caller's map becomes a query
     * parameter, with its value sent in string form. An empty map sends the request with no query
     * string, and the call still needs a subscription before anything goes out.
     */
    interface WxMpsServer{
        /**
         * 微信JS-SDK签名
         */
        @GET("fatelove/[api_version]/pb/wx-mps/action/jsapi-signature")
        fun jsapiSignature(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<WxJsapiSignature>>
    }

    /**
     * 用户基本信息
     */
    interface MemberBasicInfosServer{
        /**
         * 上传照片
         */
        @PUT("fatelove/[api_version]/pt/member-basic-infos/action/upload-photo")
        fun uploadPhoto(@Body dto: PhotoUpload):Observable<BaseModel<Boolean>>
        /**
         * 按用户ID批量获取基本信息
         */
        @POST("fatelove/[api_version]/member-basic-infos/action/feign-list")
        fun feignList(@Body dto: List<Long>):Observable<BaseModel<Map<Long,MemberBasicInfo>>>
        /**
         * 填写个人信息
         */
        @PUT("fatelove/[api_version]/pt/member-basic-infos/action/init-edit")
        fun initEdit(@Body dto: MemberBasicInfoDTO):Observable<BaseModel<Boolean>>
        /**
         * 编辑个人信息
         */
        @PUT("fatelove/[api_version]/pt/member-basic-infos/action/edit")
        fun edit(@Body dto: MemberBasicInfoDTO):Observable<BaseModel<Boolean>>
        /**
         * 详情进度
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/data-progress")
        fun dataProgress():Observable<BaseModel<Double>>
        /**
         * 会员购买记录
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/member-buy-list")
        fun memberBuyList(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberVO>>>
        /**
         * 用户详情
         */
        @GET("fatelove/[api_version]/pb/member-basic-infos/action/member-detail")
        fun memberDetail(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<MemberVO>>
        /**
         * 查看推送
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/view-push")
        fun viewPush(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<Boolean>>
        /**
         * admin端，根据userid获取个人信息
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/member-detail-by-userId")
        fun memberDetailByUserId(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<MemberVO>>
        /**
         * 用户基本信息列表
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberBasicInfo>>>
        /**
         * 获取用户基本信息
         */
        @GET("fatelove/[api_version]/member-basic-infos/action/feign-detail")
        fun feignDetail():Observable<BaseModel<MemberBasicInfo>>
        /**
         * 自己的详情
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/member-detail-me")
        fun memberDetailMe():Observable<BaseModel<MemberVO>>
        /**
         * 个人主页
         */
        @GET("fatelove/[api_version]/pt/member-basic-infos/action/member-home")
        fun memberHome():Observable<BaseModel<MemberVO>>
    }

    /**
     * 需求模块
     */
    interface MemberDemandsServer{
        /**
         * 需求列表
         */
        @GET("fatelove/[api_version]/pt/member-demands/action/list-page")
        fun listPage(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<PageList<MemberDemand>>>
        /**
         * 需求审核
         */
        @PUT("fatelove/[api_version]/pt/member-demands/action/audit")
        fun audit(@Body dto: MemberDemand):Observable<BaseModel<Boolean>>
        /**
         * 自己的需求最新一条
         */
        @GET("fatelove/[api_version]/pt/member-demands/action/detail-show")
        fun detailShow():Observable<BaseModel<MemberDemand>>
    }

    /**
     * 用户举报模块
     */
    interface UserReportsServer{
        /**
         * 详情
         */
        @GET("fatelove/[api_version]/pt/user-reports/action/detail")
        fun detail(@QueryMap params: Map<String,@JvmSuppressWildcards Any>):Observable<BaseModel<UserReport>>
        /**
         * 创建举报记录
         */
        @POST("fatelove/[api_version]/pt/user-reports/action/create")
        fun create(@Body dto: UserReport):Observable<BaseModel<Boolean>>
    }

}
