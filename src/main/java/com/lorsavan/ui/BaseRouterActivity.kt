/*
 * Turns EventBus navigation events into page operations for a React Native page stack. handlePush,
 * handleModal and handleRouterEvent route each event to the IRouter methods, which start
 * RNPageActivity, show or dismiss an RNModalProxy, or pop the fragment back stack. modalProxy is
 * shared by showModal, dismissModal and push, which reports whether a modal is open through the
 * "withmodal" extra. Results of pushed pages return through onActivityResult and are reposted as
 * HomePagePushResultEvent. tokenLose signals a logout and restarts HomeActivity, and refreshToken
 * hands the new token to the login service.
 */
package com.lorsavan.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.lorsavan.react.module.LoginCallModule
import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.activity.BaseActivity
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.network.http.EventBusRefreshToken
import com.valdaren.network.http.EventBusTokenLose
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ydk.core.Ydk
import ydk.navigation.Navigation
import ydk.navigation.event.HomePagePushResultEvent
import ydk.navigation.event.IEmitComponent
import ydk.navigation.page.RNModalProxy
import ydk.navigation.page.RNPageActivity
import ydk.navigation.react.IRouter
import ydk.navigation.react.ModalOptionsData
import ydk.navigation.react.NativePageLinker
import ydk.navigation.react.PushOptionsData
import ydk.navigation.react.RouterOptionsData

/**
 * 带后台Router的基类
 */
abstract class BaseRouterActivity<V : IBaseView, P : BasePresenter<V>> : BaseActivity<V, P>(), IRouter {

    /**
     * Only the most recent modal is held: a second showModal replaces the reference without
     * dismissing the first. It is written only inside runOnUiThread blocks, so showModal and
     * dismissModal change it in posting order.
     */
    private var modalProxy: RNModalProxy? = null

    //获取链接监听器
    fun getEventEmitter(): IEmitComponent? {
        // Can be null, so each caller checks the result before emitting.
        return Navigation.getNavigationProvider().providerEventEmitter()
    }

    override fun popTo(componentId: String?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePush(event: PushOptionsData) {
        // Native pages open at once and skip the debounce below, so they never update
        // lastPushTime.
        if (NativePageLinker.getInstance().isNativePages(this, event.componentName)) {
            NativePageLinker.getInstance().directOpen(this, event.componentName, event.props)
        } else {
            val time = System.currentTimeMillis()
            //防抖动
            if (time - lastPushTime > 600) {
                push(event.componentName, event.componentId, event.props)
                lastPushTime = time
            }
        }
    }

    private var lastPushTime: Long = 0
    /**
     * Marks the pushes whose results onActivityResult forwards.
     */
    private val REQUEST_CODE = 1002

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleModal(event: ModalOptionsData) {
        showModal(event.componentName, event.props)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRouterEvent(event: RouterOptionsData) {
        // Any other action string is ignored.
        when (event.action) {
            "pop" -> {
                pop(event.componentId)
            }
            "popToRoot" -> {
                // Missing props or a missing "index" key both fall back to the no-argument
                // popToRoot.
                if (event.props != null) {
                    if (event.props.hasKey("index")) {
                        popToRoot(event.props.getInt("index"))
                    } else {
                        popToRoot()
                    }
                } else {
                    popToRoot()
                }
            }
            "dismissModal" -> {
                dismissModal()
            }
            "setResult" -> {
                setResult(null, event.componentId, event.props)
            }
        }
    }

    override fun push(componentName: String?, componentId: String?, options: Bundle?) {
        val intent = Intent(this, RNPageActivity::class.java)
        intent.putExtra("Component", componentName)
        // True while a modal proxy is held.
        intent.putExtra("withmodal", if (modalProxy == null) false else true)
        // Extras from options are added after "Component" and "withmodal", so options keys with
        // the same names replace those values.
        intent.putExtras(options) //递传所有的参数
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun setResult(componentId: String?, targetComponentId: String?, data: ReadableMap?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results of this activity's own pushes are reposted. data!! requires every OK
        // result to carry an Intent. Everything else goes to the base class.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            EventBus.getDefault().post(HomePagePushResultEvent(data!!.extras))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun pop(componentId: String?) {
        Log.i(TAG, "xxx pop called")
        // The first back-stack entry is never popped: with one entry or none, nothing happens.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun popToRoot() {
        Navigation.popToRoot(this)
    }

    override fun popToRoot(tabIndex: Int?) {
        // A null index maps to tab 0.
        Navigation.popToRoot(this, tabIndex ?: 0)
    }

    override fun showModal(componentName: String?, options: ReadableMap?) {
        runOnUiThread {
            val params = if (options == null) Bundle() else Arguments.toBundle(options)
            // The id is the current time in milliseconds, so two modals shown in the same
            // millisecond get the same id.
            params!!.putString("componentId", "" + System.currentTimeMillis().toString())
            modalProxy = RNModalProxy(this, componentName, params)
            modalProxy!!.showModal()
        }
    }

    override fun dismissModal() {
        runOnUiThread {
            // Dismissing with no modal does nothing. Clearing the field afterwards makes the next
            // push report withmodal as false.
            if (modalProxy != null) {
                modalProxy!!.dismissModal()
                modalProxy = null
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenLose(event: EventBusTokenLose?) {
        // The steps run in order: notify the emitter, show a toast, emit "onLogOut" with the user
        // id, clear login data, then reopen HomeActivity on tab 0.
        val eventEmitter = getEventEmitter()
        if (eventEmitter != null) {
            eventEmitter.emitChangeLoginResult()
        }
        ToastUtils.showShort("您的登录状态已经过期")
        //触发登出成功(所有需要监听改变的地方都会接受到这个状态的改变)
        var userId: Long = 0
        val loginServ = DAOManager.getInstance().loginServ
        val loginInfo = loginServ?.loginAuthInfo
        // userId stays 0 when the service, the auth info or its id is missing, so "onLogOut" then
        // carries "0".
        if (loginServ != null && loginInfo != null && loginInfo.userId != null) userId = loginInfo.userId
        if (Ydk.getEventEmitter() != null) {
            Ydk.getEventEmitter().emit("onLogOut", userId.toString())
        }
        //清空登录数据
        LoginCallModule.loginOut()
        UiThreadUtil.runOnUiThread {
            val intent = Intent(Ydk.getApplicationContext(), HomeActivity::class.java)
            intent.putExtra("index", 0)
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Ydk.getApplicationContext().startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshToken(event: EventBusRefreshToken) {
        DAOManager.getInstance().loginServ.refreshToken(event.refreshTokenVo)
    }
}
