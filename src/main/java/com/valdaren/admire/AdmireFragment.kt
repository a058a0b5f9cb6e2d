/*
 * Builds a tabbed guest-browsing screen with several parts wired once by initView. A collapsing
 * app bar listener swaps between an expanded header and a compact toolbar that fades in, and
 * publishes the status bar style to an activity-scoped HomeViewModel. Three GuestTabFragment pages
 * sit in a ViewPager bound to one MagicIndicator, and a two-tab gender selector stores the choice
 * in GuestPool and AdmireViewModel. A banner and a notice ViewFlipper are filled from presenter Rx
 * streams; onAppear refetches the notices and onDisappear stops them. EventBus login events keep
 * the presenter's loginState, the pager's login flag and the gender tab in step.
 */
package com.valdaren.admire

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.valdaren.admire.iview.IAdmireView
import com.valdaren.admire.presenter.AdmirePresenter
import com.valdaren.admire.presenter.GuestPool
import com.valdaren.admire.widget.BrokenLineIndicator
import com.valdaren.admire.widget.ClipPagerIconTitleView
import com.valdaren.admire.widget.ColorFlipPagerTitleView
import com.valdaren.admire.widget.InterceptViewPager
import com.valdaren.api.entity.BannerInfo
import com.valdaren.api.entity.MarqueeInfo
import com.valdaren.database.DAOManager
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.isLogin
import com.valdaren.module_core.model.HomeViewModel
import com.valdaren.module_core.model.StatusBarStatus
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.module_ui.LoginChangeEvent
import com.valdaren.module_ui.model.CommonBannerInfo
import com.valdaren.module_ui.utils.RNUtil
import com.valdaren.module_ui.utils.WebPhotoUtil
import com.valdaren.module_ui.utils.extensions.dp2px
import com.valdaren.module_ui.utils.extensions.sp2px
import com.valdaren.module_ui.utils.extensions.SCREEN_WIDTH
import com.valdaren.module_ui.widget.banner.XBanner
import com.valdaren.module_ui.widget.banner.transformers.DefaultPageTransformer
import com.valdaren.module_ui.widget.banner.transformers.Transformer
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.magic_indicator.FragmentContainerHelper
import com.valdaren.module_ui.widget.magic_indicator.MagicIndicator
import com.valdaren.module_ui.widget.magic_indicator.ViewPagerHelper
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ydk.navigation.Navigation

/**
 * Acts as its own IAdmireView; the base class receives the layout, the view and the presenter
 * through getLayoutRes, getThis and getPresent.
 */
class AdmireFragment:BaseTabFragment<IAdmireView, AdmirePresenter>(), IAdmireView {

    /**
     * 切换状态栏颜色
     */
    private var isDark: Boolean = false

    /**
     * Every view field resolves lazily from mRootView, so its first access must come after the
     * root view is inflated, which is the case from initView onward.
     */
    private val magicIndicator: MagicIndicator by lazy { mRootView.findViewById<MagicIndicator>(R.id.magic_indicator) }

    /**
     * 类型TAB
     */
    private val sexMagicIndicator: MagicIndicator by lazy { mRootView.findViewById<MagicIndicator>(R.id.sex_indicator) }
    /**
     * Receives setLogin with the presenter's loginState when the pager is set up and again on each
     * login event.
     */
    internal val viewPager: InterceptViewPager by lazy { mRootView.findViewById<InterceptViewPager>(R.id.viewPager) }
    /**
     * Holds the compact toolbar content. The app bar listener shows it with mShowAnimation when
     * fully collapsed and hides it with mHintAnimation when scrolling away from collapsed.
     */
    private val toolbarContent: ConstraintLayout by lazy { mRootView.findViewById<ConstraintLayout>(R.id.cl_toolbar_content) }
    private val appbar: AppBarLayout by lazy { mRootView.findViewById<AppBarLayout>(R.id.appbar) }
    private val toolbar: Toolbar by lazy { mRootView.findViewById<Toolbar>(R.id.toolbar) }
    /**
     * llFiltre and llToolbarFiltre both open the same filter page, and tvSearch and
     * tvToolbarSearch both open the same search page, so the two copies behave alike.
     */
    private val llFiltre: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_filtre) }
    private val llToolbarFiltre: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_toolbar_filtre) }
    private val tvSearch: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_search) }
    private val tvToolbarSearch: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_toolbar_search) }
    private val xbBanner: XBanner by lazy { mRootView.findViewById<XBanner>(R.id.xbBanner) }
    private val viewFlipper: ViewFlipper by lazy { mRootView.findViewById<ViewFlipper>(R.id.view_flipper) }
    /**
     * Last state applied by the app bar listener. Offset callbacks are compared against it so that
     * view changes run only on a transition, not on every scroll pixel.
     */
    private var mStatus: CollapsingToolbarLayoutState = CollapsingToolbarLayoutState.EXPANDED

    /**
     * 显示动画
     */
    private val mShowAnimation: AlphaAnimation by lazy {
        // Fades from alpha 0 to 1 over 1000 ms.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1000
        animation
    }

    /**
     * 隐藏动画
     */
    private val mHintAnimation: AlphaAnimation by lazy {
        // Fades from alpha 1 to 0 in only 50 ms; the listener sets the view GONE right after
        // starting it.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 50
        animation
    }

    /**
     * Drives the gender indicator's selection without any ViewPager. handlePageSelected is called
     * on tab clicks, at init and on login events.
     */
    var fragmentContainerHelper: FragmentContainerHelper  = FragmentContainerHelper()

    companion object {
        @JvmStatic
        fun newInstance() = AdmireFragment()
    }

    /**
     * Scoped to the activity, so the status bar state posted here is shared with the host.
     * activity!! throws if this is first read while the fragment is detached.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(activity!!)[HomeViewModel::class.java]
    }

    /**
     * Also activity-scoped; its sexStatus carries the selected gender index (0 or 1) to anything
     * observing the same activity.
     */
    private val admireViewModel: AdmireViewModel by lazy {
        ViewModelProvider(activity!!)[AdmireViewModel::class.java]
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_admire
    }

    override fun getThis(): IAdmireView {
        return this
    }

    /**
     * Returns a new presenter on each call.
     */
    override fun getPresent(): AdmirePresenter {
        return AdmirePresenter()
    }

    override fun initView() {
        //给toolbar 增加margin
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        // Attaches the offset listener before the indicators and banner are built; each init step
        // touches separate views.
        initAppBarListener()
        initMagicIndicator()
        initSexMagicIndicator()
        initClickListener()
        // Banner data is requested only here, once per view, unlike the notice list, which is
        // refetched on every onAppear.
        initBanner()
    }

    private fun initClickListener() {
        llFiltre.setOnClickListener {
            Navigation.openRNPage(mContext, "FiltrateScreen")
        }
        llToolbarFiltre.setOnClickListener {
            Navigation.openRNPage(mContext, "FiltrateScreen")
        }

        tvSearch.setOnClickListener {
            Navigation.openRNPage(mContext, "SearchScreen")
        }

        tvToolbarSearch.setOnClickListener {
            Navigation.openRNPage(mContext, "SearchScreen")
        }
    }

    override fun onAppear() {
        // Republishes the last computed isDark so the status bar matches the current collapse
        // state when this tab becomes visible again.
        homeViewModel.barStatus.value = (StatusBarStatus(true, isDark, 0))
        // Refetches and rebuilds the notices each time the tab appears.
        initViewFlipper()
    }

    override fun onDisappear() {
        // Flipping stays stopped while hidden and restarts only after the next onAppear fetch
        // succeeds.
        if (viewFlipper.isFlipping) {
            viewFlipper.stopFlipping()
        }
    }

    private fun initViewFlipper() {
        viewFlipper.setInAnimation(mContext, R.anim.notice_in)
        viewFlipper.setOutAnimation(mContext, R.anim.notice_out)
        // The presenter's observable delivers an untyped value that onNext casts to a list of
        // MarqueeInfo.
        mPresenter.getMarqueeInfo()
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            // Stopping and clearing first means repeated onAppear calls replace
                            // the notices instead of appending duplicates. An empty list leaves
                            // the flipper with no children.
                            viewFlipper.stopFlipping()
                            viewFlipper.removeAllViews()

                            (t as List<MarqueeInfo>).forEach { entity ->

                                var view = layoutInflater.inflate(R.layout.layout_notice_item, null)!!
                                // Each notice item shows the entry's content text and its avatar
                                // loaded through ImageLoader.
                                var tvTitle = view.findViewById<TextView>(R.id.tv_title)
                                var ivDv = view.findViewById<SimpleDraweeView>(R.id.dv_photo)
                                tvTitle.text = entity.content
                                ImageLoader.loadImage(ivDv, entity.avatar)
                                // WRAP_CONTENT with gravity END pins each notice to the right edge
                                // of the flipper's frame.
                                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                params.gravity = Gravity.END
                                viewFlipper.addView(view, params)
                            }
                            viewFlipper.startFlipping()

                        } catch (e: Exception) {
                            // A failed cast or inflation inside onNext is routed to the same
                            // onError path as a stream error.
                            onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        var error = e as? BaseException ?: e.handleError()
                    }
                })
    }

    private fun initBanner() {
        xbBanner.setPageTransformer(Transformer.Default)
        xbBanner.setCustomPageTransformer(DefaultPageTransformer())
        // Each page requests a thumbnail sized to the screen width minus 20 dp. For example, a
        // 1080 px screen at density 3 gives 1080 - 60 = 1020 px.
        xbBanner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val sdBannerV = view.findViewById<SimpleDraweeView>(R.id.sdBannerV)
            sdBannerV.setImageURI(WebPhotoUtil.wrapThrumbnail((model as CommonBannerInfo).imageSource, SCREEN_WIDTH() - dp2px(20)))
        })

        // Clicks hand the page's CommonBannerInfo to openBanner, which chooses the destination by
        // gotoType.
        xbBanner.setOnItemClickListener { banner, model, view, position -> openBanner(model as CommonBannerInfo) }

        //设置数据
        mPresenter.bannerInfos()
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {

                        try {
                            // Converts API entities into CommonBannerInfo, replacing nulls with
                            // defaults: an empty string for imageSource, gotoSource and kid, and 1
                            // for gotoType. name is copied as is.
                            val temp = (t as List<BannerInfo>).map {
                                CommonBannerInfo().apply {
                                    this.imageSource = it.imageSource ?: ""
                                    this.gotoSource = it.gotoSource ?: ""
                                    this.gotoType = it.gotoType ?: 1
                                    this.name = it.name
                                    this.kid = it.kid ?: ""
                                }
                            }
                            // An empty list hides the banner, but setBannerData still runs with
                            // that empty list.
                            if (temp.isNullOrEmpty()) {
                                xbBanner.visibility = View.GONE
                            } else {
                                xbBanner.visibility = View.VISIBLE
                            }
                            xbBanner.setBannerData(R.layout.simple_banner_item, temp)
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = e as? BaseException ?: e.handleError()
                        // Any error, including a failed cast in onNext, leaves the banner hidden.
                        xbBanner.visibility = View.GONE

                    }

                })
    }

    private fun initAppBarListener() {
        // verticalOffset is 0 when fully expanded and falls to -totalScrollRange when fully
        // collapsed. For example, with a range of 300, 0 is EXPANDED, -300 is COLLAPSED and -150
        // is INTERNEDIATE.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                if (mStatus != CollapsingToolbarLayoutState.EXPANDED) {
                    mStatus = CollapsingToolbarLayoutState.EXPANDED //修改状态标记为展开
                    // Back at full expansion, the toolbar and its content are hidden and the
                    // header colours are restored.
                    toolbar.visibility = View.GONE
                    toolbarContent.visibility = View.GONE
                    appbar.setBackgroundColor(Color.parseColor("#F6F7FB"))
                    sexMagicIndicator.setBackgroundResource(R.drawable.shape_sex_table)
                }
            } else if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                if (mStatus != CollapsingToolbarLayoutState.COLLAPSED) {
                    toolbar.visibility = View.VISIBLE
                    toolbarContent.visibility = View.VISIBLE
                    // Clearing first drops any fade-out still attached, so the fade-in starts from
                    // a clean state.
                    toolbarContent.clearAnimation()
                    toolbarContent.animation = mShowAnimation
                    mShowAnimation.start()
                    appbar.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    sexMagicIndicator.setBackgroundResource(R.drawable.shape_sex_table1)
                    // The state is updated only after the view changes, so the guard above skips
                    // them on later callbacks at the same offset.
                    mStatus = CollapsingToolbarLayoutState.COLLAPSED //修改状态标记为折叠
                }
            } else {
                if (mStatus != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    // The fade-out runs only when leaving COLLAPSED. Moving from EXPANDED into the
                    // middle range changes only the state flag.
                    if (mStatus == CollapsingToolbarLayoutState.COLLAPSED) {
                        toolbarContent.clearAnimation()
                        toolbarContent.animation = mHintAnimation
                        mHintAnimation.start()
                        // GONE is set straight after the 50 ms fade starts, so the content
                        // disappears almost at once.
                        toolbarContent.visibility = View.GONE
                    }
                    mStatus = CollapsingToolbarLayoutState.INTERNEDIATE //修改状态标记为中间
                }
            }

            //设置状态栏颜色
            isDark = verticalOffset != 0
            // Posted on every offset callback, even without a state change. isDark is true
            // whenever the bar is not fully expanded.
            homeViewModel.barStatus.value = (StatusBarStatus(true, isDark, 0))
        })
    }

    private fun initMagicIndicator() {
        // Tab positions map to page indexes 0 to 2. Index 2 is the tab that requires login.
        val mDataList: MutableList<String> = mutableListOf("推荐", "新人", "喜欢")
        //对每个item创建对应的fragment
        val fragments = mDataList.mapIndexed { index, _ ->
            GuestTabFragment.newInstance(index)
        }
        //ViewPager的adapter
        val adapter = PagerAdapter(fragments)
        // The login flag is set on the pager before its adapter is attached.
        viewPager.setLogin(mPresenter.loginState)
        viewPager.adapter = adapter
        // With three pages, a limit of 2 keeps every page's fragment alive from any position.
        viewPager.offscreenPageLimit = 2
        //指示器的容器
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mDataList.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.normalColor = Color.BLACK
                // Normal and selected colours are both black, so selection is shown only by the
                // BrokenLineIndicator.
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.setPadding(dp2px(12), 0, dp2px(12), 0)
                simplePagerTitleView.setOnClickListener {
                    // A logged-in user can switch to any tab. Otherwise index 2 opens the login
                    // modal tagged loginFrom=like and the current page stays.
                    if (mPresenter.loginState) {
                        viewPager.setCurrentItem(index)
                    } else {
                        if (index != 2) {
                            viewPager.setCurrentItem(index)
                        } else {
                            var bundle = Bundle()
                            bundle.putString("loginFrom", "like")
                            RNUtil.openRNModal(context, "LoginScreen", bundle)
                        }
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return BrokenLineIndicator(context)
            }
        }

        magicIndicator.navigator = commonNavigator
        // Links the indicator to the pager so swipes and tab selection stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }


    /**
     * 选择tab
     */
    private fun initSexMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        val mTextList: MutableList<String> = mutableListOf("男嘉宾", "女嘉宾")
        // These icon strings pair by index with mTextList, and getTitleView indexes both lists, so
        // they must stay the same length.
        val mIconList: MutableList<String> = mutableListOf("&#xe66e;", "&#xe66f;")

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTextList.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerIconTitleView(context)
                simplePagerTitleView.setTextAndIcon(mTextList[index], mIconList[index])
                simplePagerTitleView.setClipColor(Color.parseColor("#FFFFFF"))
                simplePagerTitleView.setTextColor(Color.parseColor("#6F768D"))
                simplePagerTitleView.setTextSize(sp2px(14))
                simplePagerTitleView.setPadding(dp2px(10), 0, dp2px(10), 0)
                simplePagerTitleView.setOnClickListener {
                    // The choice is stored and posted only when it differs from the current
                    // sexStatus; a null status counts as different. The indicator selection
                    // updates in every case.
                    if (admireViewModel.sexStatus.value?.sexIndex != index) {
                        GuestPool.putGender(index)
                        admireViewModel.sexStatus.value = SexStatus(index)
                    }
                    fragmentContainerHelper.handlePageSelected(index)

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // Draws a 48 x 26 dp pill whose corner radius is half its height, giving fully
                // round ends. At density 3 that is 144 x 78 px with radius 39.
                indicator.lineHeight = dp2px(26).toFloat()
                indicator.lineWidth = dp2px(48).toFloat()
                indicator.roundRadius = indicator.lineHeight / 2
                indicator.setColors(Color.parseColor("#F15FFC"))
                return indicator
            }
        }
        sexMagicIndicator.navigator = commonNavigator
        fragmentContainerHelper.attachMagicIndicator(sexMagicIndicator)
        // Restores the gender tab saved in GuestPool when the indicator is first built.
        fragmentContainerHelper.handlePageSelected(GuestPool.getGenderTabIndex(), false)
    }


    /**
     * Runs on the main thread, so it can update views and post LiveData values directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginChangeEvent) {
        //登录状态改变
        if (event.type == "com.nutritionplan.login.change") {
            //登录状态过期
            if (1003 == event.code) {
                // Of the login-change events, only code 1003 is acted on. It marks the user logged
                // out and reselects the stored gender tab.
                mPresenter.loginState = false
                viewPager.setLogin(false)
                fragmentContainerHelper.handlePageSelected(GuestPool.getGenderTabIndex(), false)
            }
        } else if (event.type == "com.nutritionplan.login.member.change") {
            // A member change marks the user logged in and syncs the gender tab with the stored
            // member profile.
            mPresenter.loginState = true
            viewPager.setLogin(true)
            // A null gender leaves the tab, GuestPool and sexStatus unchanged.
            DAOManager.getInstance().loginServ.member.gender?.let {
                // Gender 1 selects tab 1 and any other value selects tab 0, matching the order of
                // mTextList.
                val index = if (it == 1) 1 else 0
                fragmentContainerHelper.handlePageSelected(index, false)
                GuestPool.putGender(index)
                admireViewModel.sexStatus.value = SexStatus(index)
            }
        }
    }

    /**
     * Uses childFragmentManager because the pages are nested in this fragment. All fragments are
     * created before the adapter is built.
     */
    inner class PagerAdapter(private val fragments: List<Fragment>) : FragmentPagerAdapter(childFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The page title is just the position number; the visible tab labels come from the
            // navigator.
            return "$position"
        }
    }

    private fun openBanner(item: CommonBannerInfo) {
        // gotoType 2 opens a web view with the URI nested in a "source" bundle and the banner name
        // as the header title. gotoType 3 opens the invitation page through isLogin. Any other
        // value, including the default 1, does nothing.
        when (item.gotoType) {
            2 -> {
                Navigation.openRNPage(
                        context,
                        "WebViewScreen",
                        Bundle().apply {
                            putBundle("source", Bundle().apply {
                                putString("uri", item.gotoSource)
                            })
                            putString("headerTitle", item.name)
                        })
            }
            3 -> {
                isLogin({
                    Navigation.openRNPage(context, "InvitationGuestScreen")
                })
            }
        }
    }
}
