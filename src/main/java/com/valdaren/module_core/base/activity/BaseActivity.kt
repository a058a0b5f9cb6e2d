/*
 * A base for MVP activities. onCreate builds the presenter, sets the layout, wraps it in a
 * StateView for loading, empty and retry screens, attaches the view and registers with EventBus,
 * then calls the subclass hooks in a fixed order. Presenters report back through the IBaseView
 * methods here. These switch the StateView and, through an optional ViewProvider, stop
 * pull-to-refresh or fail load-more on list adapters. onDestroy undoes the EventBus registration
 * and closes any loading dialog.
 */
package com.valdaren.module_core.base.activity

import android.content.res.AssetManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.valdaren.module_core.base.IBaseView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.extensions.findColor
import com.valdaren.module_core.model.EventItem
import com.valdaren.module_ui.LoadingJuHuaDialog
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.stateview.StateView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ydk.navigation.react.IComponent

abstract class BaseActivity<V : IBaseView, P : BasePresenter<V>> : RxAppCompatActivity(),
    IBaseView, IComponent {

    val TAG = this.javaClass.simpleName
    private lateinit var mStateView: StateView
    lateinit var mPresenter: P

    /**
     * Set by subclasses that show lists. showCommonError uses it to reach the refresh layout and
     * adapters, and without it only loadType 1 is handled.
     */
    protected var mViewProvider: ViewProvider? = null
    private var mLoadingDialog: LoadingJuHuaDialog? = null

    interface ViewProvider {
        fun adapter(): Array<BaseQuickAdapter<*, *>>
        fun refreshLayout(): SwipeRefreshLayout
    }


    protected abstract fun initData()

    protected abstract fun getLayout(): Int

    /**
     * 初始化数据增加p层方便调用
     */
    protected abstract fun getPresent(): P

    /**
     *绑定view
     */
    protected abstract fun getThis(): V


    protected abstract fun initView()

    /**
     * This is true only while onCreate runs its hooks, so showLoading shows the full-screen
     * loading state only when it is called synchronously during the first load.
     */
    private var mIsFirstEnter: Boolean = true

    open fun loadData() {

    }

    /**
     * The presenter is created before super.onCreate. The layout is set before StateView.inject
     * wraps it, and setBack runs after setContentView so rl_back can be found. loadData comes
     * after initView so the views exist when it runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = getPresent()
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        mStateView = StateView.inject(this, true)
        mPresenter.attachView(getThis())
        // Registration is balanced by unregister in onDestroy; handleEvent carries the @Subscribe
        // annotation EventBus looks for.
        EventBus.getDefault().register(this)
        setBack()
        initData()
        initStatusBar()
        initView()
        loadData()
        mIsFirstEnter = false
    }

    /**
     * Sets a white status bar with dark icons and pushes the first child of the content view down
     * by the status bar height. Subclasses can override this.
     */
    protected open fun initStatusBar() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        val contentView = findViewById<View>(android.R.id.content)
        val group = if (contentView is ViewGroup) contentView else null
        val mChildView = group?.getChildAt(0)
        if (mChildView != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(mChildView)
        }
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun <K> showResponse(`object`: K, loadType: Int) {

    }

    override fun showEmpty(type: Int, text: String) {
        val status = mStateView.showEmpty()
        val mErrorImg = status.findViewById<ImageView>(R.id.empty_iv_type_of)
        val mErrorText = status.findViewById<TextView>(R.id.base_empty_tv_text)
        // Types 0, 1 and 3 set a fixed image and text and ignore text. Type 4 uses the passed text
        // and the COLOR_EFEFEF background. Any other type shows the empty view with its layout's
        // own image and text.
        when (type) {

            0 -> {
                mErrorImg.setImageResource(R.mipmap.wushuju)
                mErrorText.text = "暂无相关数据"

            }

            1 -> {
                mErrorImg.setImageResource(R.mipmap.wushuju)
                mErrorText.text = "暂无内容~"

            }

            3 -> {
                mErrorImg.setImageResource(R.mipmap.wupinglun)
                mErrorText.text = "暂无评论"
            }

            4 -> {
                mErrorImg.setImageResource(R.mipmap.wushuju)
                mErrorText.text = text
                status.setBackgroundColor(findColor(R.color.COLOR_EFEFEF))
            }
        }
    }


    override fun showError(throwable: Throwable, flag: Int) {

    }

    override fun showError(throwable: Throwable) {
    }


    /**
     * 通用异常处理
     * 1 数据加载失败重试视图
     * 2 加载更多失败
     * 3 结束下拉刷新
     */
    override fun showCommonError(exception: BaseException, loadType: Int) {
        if (mViewProvider != null) {
            val adapterList = mViewProvider!!.adapter()
            val refreshLayout = mViewProvider!!.refreshLayout()

            // For example, with a provider, loadType 2 calls loadMoreFail only on adapters whose
            // isLoading is true, so the other adapters keep their state.
            when (loadType) {
                3 -> if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                }
                2 -> if (adapterList.isNotEmpty()) {
                    for (baseQuickAdapter in adapterList) {
                        if (baseQuickAdapter.isLoading) {
                            baseQuickAdapter.loadMoreFail()
                        }
                    }
                }

                1 -> showRetry(exception.error_msg, exception.error_code)
                else -> {
                }
            }
        } else {
            if (loadType == 1) {
                showRetry(exception.error_msg, exception.error_code)
            }
        }

    }

    /**
     * show retryView
     *
     * @param msg retry hint
     * @param code error code
     */
    fun showRetry(msg: String?, code: String) {
            // Posted to the StateView's queue so it runs after the current main-thread work.
            // Tapping retry calls loadData again.
            mStateView.post {
                val status = mStateView.showRetry()
                val mErrorText = status.findViewById<TextView>(R.id.base_tv_retry_text)
                mErrorText.text = msg
                mStateView.setOnRetryClickListener { loadData() }
            }
    }

    fun retryClick() {

    }

    fun setTitle(title: String) {
        val titleTV = this.findViewById<TextView>(R.id.tv_title)
        titleTV.text = title
    }


    fun setBack() {
        try {
            // If the layout has no rl_back, the lookup yields null and setOnClickListener throws.
            // The empty catch ignores that, so screens without a back button still open.
            val back = this.findViewById<RelativeLayout>(R.id.rl_back)
            back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }

            })
        } catch (e: Exception) {
        }

    }

    override fun showLoading() {
        if (mIsFirstEnter) {
            mStateView.showLoading()
        }
    }

    override fun dismissLoading() {
        // Keeps an empty view in place if showEmpty ran during loading, instead of replacing it
        // with content.
        if (!mStateView.isEmptyShowing) {
            mStateView.showContent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleEvent(eventItem: EventItem) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        hideJuHuaLoading()
    }

    /**
     * On API 21 and 22 this returns the AssetManager from resources; every other version uses the
     * default.
     */
    override fun getAssets(): AssetManager {
        // Android 5.x 上使用 resources 的 AssetManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resources.assets
        } else {
            super.getAssets()
        }

    }

    /**
     * Ends a subscription at the lifecycle event opposite to the one where it was made, for
     * example onDestroy for onCreate.
     */
    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun getComponentId(): String {
        return componentId
    }

    override fun getRNComponentName(): String {
        return this.javaClass.simpleName
    }

    fun showJuHuaLoading(string: String) {
        // Any open dialog is dismissed first so only one is referenced. hideJuHuaLoading does
        // nothing when none is open.
        hideJuHuaLoading()
        mLoadingDialog = LoadingJuHuaDialog(this).showDialog {
            loadingText(string)
        }
    }

    fun hideJuHuaLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * componentId is set once, from the current time in milliseconds, when the companion is first
     * loaded. It is shared by every BaseActivity in the process, so getComponentId returns the
     * same value for all of them.
     */
    companion object {

        // RN id
        var componentId: String = System.currentTimeMillis().toString()
    }

}
