/*
 * Shows a full-screen bottom sheet of share targets in a four-column grid, and turns a tapped grid
 * position into a share call, a link copy or a report. Callers configure the popup through the
 * chainable setters, usually inside show's block, before it appears. A share call returns an
 * observable, which the shared observer subscribes to. Its results go to the stored callbacks, the
 * React promise and event tracking. Several fields carry state between these steps. mShareTo holds
 * the tapped position that the observer and track later read.
 */
package com.valdaren.module_ui.widget.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.valdaren.database.DAOManager
import com.valdaren.module_ui.R
import com.valdaren.module_ui.utils.GrowingIOUtil
import com.valdaren.module_ui.widget.popup.basepopup.BasePopupWindow
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.HashMap
import org.json.JSONObject
import ydk.core.Ydk
import ydk.navigation.Navigation
import ydk.share.ShareModel
import ydk.share.YdkShare

class SharePopupWindow(ctx: Context) : BasePopupWindow(ctx), View.OnClickListener {

    /**
     * Position of the last tapped grid item, read later by the observer callbacks and by track.
     */
    private var mShareTo: Int = 0

    private var mIsFromReact = false

    private var mPlatformType: String? = null

    /**
     * Promise set by promise(). A share result resolves or rejects it, and the position-5 branch
     * resolves it with null when the QR entry is shown.
     */
    private var mPromise: Promise? = null

    private var mShareModel: ShareModel? = null

    private var mYDKShare: YdkShare =
        Ydk.getModule(YdkShare::class.java)

    private val mShareRv: RecyclerView = contentView.findViewById(R.id.share_rv)

    private val mCancelTv: TextView = contentView.findViewById(R.id.share_tv_cancel)

    private lateinit var mAdapter: ShareAdapter

    private var mEventName = "";

    /**
     * Kept as one instance so shouldHideQRCode can test for it, insert it and remove it from
     * mData.
     */
    private val mQRShareData = ShareBean("二维码", R.mipmap.ic_share_qr_code)

    private lateinit var mData: ArrayList<ShareBean>

    private lateinit var mDataBottom: ArrayList<ShareBean>

    private var mShouldHideQRCode = false

    /**
     * Holds callbacks under the keys successCallback, cancelCallback and errorCallback, which
     * setShareCallback writes and nativeShareObserver reads.
     */
    private val mShareCallbacks: HashMap<String, (shareTo: Int) -> Unit> = HashMap()

    init {
        popupWindowFullScreen = true
        mData = arrayListOf(
            ShareBean("朋友圈", R.mipmap.ic_share_friend_circle),
            ShareBean("微信好友", R.mipmap.ic_share_wechat),
            ShareBean("QQ好友", R.mipmap.ic_share_qq),
            ShareBean("QQ空间", R.mipmap.ic_share_q_zone)
        )
        mDataBottom = arrayListOf(
            ShareBean("复制链接", R.mipmap.ic_share_link),
            ShareBean("举报", R.mipmap.ic_jubao)
        )
        // Starts with no QR entry in the list, which matches the six items built above.
        mShouldHideQRCode = true
        initRecyclerView()
        mCancelTv.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        // Adding the bottom items after the four platforms makes copy position 4 and report
        // position 5. The click handler's position numbers depend on this order.
        mData.addAll(mDataBottom)
        mAdapter = ShareAdapter(mData)
        // With four columns, the four platforms fill the first row and the remaining entries wrap
        // below.
        mShareRv.layoutManager = GridLayoutManager(mShareRv.context, 4,  GridLayoutManager.VERTICAL, false)
        mShareRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var observable: Observable<HashMap<*, *>>? = null
            mShareTo = position
            // Positions 0 to 3 start a platform share. The other positions act at once and leave
            // the observable null.
            when (position) {
                0 -> observable = mYDKShare.share(context, "weChatMoment", mShareModel)
                1 -> observable = mYDKShare.share(context, "weChat", mShareModel)
                2 -> observable = mYDKShare.share(context, "qq", mShareModel)
                3 -> observable = mYDKShare.share(context, "qZone", mShareModel)
                4 -> {
                    // With no share model or no url, an empty string is copied. The success toast
                    // still shows.
                    copyText(mShareModel?.url ?: "")
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).apply { show() }
                }
                5 -> {
                    // Index 5 is the report entry while the QR code is hidden
                    if (mShouldHideQRCode) {
                        report()
                    } else {
                        mPromise?.apply {
                            resolve(null)
                        }
                    }

                }
                // Position 6 exists only after shouldHideQRCode(false) has inserted the QR entry
                // at 5.
                6 -> report()
                else -> null
            }
            // A null observable skips subscription, so copy and report fire no callbacks, promise
            // result or tracking.
            if (mIsFromReact) {
                observable?.subscribe(nativeShareObserver)
            } else {
                observable?.subscribe(nativeShareObserver)
            }
            // The popup closes after every tap, including after a share has only been started. The
            // subscription is already in place.
            dismiss()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.share_tv_cancel) {
            dismiss()
        }
    }

    private val nativeShareObserver =
        object : Observer<HashMap<*, *>> {
            // An error whose message is exactly "cancel" counts as a user cancellation. Any other
            // error goes to the error callback. Tracking runs on both paths, and a React caller's
            // promise is rejected.
            override fun onError(e: Throwable) {
                mPromise?.reject(e)
                if (e is Exception && e.message == "cancel") {
                    mShareCallbacks["cancelCallback"]?.invoke(mShareTo)
                } else {
                    mShareCallbacks["errorCallback"]?.invoke(mShareTo)
                }
                track()
            }

            override fun onComplete() {
            }

            // Each emitted result fires the success callback and resolves a React caller's promise
            // with it. onComplete adds nothing.
            override fun onNext(t: HashMap<*, *>) {
                mPromise?.resolve(Arguments.makeNativeMap(t as Map<String, Any?>))
                mShareCallbacks["successCallback"]?.invoke(mShareTo)
                track()
            }

            override fun onSubscribe(d: Disposable) {
            }
        }

    /**
     * A logged-in user gets the report screen with type and kid taken from a CusShareModel's
     * reportModel. These fall back to empty strings when the model is another ShareModel type or
     * has no report data. Otherwise the login modal opens.
     */
    private fun report() {
        val loginServ = DAOManager.getInstance().loginServ
        if (loginServ.isLogin) {
            val bundle = Bundle()
            val customShareModel = mShareModel as? CusShareModel
            bundle.putString("type", customShareModel?.reportModel?.type ?: "")
            bundle.putString("kid", customShareModel?.reportModel?.kid ?: "")
            Navigation.openRNPage(context, "PlatformReportScreen", bundle)
        } else {
            Navigation.openRNModal(context, "Login", null)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.share_pop_up)
    }

    /**
     * Slides the sheet vertically from 1f to 0f. The dismiss animation reverses these values over
     * the same 360.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(
            1f,
            0f,
            360
        )
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(
            0f,
            1f,
            360
        )
    }

    /**
     * Runs the configuration block on this popup before showing it, so setters such as shareModel
     * and promise take effect for the first tap.
     */
    fun show(func: SharePopupWindow.() -> Unit): SharePopupWindow {
        func()
        showPopupWindow()
        return this
    }

    /**
     * Only non-null arguments are stored, so a null argument keeps any callback registered
     * earlier.
     */
    fun setShareCallback(
        success: ((shareTo: Int) -> Unit)? = null,
        cancel: ((shareTo: Int) -> Unit)? = null,
        error: ((shareTo: Int) -> Unit)? = null
    ): SharePopupWindow {
        success?.let { mShareCallbacks["successCallback"] = it }
        cancel?.let { mShareCallbacks["cancelCallback"] = it }
        error?.let { mShareCallbacks["errorCallback"] = it }
        return this
    }

    fun promise(promise: Promise): SharePopupWindow {
        mPromise = promise
        return this
    }

    fun platformType(platformType: String): SharePopupWindow {
        mPlatformType = platformType
        return this
    }

    fun shareModel(shareModel: ShareModel): SharePopupWindow {
        mShareModel = shareModel
        return this
    }

    /**
     * Sets the base class's outside-touch flag. It does not itself dismiss the popup.
     */
    fun dismissOnTouchOutside(dismiss: Boolean): SharePopupWindow {
        isOutSideDismiss = dismiss
        return this
    }

    fun from(isFromReact: Boolean): SharePopupWindow {
        mIsFromReact = isFromReact
        return this
    }

    /**
     * Hiding removes the QR entry only if present, and showing inserts it only if absent. Repeated
     * calls therefore never duplicate it. Index 5 puts it before the report entry, which moves
     * report to position 6.
     */
    fun shouldHideQRCode(hide: Boolean) {
        mShouldHideQRCode = hide
        if (mShouldHideQRCode && mData.contains(mQRShareData)) {
            mData.remove(mQRShareData)
        } else if (!mShouldHideQRCode && !mData.contains(mQRShareData)) {
            mData.add(5 ,mQRShareData)
        }

        // Refreshes the whole grid even when the list did not change.
        this.mAdapter.notifyDataSetChanged()
    }

    /**
     * An empty name turns tracking off, because track checks for a non-empty event name.
     */
    fun eventName(eventName: String) {
        this.mEventName = eventName
    }

    private fun copyText(text: String) {
        // Puts the text on the system clipboard as plain text, replacing whatever was there.
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.primaryClip = ClipData.newPlainText("", text)
    }

    /**
     * Sends one event per share result, with a share_to label picked from mShareTo. For example,
     * position 2 sends the third label, and a position outside 0 to 6 sends an empty string.
     */
    private fun track() {
        if (mEventName.isNotEmpty()) {
            GrowingIOUtil.track(
                mEventName, JSONObject().apply {
                    put(
                        "share_to",
                        when (mShareTo) {
                            0 -> {
                                "朋友圈"
                            }
                            1 -> {
                                "微信"
                            }
                            2 -> {
                                "QQ好友"
                            }
                            3 -> {
                                "QQ空间"
                            }
                            4 -> {
                                "微博"
                            }
                            5 -> {
                                "复制链接"
                            }
                            6 -> {
                                "二维码"
                            }
                            else -> {
                                ""
                            }

                        }
                    )
                })

        }
    }
}
