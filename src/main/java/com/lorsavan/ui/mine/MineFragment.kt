/*
 * Shows the signed-in user's own profile tab: a header with name, ID, basic info, avatar and
 * completion progress, a strip of up to three photos, and rows of menu items built from presenter
 * data. The fragment asks MinePresenter for data through loadInfo, loadData and the
 * pull-to-refresh listener. Results come back through showResponse and failures through showError,
 * both keyed by the presenter's load-type codes. Each result updates the cached fields mMemberVO,
 * mOldPhotos and mTotalCount, and then redraws through refreshViews or initPhotos. A login change
 * arriving over EventBus either refetches everything or resets the views to the signed-out state.
 */
package com.lorsavan.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lorsavan.R
import com.lorsavan.ui.presenter.MinePresenter
import com.lorsavan.ui.views.IMineView
import com.lorsavan.ui.views.SharePopupView
import com.valdaren.admire.GuestDetailActivity
import com.valdaren.admire.GuestListActivity
import com.valdaren.api.entity.MemberPhoto
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.PageList
import com.valdaren.api.entity.UserShellAccountVO
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.common.extensions.Internals
import com.valdaren.module_core.common.extensions.gone
import com.valdaren.module_core.common.extensions.horizontalLinearLayoutManager
import com.valdaren.module_core.common.extensions.isLogin
import com.valdaren.module_core.common.extensions.visible
import com.valdaren.module_core.common.extensions.visibleIf
import com.valdaren.module_core.model.HomeViewModel
import com.valdaren.module_core.model.StatusBarStatus
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.fresco_helper.photoview.PhotoX
import com.valdaren.module_ui.widget.fresco_helper.photoview.PictureBrowseWithDeleteActivity
import com.valdaren.module_ui.widget.fresco_helper.photoview.entity.PhotoInfo
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ydk.navigation.Navigation

/**
 * Acts as its own IMineView, so the presenter reports back here, and as the single click listener
 * for the fixed header and photo views wired in initListener.
 */
class MineFragment : BaseTabFragment<IMineView, MinePresenter>(), IMineView, View.OnClickListener {

    private var mNeedRefreshInfo: Boolean = false

    /**
     * Both groups are looked up on first access and then kept, so they must not be read before the
     * fragment has a view; requireView throws if it does not.
     */
    private val mLoginGroup by lazy {
        requireView().findViewById<Group>(R.id.mine_login_group)
    }
    private val mUnLoginGroup by lazy {
        requireView().findViewById<Group>(R.id.mine_un_login_group)
    }

    /**
     * Last profile received in showResponse; stays null until the first MemberVO arrives, and
     * refreshViews skips the profile fields while it is null.
     */
    var mMemberVO: MemberVO? = null
    /**
     * Full photo list from the latest photo response; cleared and refilled in place on each
     * response, and used both for the three-item strip and for the full-size viewer.
     */
    var mOldPhotos = arrayListOf<MemberPhoto>()
    /**
     * Server-reported photo total shown in the "all N" label, which can differ from
     * mOldPhotos.size.
     */
    var mTotalCount = 0
    /**
     * Created in initView; initPhotos and previewBigImage throw if they run before initView has
     * assigned it.
     */
    lateinit var mPhotoAdapter: MinePhotoAdapter

    /**
     * Pushes a StatusBarStatus to the activity-scoped HomeViewModel shared with the host, then
     * requests profile, balance and photos.
     */
    override fun onAppear() {
        activity?.let { ViewModelProvider(it).get(HomeViewModel::class.java) }?.barStatus?.value = StatusBarStatus(true, true, 3)
        LogUtils.i("sssssssssssssss","onAppear")
        loadInfo()
    }

    override fun onDisappear() {
    }

    /**
     * Reloads the same three requests whenever the fragment becomes visible again, so returning
     * from an edit screen shows fresh data.
     */
    override fun onSupportVisible() {
        loadInfo()
        LogUtils.i("sssssssssssssss","onSupportVisible")
    }

    /**
     * Fetches only the invite info; when signed out it just stops a refresh spinner that may still
     * be running.
     */
    override fun loadData() {
        if (mPresenter.isLogin())
            mPresenter.getInviteInfo()
        else if (requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing = false
    }

    /**
     * Fires the three requests independently; each answer arrives separately in showResponse, so
     * the views fill in piece by piece.
     */
    fun loadInfo() {
        if (mPresenter.isLogin()) {
            mPresenter.getMyInfo()
            mPresenter.getBalance()
            mPresenter.getPhotos()
        } else if (requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing = false
    }

    /**
     * The menu rows are built before the adapter is created. refreshViews runs last so the
     * signed-in or signed-out layout is correct even before any data comes back.
     */
    override fun initView() {
        initListener()
        initItemViews()

        // 演示入口，默认隐藏
        requireView().findViewById<TextView>(R.id.mine_demo_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mine_demo_tv).setOnClickListener {
            Navigation.openRNPage(mContext, "DemoScreen")
        }

        // A pull-to-refresh reloads the same data as loadInfo plus the invite info. The spinner is
        // cleared when the MemberVO arrives or when TO_LOAD_MINE_INFO fails.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).setOnRefreshListener {
            loadInfo()
            if (mPresenter.isLogin())
                mPresenter.getInviteInfo()
        }
        // Must be assigned before any photo response reaches initPhotos.
        mPhotoAdapter = MinePhotoAdapter()
        requireView().findViewById<RecyclerView>(R.id.mine_user_photos_rv).adapter = mPhotoAdapter
        requireView().findViewById<RecyclerView>(R.id.mine_user_photos_rv).layoutManager = horizontalLinearLayoutManager()
        refreshViews()
    }

    private fun initListener() {
        requireView().findViewById<ConstraintLayout>(R.id.mine_user_info_cl).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.mine_user_desc_cl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_to_complete_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_to_complete1_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_ll_upload).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_photo_plus_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_invite_banner_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_photo_num_arrow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_photo_status_ll).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mine_photo_num).setOnClickListener(this)
    }

    /**
     * Switches between the signed-in and signed-out groups and fills the header from mMemberVO.
     * While signed in with no profile cached yet, only the group visibility changes.
     */
    private fun refreshViews() {
        if (mPresenter.isLogin()) {
            mLoginGroup.visibility = View.VISIBLE
            mUnLoginGroup.visibility = View.GONE
            mMemberVO?.let {
                requireView().findViewById<TextView>(R.id.mine_user_name_tv).text = it.nickName ?: ""
                requireView().findViewById<TextView>(R.id.mine_user_id_tv).text = String.format("ID：%s", it.userCode ?: "")
                val workLocation = it.memberWorkAddressName ?: ""
                // The work address is split on commas and empty parts are dropped, and the second
                // part is shown. For example, "A,,B" gives [A, B] and shows B, while "A" alone
                // shows the placeholder.
                val workLocationArray = workLocation.split(',').filter { item -> item.isNotEmpty() }
                val education = mPresenter.getEducationInfo(it.educationBackground)
                requireView().findViewById<TextView>(R.id.mine_user_basic_info_tv).text = String.format("%1\$s | %2\$s | %3\$s",
                        if (workLocationArray.lastIndex >= 1) workLocationArray[1] else "暂无",
                        if ((it.age ?: 0) != 0) it.age.toString() + "岁" else "暂无",
                        education)

                // An avatar URL wins. Without one, gender 1 gets the male default and any other
                // value gets the generic default.
                if (!it.avatar.isNullOrEmpty()) {
                    ImageLoader.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.mine_user_portrait), it.avatar
                            ?: "")
                } else if (it.gender == 1)
                    ImageLoader.loadDrawable(requireView().findViewById<SimpleDraweeView>(R.id.mine_user_portrait), R.mipmap.ic_default_portrait_male)
                else
                    ImageLoader.loadDrawable(requireView().findViewById<SimpleDraweeView>(R.id.mine_user_portrait), R.mipmap.ic_default_portrait)
                // A null progress shows as 0 on the bar and in the label.
                requireView().findViewById<ProgressBar>(R.id.mine_data_progress).progress = it.dataProgress
                        ?: 0
                requireView().findViewById<TextView>(R.id.mine_user_progress_tv).text = String.format("资料完善度：%d%%", it.dataProgress ?: 0)
                // Only exactly 100 shows the completed block; null and every other value show the
                // progress block.
                if (it.dataProgress == 100) {
                    requireView().findViewById<ConstraintLayout>(R.id.mine_user_progress_complete_cl).visible()
                    requireView().findViewById<ConstraintLayout>(R.id.mine_user_progress_cl).gone()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.mine_user_progress_cl).visible()
                    requireView().findViewById<ConstraintLayout>(R.id.mine_user_progress_complete_cl).gone()
                }
                requireView().findViewById<TextView>(R.id.mine_user_desc_tv).text = if (it.monologue.isNullOrEmpty()) "描述你的风采和闪光点，吸引TA对你的喜欢" else it.monologue

                // A missing audit record counts as status 2. Only status 1 shows the check icon;
                // any other value shows the camera icon.
                val avatarVerifyStatus = it.memberAuditVO?.avatarVerifyStatus ?: 2
                if (avatarVerifyStatus == 1) {
                    requireView().findViewById<ImageView>(R.id.mine_check_status_iv).visible()
                    requireView().findViewById<ImageView>(R.id.mine_camera_iv).gone()
                } else {
                    requireView().findViewById<ImageView>(R.id.mine_check_status_iv).gone()
                    requireView().findViewById<ImageView>(R.id.mine_camera_iv).visible()
                }
            }
        } else {
            // Signed out: the header is reset to defaults and the top menu rows are rebuilt from
            // whatever item data the presenter currently holds.
            mLoginGroup.visibility = View.GONE
            mUnLoginGroup.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mine_photo_status_ll).visibility = View.GONE
            ImageLoader.loadDrawable(requireView().findViewById<SimpleDraweeView>(R.id.mine_user_portrait), R.mipmap.ic_default_portrait)
            requireView().findViewById<TextView>(R.id.mine_user_desc_tv).text = "描述你的风采和闪光点，吸引TA对你的喜欢"
            requireView().findViewById<TextView>(R.id.mine_user_progress_tv).text = String.format("资料完善度：%d%%", 0)
            requireView().findViewById<ProgressBar>(R.id.mine_data_progress).progress = 0
            updateBalance()
        }
    }

    /**
     * Shows the no-photo block and hides the strip, the add button, the count label, the arrow,
     * the tip and the status row.
     */
    private fun showPhotoEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.mine_no_photo_cl).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.mine_user_photos_rv).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.mine_photo_status_ll).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.mine_photo_plus_iv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mine_photo_num).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.mine_photo_num_arrow).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.mine_photo_tishi).visibility = View.GONE
    }

    /**
     * Redraws the photo area from mOldPhotos. When signed out, or when the list is empty, only the
     * empty view is shown.
     */
    private fun initPhotos() {
        if (mPresenter.isLogin()) {
            // The first photo with verifyStatus 3, if there is one, is one of the two triggers for
            // the status row below.
            val failurePhoto = mOldPhotos.firstOrNull { it.verifyStatus == 3 }
            if (mOldPhotos.isEmpty()) {
                showPhotoEmptyView()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.mine_no_photo_cl).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.mine_photo_plus_iv).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mine_user_photos_rv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.mine_photo_num).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.mine_photo_num_arrow).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.mine_photo_tishi).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.mine_photo_num).text = "全部" + mTotalCount.toString() + "张"
                // The strip shows at most three photos. With 5 photos, slice(0..2) passes items 0,
                // 1 and 2; with 2 photos, the whole list is passed.
                if (mOldPhotos.size >= 3) {
                    mPhotoAdapter.setNewData(mOldPhotos.slice(0..2))
                } else {
                    mPhotoAdapter.setNewData(mOldPhotos)
                }
                // 有审核未通过的照片时显示提示
                requireView().findViewById<LinearLayout>(R.id.mine_photo_status_ll).visibleIf {
                    // The lambda sets the row text as a side effect and then returns the
                    // visibility condition: a photo with status 3, or a profile-level
                    // photoVerifyStatus of 3, with null counting as 2.
                    requireView().findViewById<TextView>(R.id.mine_photo_status_tv).text = "你有照片审核未通过 查看详情"
                    failurePhoto != null || (mMemberVO?.memberAuditVO?.photoVerifyStatus
                            ?: 2) == 3
                }
            }
        } else {
            showPhotoEmptyView()
        }
        // The listener is set again on every call; since the strip shows a prefix of mOldPhotos,
        // the adapter position indexes the full list directly.
        mPhotoAdapter.setOnItemClickListener { _, _, position ->
            previewBigImage(position)
        }
    }

    /** 查看大图 */
    private fun previewBigImage(position: Int) {
        // Every photo, not just the three in the strip, is passed to the viewer. A null status
        // becomes 2 and a null reason becomes empty, so the viewer always gets values.
        val mPhotoList = mOldPhotos.map {
            PhotoInfo().apply {
                photoId = it.kid
                originalUrl = it.url
                verifyStatus = it.verifyStatus ?: 2
                reason = it.reason ?: ""
            }
        }
        /** 查看大图页面（带删除功能） */
        PhotoX.with(mContext, PictureBrowseWithDeleteActivity::class.java)
                .setPhotoListWithDelete(ArrayList(mPhotoList))
                .enabledAnimation(false)
                .setCurrentPosition(position)
                .toggleLongClick(true)
                .start()
    }

    /**
     * Opens the image picker for up to six images, with the camera allowed, compression on and
     * GIFs excluded. The picked files return to onActivityResult under REQUEST_CHOOSE_PHOTO.
     */
    private fun openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)
                .maxSelectNum(6)
                .compress(true)
                .isCamera(true)
                .isGif(false)
                .scaleEnabled(true)
                .isZoomAnim(true)
                .rotateEnabled(false)
                .freeStyleCropEnabled(false)
                .hideBottomControls(true)
                .forResult(REQUEST_CHOOSE_PHOTO)
    }

    /**
     * Splits the presenter's list by position: items 0 and 1 go to the top block, 2 to the invite
     * block, 3 to the middle block, and 4 to the end to the bottom block. The list needs at least
     * four items or the indexing throws; with six items the bottom block gets items 4 and 5.
     */
    private fun initItemViews() {
        val itemList = mPresenter.getItemData()
        val balanceBlock = itemList.slice(0..1)
        val inviteBlock = itemList[2]
        val vipBlock = itemList[3]
        val otherBlock = itemList.slice(4..itemList.lastIndex)
        balanceBlock.forEach {
            initItem(it, requireView().findViewById<LinearLayout>(R.id.mine_top_block_ll))
        }
        initItem(inviteBlock, requireView().findViewById<LinearLayout>(R.id.mine_invite_block_ll))
        initItem(vipBlock, requireView().findViewById<LinearLayout>(R.id.mine_middle_block_ll))
        otherBlock.forEach {
            initItem(it, requireView().findViewById<LinearLayout>(R.id.mine_bottom_block_ll))
        }
    }

    private fun initItem(data: MinePresenter.MineItemData, root: ViewGroup) {
        // The row is inflated with attachToRoot false so it gets the root's layout params; the
        // root's addView at the end is what attaches it.
        val viewItem = layoutInflater.inflate(R.layout.mine_item_layout, root, false)
        viewItem.findViewById<ImageView>(R.id.mine_item_logo_iv).setImageResource(data.iconRes)
        viewItem.findViewById<TextView>(R.id.mine_item_title_tv).text = data.title
        val subTitleTv = viewItem.findViewById<TextView>(R.id.mine_item_sub_title_tv)
        subTitleTv.text = data.subTitle
        subTitleTv.visibility = if (data.showSub) View.VISIBLE else View.GONE

        // Each row runs its action only through isLogin, which is handed the action block. The
        // route string picks a phone-number dialog, the share popup, the guest list, or an RN page
        // opened for a result.
        viewItem.setOnClickListener {
            isLogin({
                if (data.route == "customer") {
                    XPopup.Builder(mContext)
                            .dismissOnBackPressed(false) // 按返回键是否关闭弹窗
                            .dismissOnTouchOutside(false) // 点击外部是否关闭弹窗
                            .asConfirm("联系客服", "400-555-0100", "关闭", "拨号", object : OnConfirmListener {
                                // Confirming the dialog opens the dialer with the same number that
                                // the dialog shows.
                                override fun onConfirm() {
                                    val phone = "400-555-0100"
                                    callPhone(phone)
                                }

                            }, object : OnCancelListener {
                                override fun onCancel() {

                                }
                            }, false, R.layout._xpopup_center_customer_phone)
                            .show()
                } else if (data.route == "invite") {
                    XPopup.Builder(it.context)
                            .isDestroyOnDismiss(true)
                            .asCustom(SharePopupView(it.context))
                            .show()
                } else if (data.route == "GuestListActivity")
                    activity?.let { act -> Internals.internalStartActivity(act, GuestListActivity::class.java, arrayOf()) }
                else {
                    // Assumes mContext is an Activity; the result comes back under
                    // REQUEST_RN_PAGE.
                    Navigation.openRNPageForResult(mContext as Activity, data.route, data.bundle, REQUEST_RN_PAGE)
                }
            })
        }
        root.addView(viewItem)
    }

    /**
     * Anything other than RESULT_OK is ignored. Only the picker result is handled, and its Intent
     * goes straight to the presenter for upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        if (requestCode == REQUEST_CHOOSE_PHOTO) {
            mPresenter.uploadToOss(data)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_user_info_cl -> isLogin({
                // A hidden profile (shelveFlag true) with no shelveDate gets the in-review
                // message, and with a shelveDate gets the taken-down message. Only a profile that
                // is not hidden opens the detail page, with an empty kid if none is known.
                if (mMemberVO?.shelveFlag == true && (mMemberVO?.shelveDate.isNullOrEmpty())) {
                    ToastUtils.showShort("你的资料正在审核中，暂无法查看主页！")
                } else if (mMemberVO?.shelveFlag == true && !(mMemberVO?.shelveDate.isNullOrEmpty())) {
                    ToastUtils.showShort("你的资料已下架，无法查看主页！")
                } else {
                    activity?.let {
                        Internals.internalStartActivity(it, GuestDetailActivity::class.java, arrayOf("kid" to (mMemberVO?.kid ?: "")))
                    }
                }
            })
            // The three profile-edit entry points open the same RN screen and set
            // mNeedRefreshInfo.
            R.id.mine_to_complete_ll, R.id.mine_user_desc_cl, R.id.mine_to_complete1_ll -> isLogin({
                mNeedRefreshInfo=true
                Navigation.openRNPage(mContext, "UserInfoScreen")
            })
            R.id.mine_invite_banner_iv -> Navigation.openRNPage(mContext, "InvitationGuestScreen")
            R.id.mine_photo_plus_iv, R.id.mine_ll_upload -> isLogin({
                // Picking is blocked only while photoVerifyStatus is 1; null or any other value
                // opens the gallery.
                if (mMemberVO?.memberAuditVO?.photoVerifyStatus == 1)
                    ToastUtils.showShort("图片审核中，暂不能上传")
                else
                    openGallery()
            })
            R.id.mine_photo_num_arrow, R.id.mine_photo_num, R.id.mine_photo_status_ll -> Navigation.openRNPage(mContext, "HanlePhotoScreen")
        }
    }

    /**
     * Each branch is chosen by the runtime type of k and, for the ambiguous types, by the msg load
     * code. MemberVO is checked first and stops a refresh spinner, because it is the answer the
     * refresh waits on.
     */
    override fun <K> showResponse(k: K, msg: Int) {
        when {
            (k is MemberVO) -> {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing = false

                mMemberVO = k
                refreshViews()
            }
            (k is List<*>) && msg == TO_UPLOAD_OSS -> {
                ToastUtils.showShort("上传成功")
                mPresenter.getPhotos()
            }
            (k is UserShellAccountVO) -> updateBalance()
            // The invite banner shows only when the value truncates to 1, so 1.0 shows it and 0.0
            // or 2.0 hides it.
            k is Double && msg == USER_INVITATION_CODE_INFO -> {//受邀请人信息
                requireView().findViewById<ImageView>(R.id.mine_invite_banner_iv).visibleIf {
                    k.toInt() == 1
                }
            }
            // Non-MemberPhoto entries are dropped. A null count gives 0 and null entities give an
            // empty list, which leads to the empty photo view.
            k is PageList<*> && msg == USER_PHOTOS_LIST -> {
                val photos = k.entities?.filterIsInstance<MemberPhoto>()
                mTotalCount = k.count?.toInt() ?: 0
                mOldPhotos.clear()
                mOldPhotos.addAll(photos ?: emptyList())
                initPhotos()
            }
        }
    }

    /**
     * Clears the top block before re-inflating items 0 and 1, so repeated calls replace the rows
     * instead of adding duplicates.
     */
    private fun updateBalance(){
        val top = mPresenter.getItemData().slice(0..1)
        requireView().findViewById<LinearLayout>(R.id.mine_top_block_ll).removeAllViews()
        top.forEach {
            initItem(it, requireView().findViewById<LinearLayout>(R.id.mine_top_block_ll))
        }
    }

    /**
     * A failed profile load only stops the spinner, a failed upload shows a toast, and a failed
     * invite lookup hides the banner. Other load types are ignored.
     */
    override fun showError(e: Throwable, loadType: Int) {
        if (loadType == TO_LOAD_MINE_INFO){
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(R.id.mine_refresh).isRefreshing = false
        }else if (loadType == TO_UPLOAD_OSS)
            ToastUtils.showShort("上传失败")
        else if (loadType == USER_INVITATION_CODE_INFO)
            requireView().findViewById<ImageView>(R.id.mine_invite_banner_iv).gone()
    }

    /**
     * Delivered on the main thread, so view access is allowed. Only the matching type string is
     * handled: code 1001 refetches the data, and any other code resets the signed-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginChangeEvent(loginChangeEvent: LoginChangeEvent) {
        if (loginChangeEvent.type == "com.nutritionplan.login.change") {
            if (loginChangeEvent.code == 1001) {
                mPresenter.getMyInfo()
                mPresenter.getBalance()
                mPresenter.getInviteInfo()
            } else {
                refreshViews()
                // The presenter's item data is reset with an empty account before the top rows are
                // rebuilt, so stale balance values are not shown.
                mPresenter.updateItemData(UserShellAccountVO())
                updateBalance()
                requireView().findViewById<ImageView>(R.id.mine_invite_banner_iv).gone()

            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
     */
    fun callPhone(phoneNum:String){
        val intent =  Intent(Intent.ACTION_DIAL);
        val data = Uri.parse("tel:$phoneNum");
        intent.data = data;
        startActivity(intent);
    }

    companion object {
        /**
         * Private aliases of the presenter's load-type codes, compared against msg in showResponse
         * and loadType in showError.
         */
        private const val TO_LOAD_MINE_INFO = MinePresenter.GET_MY_INFO
        private const val TO_UPLOAD_OSS = MinePresenter.UPLOAD_IMAGE
        private const val USER_INVITATION_CODE_INFO = MinePresenter.GET_INVITE_BANNER
        private const val USER_PHOTOS_LIST = MinePresenter.GET_PHOTOS
        /**
         * Request codes that tell apart the picker result and the RN page result in
         * onActivityResult.
         */
        const val REQUEST_CHOOSE_PHOTO = 2457
        const val REQUEST_RN_PAGE = 2184

        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutRes() = R.layout.fragment_mine

    override fun getThis(): IMineView = this

    /**
     * Each call creates a new presenter, so the base class is expected to call it once per
     * fragment.
     */
    override fun getPresent(): MinePresenter = MinePresenter()

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
