package com.lorsavan.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.jiguang.plugins.push.common.NotificationCacheManager
import cn.jiguang.plugins.push.common.NotificationSignalObservable
import cn.jiguang.plugins.push.models.MessageTypeEnum
import cn.jiguang.plugins.push.models.NotificationItem
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent
import com.lorsavan.R
import com.lorsavan.react.module.LoginCallModule
import com.lorsavan.ui.home.HomeCustomTabEntity
import com.lorsavan.ui.home.HomePagerAdapter
import com.lorsavan.ui.mine.MineFragment
import com.lorsavan.ui.presenter.HomePresenter
import com.lorsavan.ui.views.IHomeView
import com.lorsavan.ui.views.IMessageView
import com.valdaren.admire.widget.LiveMsgPopupVO
import com.valdaren.admire.widget.PopupUtil
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.LiveReconnectResult
import com.valdaren.api.entity.TokenResult
import com.valdaren.api.entity.UserResult
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.notification.ResourceData
import com.valdaren.live.LiveActivity
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.model.HomeViewModel
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.utils.GrowingIOUtil
import com.valdaren.module_ui.utils.LogUtil
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.module_ui.utils.extensions.ACTION_BAR_HEIGHT
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.utils.extensions.STATUS_BAR_HEIGHT
import com.valdaren.module_ui.widget.newbie_guide.NewbieGuide
import com.valdaren.module_ui.widget.newbie_guide.core.Controller
import com.valdaren.module_ui.widget.newbie_guide.listener.OnGuideChangedListener
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage
import com.valdaren.module_ui.widget.newbie_guide.model.HighLight
import com.valdaren.module_ui.widget.newbie_guide.model.RelativeGuide
import com.valdaren.module_ui.widget.tablayout.CommonTabLayout
import com.valdaren.module_ui.widget.tablayout.listener.CustomTabEntity
import com.valdaren.module_ui.widget.tablayout.listener.OnTabSelectListener
import com.valdaren.mqtt.MqttEngine
import com.valdaren.mqtt.engine.ConnectionStatus
import com.valdaren.mqtt.listenter.RequestCallbackWrapper
import com.valdaren.network.http.HttpClient
import com.valdaren.network.http.model.RefreshTokenVo
import com.valdaren.network.http.token.HttpHeader
import com.valdaren.network.http.token.TokenCache
import com.valdaren.network.http.token.TokenIllegalStateException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import org.eclipse.paho.client.mqttv3.MqttSecurityException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ydk.core.utils.DensityUtils
import ydk.navigation.Navigation
import ydk.navigation.react.NativePageLinker

/**
 * 首页
 */
class HomeActivity : WithUpdateCheckActivity<IHomeView, HomePresenter>(), IHomeView {

    val mainViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.main_view_pager) }
    val tabLayout: CommonTabLayout by lazy { findViewById<CommonTabLayout>(R.id.tab_layout) }
    private var mCurrentIndex: Int = 0

    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private var splashingAdsShowing: Boolean = false // 现在欢迎页广告是否展示中

    private lateinit var homePagerAdapter: HomePagerAdapter

    override fun getLayout(): Int {
        return R.layout.activity_home
    }

    override fun getThis(): IHomeView {
        return this
    }

    override fun initData() {
        tryParseSchema(intent)
    }

    override fun initView() {
        // Only the presence of a "splash_ads" bundle in the launch extras is checked, not its
        // contents.
        intent.extras?.let {
            if (it.getBundle("splash_ads") != null) {
                splashingAdsShowing = true
            }
        }

        initViewPager()
        loginMqtt()
        completeMember()
        liveReconnect()

        // While the splash ad is showing, the update check and the newbie guide are skipped. The
        // view pager, MQTT login, member completion and live reconnect above still run.
        if (splashingAdsShowing) {
            return
        }
        checkUpdate()
        showGuide()
    }

    /**
     * 完善资料
     */
    private fun completeMember() {
        val loginServ = DAOManager.getInstance().loginServ

        if (loginServ.isLogin) {
            // A logged-in user whose member profile is incomplete is logged out. Otherwise the
            // profile is refreshed in the background, and an empty result or an error leaves the
            // stored member unchanged.
            if (!DAOManager.getInstance().loginServ.completeMember()) {
                LoginCallModule.loginOut()
            } else {
                mPresenter.memberDetailMe().subscribe(
                    Consumer {
                        if (!it.isNullOrEmpty()) {
                            DAOManager.getInstance().loginServ.updateMember(it)
                        }
                    },
                    Consumer {

                    })
            }
        }
    }

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)

        homeViewModel.getBarStatus().observe(this, Observer {
            it?.let { barStatus ->
                if (barStatus.isImmersion()) {
                    immersionBar(barStatus.isDark())
                } else {
                    normalBar()
                }
            }
        })
    }

    private fun immersionBar(isLightMode: Boolean) {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, isLightMode)
    }

    private fun normalBar() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
    }

    private val StartScanForRequestCode = 0x1000

    private fun initViewPager() {
        val tabsName = mPresenter.getTabTitles()
        val iconSelectIds = mPresenter.getIconSelectIds()
        val iconUnselectIds = mPresenter.getIconUnselectIds()

        val tabEntities = ArrayList<CustomTabEntity>()
        for ((i, s) in tabsName.withIndex()) {
            val selectId = iconSelectIds[i]
            val unselectId = iconUnselectIds[i]
            tabEntities.add(HomeCustomTabEntity(s, selectId, unselectId))
        }

        //设置缓存页面
        mainViewPager.offscreenPageLimit = tabsName.size
        // 设置ViewPager
        homePagerAdapter = HomePagerAdapter(supportFragmentManager)
        mainViewPager.adapter = homePagerAdapter
        tabLayout.setTabData(tabEntities)
        tabLayout.currentTab
        //监听Tab选择
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                // Opening tab 1 marks every meeting notification as read, then recomputes both
                // badges.
                if (position == 1) {//聚合
                    NotificationCacheManager.getInstance()
                        .markAsReadByType(MessageTypeEnum.FATELOVE_MEETING.type)
                    initUnread()
                }

                // The requested position is stored before the login check. When a login change
                // event later reports a login, that handler switches to this tab.
                mCurrentIndex = position
                val loginServ = DAOManager.getInstance().loginServ

                // Tab 0 is open to everyone. Any other tab opens the login modal, tagged with the
                // tab it came from, and the tab highlight snaps back to the page that is still
                // shown.
                if (!loginServ.isLogin && position != 0) {//未登录
                    val bundle = Bundle()
                    if (position == 1) {
                        bundle.putString("loginFrom", "meet")//相遇
                    } else if (position == 2) { //Tab_消息
                        bundle.putString("loginFrom", "message")
                    } else {//我的
                        bundle.putString("loginFrom", "mine")
                    }
                    RNUtil.openRNModal(this@HomeActivity, "LoginScreen", bundle)
                    tabLayout.currentTab = mainViewPager.currentItem
                    return
                }

                mainViewPager.setCurrentItem(position, false)

                GrowingIOUtil.track(getGrowingIOParam(position))
            }

            override fun onTabReselect(position: Int) {
                GrowingIOUtil.track(getGrowingIOParam(position))
            }
        })


        // Every observer on the shared notification observable is removed first, so only the one
        // below receives signals.
        NotificationSignalObservable.getInstance().unregisterAll()
        NotificationSignalObservable.getInstance().registerObserver(object :
            NotificationSignalObservable.SimpleSignalObserver() {
            override fun onReceiveNotification(item: NotificationItem?) {
                // Notifications are ignored while logged out. Badges and popups are only touched
                // on the UI thread.
                if (mPresenter.isLogin()) {
                    UiThreadUtil.runOnUiThread(Runnable {//在主线程运行,UI线程
                        item?.let {
                            // A waiting-to-receive notification carries ResourceData as JSON.
                            // Missing fields become empty strings in the popup. The popup goes on
                            // the current navigation activity, or on this one when that is not an
                            // Activity.
                            if (it.resourceType == NotificationItem.ResourceType.WAIT_RECIVED) {
                                val data = Gson().fromJson<ResourceData>(
                                    it.resource,
                                    ResourceData::class.java
                                )

                                val popVo = LiveMsgPopupVO(
                                    data?.userNickName ?: "",
                                    data?.userImg ?: "",
                                    data?.userId?.toString() ?: "",
                                    data?.kid?.toString() ?: ""
                                )
                                UiThreadUtil.runOnUiThread {
                                    val currentActivity: Activity =
                                        Navigation.getCurrentActivity() as? Activity
                                            ?: this@HomeActivity

                                    PopupUtil.showLiveMsgPopupView(currentActivity, popVo)
                                }
                            }
                        }

                        item?.let {
                            if (it.messageType == MessageTypeEnum.FATELOVE_MEETING) {//聚合
                                val num: Int =
                                    NotificationCacheManager.getInstance()
                                        .getUnreadCountByType(MessageTypeEnum.FATELOVE_MEETING.type)
                                tabLayout.showMsg(1, num)
                            } else {
                                //eg 消息tab,缓存获取所有状态数-聚合
                                val fatelove =
                                    NotificationCacheManager.getInstance()
                                        .getUnreadCountByType(MessageTypeEnum.FATELOVE_MEETING.type)
                                val msg = NotificationCacheManager.getInstance().getUnreadCount()

                                // The message badge counts every unread item except meetings, and
                                // never goes below zero. With 9 unread and 3 meetings it shows 6.
                                // With 5 unread and 7 meetings it shows 0.
                                tabLayout.showMsg(2, (msg - fatelove).coerceAtLeast(0))
                            }
                            // The Message tab lists every notification, so it takes each new one.
                            (homePagerAdapter.getItem(2) as IMessageView).refreshUnreadDot(
                                NotificationCacheManager.getInstance().getUnreadCountByType(it.messageType.type),
                                it.messageType.type
                            )
                        }
                    })
                }
            }

            override fun initUnread() {
                this@HomeActivity.initUnread()
            }

            override fun onUnreadChange() {
                this@HomeActivity.initUnread()
            }

        })

        initUnread()
    }

    /**
     * Badge 1 shows meeting unread count, and badge 2 shows the rest. Both are cleared when logged
     * out.
     */
    fun initUnread() {
        if (mPresenter.isLogin()) {
            val fatelove =
                NotificationCacheManager.getInstance()
                    .getUnreadCountByType(MessageTypeEnum.FATELOVE_MEETING.type)
            val msg = NotificationCacheManager.getInstance().getUnreadCount()

            tabLayout.showMsg(1, fatelove)
            tabLayout.showMsg(2, (msg - fatelove).coerceAtLeast(0))
        } else {
            tabLayout.showMsg(1, 0)
            tabLayout.showMsg(2, 0)
        }
    }

    override fun getPresent(): HomePresenter {
        return HomePresenter()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragmentArray = homePagerAdapter.fragmentArray
            // The page on screen gets the back key first. The activity only handles it when
            // onKeyBack returns false.
            val fragment = fragmentArray[mainViewPager.currentItem] as BaseTabFragment<*, *>
            if (fragment is BaseTabFragment && fragment.onKeyBack()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private var goToAPPSettings = false

    override fun onResume() {
        super.onResume()

        if (goToAPPSettings) {
            goToAPPSettings = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped. The Mine page's request codes are forwarded to
        // the page at index 3.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        //分享
        if (requestCode == MineFragment.REQUEST_RN_PAGE || requestCode == MineFragment.REQUEST_CHOOSE_PHOTO) {
            //取到我的界面，处理分享回调
            homePagerAdapter.getItem(3).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onUpgradePassed() {
        Log.i(TAG, "upgrade pass call")

        mPresenter.dataProgress().subscribe(Consumer {
            it?.apply {
                // The completion popup only appears while data progress is below 100. Errors are
                // swallowed.
                if (it < 100) {
                    PopupUtil.showCompleteDataPopupView(this@HomeActivity, it)
                }
            }
        }, Consumer {

        })
    }

    override fun onNewIntent(intent: Intent?) {
        // VdsAgent is notified before the superclass handles the new intent.
        VdsAgent.onNewIntent(this, intent)
        super.onNewIntent(intent)

        intent?.apply {
            // An "index" extra of 0 or more moves both the pager and the tab bar to that page. The
            // default -1 leaves them alone.
            val tabIndex = this.getIntExtra("index", -1)
            //跳转到指定页
            if (tabIndex >= 0) {
                mainViewPager.setCurrentItem(tabIndex, false)
                tabLayout.currentTab = tabIndex
            }
        }

        // The remembered tab is reset to 0, so a later login lands on the first tab rather than
        // one requested earlier.
        mCurrentIndex = 0
        tryParseSchema(intent)
    }

    override fun setResult(componentId: String?, targetComponentId: String?, data: ReadableMap?) {
    }

    /**
     * 尝试解析路由
     */
    private fun tryParseSchema(intent: Intent?) {
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                NativePageLinker.getInstance().open(this, "pointspay", uri)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun loginChange(event: LoginChangeEvent) {
        // Only events of this type are handled. Code 1001 is a login, 1003 is a logout, and badges
        // are recomputed for any code.
        if (event.type == "com.nutritionplan.login.change") {
            if (1001 == event.code) {// 登录
                tabLayout.currentTab = mCurrentIndex
                mainViewPager.setCurrentItem(mCurrentIndex, false)

                /** 登录成功 mqtt connect */
                loginMqtt()
                liveReconnect()
            } else if (1003 == event.code) {// 登出
                /** 登出 mqtt disconnect */
                loginOutMqtt()
            }
            initUnread()
        }
    }

    /** Mqtt */
    fun loginMqtt() {
        if (DAOManager.getInstance().loginServ.isLogin) {

            // An existing connection returns early, so the connect call and the observer
            // attachments below are skipped.
            if (MqttEngine.getMQttService().isConnected()) {
                return
            }

            val loginAuthInfo = DAOManager.getInstance().loginServ.getLoginAuthInfo()
            val token = loginAuthInfo.getToken()
            val userId = loginAuthInfo.getUserId()
            MqttEngine.getMQttService()
                .connect(token, userId.toString(), object : RequestCallbackWrapper<Boolean>() {
                    // Every connect result is routed through requestCallbackWrapper, which handles
                    // token renewal and retries.
                    override fun onResult(code: Int, result: Boolean?, throwable: Throwable?) {
                        requestCallbackWrapper.onResult(code, result, throwable)
                    }
                })

            //监听连接状态
            MqttEngine.getMQttService().attachOnlineStatusObserve("app_home",
                object : com.valdaren.mqtt.listenter.Observer<ConnectionStatus> {
                    override fun onEvent(connectionStatus: ConnectionStatus?) {
                        when {
                            // An authentication failure is reported as code 401 with an
                            // MqttSecurityException. That makes the wrapper renew the token
                            // instead of reconnecting straight away.
                            ConnectionStatus.AYUTHFAILED == connectionStatus -> {
                                LogUtil.e("ConnectionStatus.AYUTHFAILED ")
                                requestCallbackWrapper.onFailed(
                                    401,
                                    MqttSecurityException(401)
                                )
                            }
                        }
                    }
                })

            //监听消息
            MqttEngine.getMQttService()
                .attachMqttMessageObserve("app_home", object : com.valdaren.mqtt.listenter.Observer<List<String>> {
                    override fun onEvent(data: List<String>?) {
                        mPresenter.onMqttMsg(data)
                    }
                })
        }
    }

    private var requestCallbackWrapper = object : RequestCallbackWrapper<Boolean?>() {
        override fun onResult(code: Int, result: Boolean?, throwable: Throwable?) {
            // Only codes 500 and 401 are acted on. A security exception triggers a token renewal,
            // and any other throwable reconnects at once. Other codes are ignored.
            if (code == 500 || code == 401) {
                if (throwable is MqttSecurityException) {
                    Observable.create(
                        ObservableOnSubscribe<RefreshTokenVo> {
                            try {
                                val model =
                                    HttpClient.getHttpConfiguration().renewToken()!!
                                // A renewal response code of "1000" ends the session, as does an
                                // empty token or refresh token. Any exception during renewal,
                                // including a null response, is turned into the same
                                // TokenIllegalStateException.
                                if ("1000" == model.code) {
                                    it.onError(
                                        TokenIllegalStateException(
                                            model.msg,
                                            "1000"
                                        )
                                    )
                                    return@ObservableOnSubscribe
                                } else {
                                    val data = model.data
                                    if (TextUtils.isEmpty(data.getToken()) || TextUtils.isEmpty(
                                            data.getRefreshToken()
                                        )
                                    ) {
                                        it.onError(
                                            TokenIllegalStateException(
                                                "登录信息过期",
                                                "1000"
                                            )
                                        )
                                        return@ObservableOnSubscribe
                                    } else {
                                        it.onNext(data)
                                        it.onComplete()
                                        return@ObservableOnSubscribe
                                    }
                                }
                            } catch (e: Exception) {
                                it.onError(
                                    TokenIllegalStateException(
                                        "登录信息过期",
                                        "1000"
                                    )
                                )
                                return@ObservableOnSubscribe
                            }
                        })
                        .compose(bindToLifecycle())
                        .compose(applySchedulers())
                        .subscribe(Consumer {
                            // The renewed tokens update both the header cache and the stored login
                            // before MQTT reconnects. The reconnect happens on the subscriber's
                            // scheduler, and the subscription is bound to this activity's
                            // lifecycle.
                            val token = it.token
                            val refreshToken = it.refreshToken
                            val httpHeader = HttpHeader(token, refreshToken)
                            TokenCache.refreshToken(httpHeader)
                            DAOManager.getInstance().loginServ.refreshToken(it);
                            loginMqtt()
                        }, Consumer {
                            // Only a TokenIllegalStateException logs the user out. HomeActivity is
                            // then restarted from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK. Other errors are dropped.
                            if (it is TokenIllegalStateException) {
                                LoginCallModule.loginOut()

                                UiThreadUtil.runOnUiThread(Runnable {
                                    val intent = Intent(
                                        this@HomeActivity.applicationContext,
                                        HomeActivity::class.java
                                    )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    this@HomeActivity.applicationContext.startActivity(intent)
                                })
                            }
                        })
                } else {
                    loginMqtt()
                }
            }
        }
    }

    private fun loginOutMqtt() {
        MqttEngine.getMQttService().disconnect()
    }

    /**
     * 如果上次用户没有完全关闭直播间，尝试重连
     */
    private fun liveReconnect() {
        if (mPresenter.isLogin()) {
            // The reconnect request runs 2000 ms later on the UI thread, and only when logged in.
            UiThreadUtil.runOnUiThread({
                mPresenter.userReconnect()
            }, 2000)
        }
    }

    /** MQTT消息回调
     * 用户被邀请进入直播间
     */
    override fun onUserInviteRoom(msgContent: String) {
        val current = Navigation.getCurrentActivity()
        // Invitations are ignored while a LiveActivity is in front. A message without a bespeakId
        // opens nothing.
        if (current is LiveActivity) {
            return
        }
        val result = GsonUtils.fromJson(msgContent, LiveInviteResult::class.java)
        val bespeakId = result?.activityInfo?.bespeakId
        val fromUser = result?.fromUser
        bespeakId?.let {
            LiveActivity.start(this, LiveActivity.TYPE_JOIN_APPLY, bespeakId, fromUser)
        }
    }

    /**
     * 用户按返回，直播间没完全退出，点击重连重新进入直播间
     * 房间类型 1 主播重连进入房间 2 观众重连进入房间
     */
    override fun onUserReconnectSuccess(result: LiveReconnectResult) {
        val type = result.reconnectType
        // Reconnect type 1 enters as host with the host user and mode TYPE_JOIN_APPLY. Type 2 enters
        // as guest with the guest user and mode TYPE_JOIN_CALLING. Any other type does nothing.
        if (type == 1 || type == 2) {
            val result = result.activityResult
            val bespeakId: String? = result?.activityInfo?.bespeakId
            var userResult: UserResult? = null
            var tokenResult: TokenResult? = result?.userToken
            var mType = -1
            if (type == 1) {
                userResult = result?.hostUser
                mType = LiveActivity.TYPE_JOIN_APPLY
            } else if (type == 2) {
                userResult = result?.guestUser
                mType = LiveActivity.TYPE_JOIN_CALLING
            }
            // Nothing is started when the activity result has no bespeakId. The final true flags
            // the start as a reconnect.
            bespeakId?.let {
                LiveActivity.start(
                    this,
                    mType,
                    it,
                    userResult,
                    tokenResult,
                    true
                )
            }
        }
    }

    private fun showGuide() {
        val outRect = RectF(0f, 0f, SCREEN_WIDTH().toFloat(), STATUS_BAR_HEIGHT() + ACTION_BAR_HEIGHT(this))

        // The tab bar's first child is taken to be the LinearLayout holding the tab views. The
        // guide highlights tabs 0 and 1, with 10 dp rounded corners.
        val viewGroup = tabLayout.getChildAt(0) as LinearLayout
        // The "admire_guide1" label with alwaysShow(false) lets the guide library decide whether
        // this guide has already been seen.
        NewbieGuide.with(this)
            .setLabel("admire_guide1")
            .alwaysShow(false)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onRemoved(controller: Controller) {

                }

                override fun onShowed(controller: Controller) {
                }
            })
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        viewGroup.getChildAt(0),
                        HighLight.Shape.ROUND_RECTANGLE,
                        DensityUtils.dip2px(this, 10f),
                        0,
                        RelativeGuide(R.layout.layout_guidance_page_1, Gravity.TOP)
                    )
                    .setEverywhereCancelable(true)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        viewGroup.getChildAt(1),
                        HighLight.Shape.ROUND_RECTANGLE,
                        DensityUtils.dip2px(this, 10f),
                        0,
                        RelativeGuide(R.layout.layout_guide_meet_page1, Gravity.TOP)
                    )
                    .setEverywhereCancelable(true)
            )
            .build().show()
    }

    /**
     * Each tab position maps to its tracking event name. Positions outside 0 to 3 give an empty
     * string.
     */
    private fun getGrowingIOParam(position: Int): String{
        return when(position){
            0 -> "lorsavan_tab_like"
            1 -> "lorsavan_tab_meet"
            2 -> "lorsavan_tab_message"
            3 -> "lorsavan_tab_mine"
            else -> ""
        }
    }
}
