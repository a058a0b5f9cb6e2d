/*
 * Backs the profile screen: it fetches the member's own details, shell-account balances, a photo
 * page and an invite flag, and hands each result or error to the attached view, tagged with one of
 * the companion request codes. The menu rows are kept in memory, and the first two get their
 * subtitles rewritten from the balance reply before the view is told. Picked pictures go through
 * one upload per image, and each upload fills its own slot in a shared URL list. Two atomic
 * counters, shared by every batch, decide when all uploads are in, so the list is sent once to the
 * photo upload endpoint; both counters are then reset.
 */
package com.lorsavan.ui.presenter

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lorsavan.R
import com.lorsavan.ui.views.IMineView
import com.valdaren.admire.adapter.getEducationBackgroundStr
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.PhotoUpload
import com.valdaren.api.entity.UserShellAccountVO
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applyIOSchedulers
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.common.utils.formatPrice
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.network.io.entity.UploadInfo
import com.valdaren.network.io.service.OssUploadService
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger
import ydk.react.ArgumentsUtils

class MinePresenter : BasePresenter<IMineView>() {

    /**
     * Number of images expected in the current batch. The public uploadToOss adds to it, a publish
     * raises it by one more to block a repeat, and a publish reply or any upload failure sets it
     * back to 0.
     */
    private var mTotalImageCount = AtomicInteger(0)
    /**
     * Number of uploads that reported completion; the object also serves as the lock for the
     * compare-and-publish step.
     */
    private var mUploadSuccessCount = AtomicInteger(0)

    /**
     * Sample member converted by ArgumentsUtils.toWritableMap once, when the presenter is created.
     */
    val sampleMemberMap = ArgumentsUtils.toWritableMap(
        MemberVO(
            gender = 2,
            avatar = "https://cdn-test.example/pointspay/image/ios/20209223372036854775807/5FF510A1-C24F-4F28-8A4E-203EFA6D72FD.jpg?w=828&h=1104",
            kid = "765055400574976"
        )
    )

    /**
     * Menu rows in display order. updateItemData writes balances by position 0 and 1, so
     * reordering would put the amounts under the wrong titles. Only those two rows start with
     * showSub true.
     */
    private var initItemData = arrayListOf(
        MineItemData(
            R.mipmap.ic_yuanbei,
            "我的缘贝",
            "",
            true,
            "MyWalletScreen",
            Bundle().apply {
                // Extra values sent along with the wallet row's route.
                putString("from", "mine")
            }),
        MineItemData(
            R.mipmap.ic_yuandou,
            "我的缘豆",
            "",
            true,
            "MyYuanDouScreen"
        ),
        MineItemData(R.mipmap.ic_mine_invite, "有奖邀请单身嘉宾", "", false, "invite"),
        MineItemData(R.mipmap.ic_jiabingziliao, "我查看过的嘉宾资料", "", false, "GuestListActivity"),
        MineItemData(R.mipmap.ic_customer, "联系客服", "", false, "customer"),
        MineItemData(R.mipmap.ic_setting, "设置", "", false, "SettingScreen")
    )

    /**
     * Returns the live list, not a copy, so holders see the subtitles that updateItemData
     * rewrites.
     */
    fun getItemData(): ArrayList<MineItemData> = initItemData

    /**
     * A null balance leaves the rows untouched. Missing amounts count as "0". toInt throws on a
     * string like "12.5"; getBalance catches that and reports it under GET_BALANCE.
     */
    fun updateItemData(balance: UserShellAccountVO?) {
        if (balance == null) {
            return
        }

        val consumeBalance = (balance.consumeAvaliavleBalance ?: "0").toInt()
        val incomeBalance = (balance.incomeAvaliavleBalance ?: "0").toInt()

        // subTitle is a var, so the rows are changed in place and newList holds the same objects.
        val newList = initItemData.mapIndexed { index, item ->

            when (index) {
                0 -> {
                    // A result of exactly "0" is shown as "0.00"; any other string from
                    // formatPrice passes through unchanged.
                    item.subTitle = formatPrice(consumeBalance.toDouble()).let {
                        if (it == "0") {
                            "0.00"
                        } else {
                            it
                        }
                    }
                }
                // Same rule for the second row, using the income balance.
                1 -> item.subTitle = formatPrice(incomeBalance.toDouble()).let {
                    if (it == "0") {
                        "0.00"
                    } else {
                        it
                    }
                }
            }

            item
        }

        // Clearing first loses nothing, because mapIndexed already copied the row references into
        // newList; the list keeps its identity for getItemData callers.
        initItemData.clear()
        initItemData.addAll(newList)
    }

    /**
     * The memberDetailMe result is unwrapped from Optional and passed, possibly null, to the view
     * under GET_MY_INFO.
     */
    fun getMyInfo() {
        ProvideFateloveApiServer.provideMemberBasicInfosServer()
            .memberDetailMe()
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        // The generic part of the cast is unchecked. A value that is not an
                        // Optional throws ClassCastException, which goes to onError instead of
                        // escaping the stream.
                        val optional = t as Optional<MemberVO?>
                        mRealView?.showResponse(optional.get(), GET_MY_INFO)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors that are already BaseException are passed on as they are; all others
                    // go through handleError first.
                    val exception = if (e is BaseException) e else e.handleError()
                    mRealView?.showError(exception, GET_MY_INFO)
                }
            })
    }

    /**
     * Falls back to a fixed placeholder when getEducationBackgroundStr returns null.
     */
    fun getEducationInfo(edu: Int?): String {
        return (getEducationBackgroundStr(edu) ?: "暂无")
    }

    fun getPhotoStatusInstruction(member: MemberVO): String {
        var photoDesc = ""
        // Status 1 gives an in-review notice and 2 gives no text. Status 3 gives a rejection
        // notice with the reason appended, or nothing appended if the reason is missing. Any other
        // value, or a missing audit record, also returns an empty string.
        when (member.memberAuditVO?.photoVerifyStatus) {
            1 -> {
                photoDesc = "你有照片正在审核中…"

            }
            2 -> photoDesc = ""
            3 -> photoDesc = "照片审核未通过：${member.memberAuditVO?.photoReason ?: ""}"
        }
        return photoDesc
    }

    fun getPortraitStatusInstruction(member: MemberVO): String {
        var portraitDesc = ""
        // Same mapping for the avatar: 1 and 3 give short labels, and the rejection label is split
        // over two lines by \n. Status 2, other values and a missing audit record give an empty
        // string.
        when (member.memberAuditVO?.avatarVerifyStatus) {
            1 -> portraitDesc = "审核中"
            2 -> portraitDesc = ""
            3 -> portraitDesc = "审核\n未通过"
        }
        return portraitDesc
    }

    fun getBalance() {
        ProvideFateloveApiServer.provideShellAccountsServer().getAllAvaliableNum()
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val optional = t as Optional<UserShellAccountVO?>
                        // Rows are rewritten before showResponse, so the view can redraw from
                        // getItemData at once. If updateItemData throws, the view gets GET_BALANCE
                        // as an error instead.
                        updateItemData(optional.get())
                        mRealView?.showResponse(optional.get(), GET_BALANCE)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                    mRealView?.showError(exception, GET_BALANCE)
                }
            })
    }

    fun getPhotos() {
        // Requests only the first page, up to 60 photos; no later page is requested here.
        val params = HashMap<String, Int>()
        params.put("pageNo", 1)
        params.put("pageSize", 60)
        ProvideFateloveApiServer.provideMemberPhotosServer().photoPage(params)
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val optional = t as Optional<*>
                        // The payload is passed on untyped, so the view must know what photoPage
                        // yields for GET_PHOTOS.
                        mRealView?.showResponse(optional.get(), GET_PHOTOS)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                    mRealView?.showError(exception, GET_PHOTOS)
                }
            })
    }

    /**
     * Entry point for a picker result: shows loading, reads the selected media on an IO thread,
     * then starts one upload per item. A null or empty result adds 0 to the total and starts no
     * upload.
     */
    fun uploadToOss(data: Intent?) {
        mRealView?.showLoading()
        // Captured outside the observable so every per-image upload below shares one service
        // instance.
        var ossService: OssUploadService? = null
        Observable.create<List<LocalMedia>> {
            // Created when the observable runs, before it emits, so ossService!! in onNext is
            // non-null.
            ossService = OssUploadService()
            it.onNext(
                PictureSelector.obtainMultipleResult(
                    data
                ) ?: arrayListOf()
            )
            it.onComplete()
        }.compose(applyIOSchedulers())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val medias = t as List<LocalMedia>
                        val signUri = StringBuilder()
                        // Counts add up across calls and are cleared after startPublish replies
                        // or an upload fails. If one upload never reports completion, success
                        // never equals total and nothing is published.
                        mTotalImageCount.addAndGet(medias.size)
                        // one empty slot per picture, filled in by index as uploads finish
                        val imageUrls = ArrayList<String>()
                        for (media in medias) {
                            imageUrls.add("")
                        }
                        // Each call subscribes on its own, so uploads may finish in any order; the
                        // index keeps each URL at its picker position.
                        medias.mapIndexed { index, localMedia ->
                            uploadToOss(ossService!!, localMedia, index, imageUrls, signUri)
                        }

                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                }
            })
    }

    private fun uploadToOss(
        ossService: OssUploadService,
        localMedia: LocalMedia,
        index: Int,
        imageUrls: ArrayList<String>,
        signUri: StringBuilder
    ) {
        // Uploads the compressed file when the picker made one, else the original path. Emissions
        // not yet completed are dropped by the filter, so only finished uploads count.
        ossService.upload(if (localMedia.isCompressed) localMedia.compressPath else localMedia.path)
            .filter { it.isCompleted }
            .compose(applyIOSchedulers())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val response = t as UploadInfo
                        // An index outside the list skips storing the URL, but the upload still
                        // counts as a success below.
                        if (imageUrls.size > index && index >= 0) {
                            // Width and height are appended as query parameters. For example,
                            // a?x=1 becomes a?x=1&w=800&h=600, and b becomes b?w=800&h=600.
                            val imageUri = if (response.url.contains("?")) {
                                "${response.url}&w=${response.width}&h=${response.height}"
                            } else {
                                "${response.url}?w=${response.width}&h=${response.height}"
                            }
                            imageUrls.set(index, imageUri)
                        }

                        // The success count goes up only once this URL is in its slot, and the
                        // equality check and the total bump run under the same lock, so two
                        // callbacks that finish at once cannot both publish, nor publish early.
                        synchronized(mUploadSuccessCount) {
                            mUploadSuccessCount.incrementAndGet()
                            // If a failure has reset both counters, a later success makes success
                            // 1 while total is 0, and the total check stops a publish.
                            if (mUploadSuccessCount.get() != 0 && mTotalImageCount.get() != 0 && mUploadSuccessCount.get() == mTotalImageCount.get()) {
                                // Empty slots are dropped, so only filled URLs are sent; with
                                // every index in range, that is the whole batch.
                                var images: List<PhotoUpload> = imageUrls.filter { img ->
                                    !img.isEmpty()
                                }.map {
                                    PhotoUpload(photo = it)
                                }
                                // Bumping the total past the success count makes the equality
                                // check above fail for any later callback, so the batch is
                                // published only once. With 3 images, success reaches 3 and equals
                                // total 3, then total becomes 4. Both counters return to 0 when
                                // startPublish gets a reply or an upload fails.
                                mTotalImageCount.incrementAndGet()
                                startPublish(images)
                            }
                        }
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                // One failed image ends the count for the whole batch: both counters go to 0, so
                // later successes from the same batch cannot match the total, and nothing is
                // published.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                    LogUtils.eTag("publish_trends", "index:$index :failed")
                    mTotalImageCount.set(0)
                    mUploadSuccessCount.set(0)
                    mRealView?.dismissLoading()
                    mRealView?.showError(exception, UPLOAD_IMAGE)
                }
            })
    }

    /**
     * Sends the collected URLs to the photo upload endpoint. The view gets this same list under
     * UPLOAD_IMAGE only when the reply is true.
     */
    private fun startPublish(photos: List<PhotoUpload>) {
        ProvideFateloveApiServer.provideMemberPhotosServer().upload(photos)
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val isSuccess = t as Optional<Boolean?>
                        mRealView?.dismissLoading()
                        // A false or null reply is reported under UPLOAD_IMAGE as an error
                        // carrying a bare NullPointerException.
                        if (isSuccess.get() == true) {
                            mRealView?.showResponse(photos, UPLOAD_IMAGE)
                        } else {
                            mRealView?.showError(NullPointerException(), UPLOAD_IMAGE)
                        }
                        // Counters are reset after any reply so the next batch starts from 0.
                        // Until this runs, the bumped total keeps every later upload from
                        // publishing.
                        mTotalImageCount.set(0)
                        mUploadSuccessCount.set(0)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                    mRealView?.dismissLoading()
                    mRealView?.showError(exception, UPLOAD_IMAGE)
                    mTotalImageCount.set(0)
                    mUploadSuccessCount.set(0)
                }
            })
    }

    /**
     * Fetches the invite flag and passes its payload to the view under GET_INVITE_BANNER.
     */
    fun getInviteInfo() {
        ProvideFateloveApiServer.provideInviteFlagServer().get()
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    try {
                        val optional = t as Optional<*>
                        mRealView?.showResponse(optional.get(), GET_INVITE_BANNER)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val exception = if (e is BaseException) e else e.handleError()
                }
            })
    }

    /**
     * One menu row: icon resource, title, subtitle and whether to show it, plus a route name and
     * an optional Bundle. subTitle and showSub are mutable so rows can be updated in place.
     */
    data class MineItemData(
        val iconRes: Int,
        val title: String,
        var subTitle: String,
        var showSub: Boolean,
        val route: String,
        val bundle: Bundle? = null
    )

    /**
     * Request codes passed with each showResponse and showError, so the view can tell which call a
     * result belongs to; the five values are distinct.
     */
    companion object {
        const val GET_MY_INFO = 0x00010001
        const val UPLOAD_IMAGE = 0x00010002
        const val GET_BALANCE = 0x00010003
        const val GET_INVITE_BANNER = 0x00010004
        const val GET_PHOTOS = 0x00010005
    }
}
