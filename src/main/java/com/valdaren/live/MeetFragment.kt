/*
 * Shows a two-tab pager of reservation lists with a rounded gradient indicator, and a short tip
 * that fades out once per day. When the tab appears it sets the status bar through the
 * activity-scoped HomeViewModel and, in the logged-in block of isLogin, runs the daily tip. On
 * each resume it asks the presenter for reservations, and the presenter answers through the
 * IMeetView callback listReservationSuccess. initView must build the pager before the indicator is
 * bound to it.
 */
package com.valdaren.live

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.TimeUtils
import com.valdaren.api.entity.ReservationPlan
import com.valdaren.live.adapter.TableAdapter
import com.valdaren.live.iview.IMeetView
import com.valdaren.live.presenter.MeetPresenter
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.common.extensions.isLogin
import com.valdaren.module_core.model.HomeViewModel
import com.valdaren.module_core.model.StatusBarStatus
import com.valdaren.module_ui.widget.magic_indicator.ViewPagerHelper
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.indicators.LineGradientPagerIndicator
import com.valdaren.module_ui.widget.magic_indicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.valdaren.module_ui.widget.newbie_guide.NewbieGuide
import com.valdaren.module_ui.widget.newbie_guide.core.Controller
import com.valdaren.module_ui.widget.newbie_guide.listener.OnGuideChangedListener
import com.valdaren.module_ui.widget.newbie_guide.model.GuidePage
import com.valdaren.module_ui.widget.newbie_guide.model.HighLight
import com.valdaren.module_ui.widget.newbie_guide.model.RelativeGuide
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_meet.*
import ydk.core.utils.DensityUtils
import ydk.navigation.Navigation

class MeetFragment : BaseTabFragment<IMeetView, MeetPresenter>(), IMeetView {
    private var homeViewModel: HomeViewModel? = null

    /**
     * These two entries set both the page count in TableAdapter and the tab count in the
     * navigator, so both stay the same length only while this one list feeds them.
     */
    val mDataList = mutableListOf<String>(
        "我邀约Ta的", "Ta邀约我的"
    )
    override fun onAppear() {
        // The ViewModel is taken from the activity, so the status bar state is shared with the
        // host; with no activity the value is null and the update below is skipped.
        homeViewModel = activity?.let { ViewModelProvider(it).get(HomeViewModel::class.java) }
        homeViewModel?.barStatus?.value = StatusBarStatus(true, false, 1)

        // Only the first block handles the tip; the trailing block does nothing.
        isLogin({
            // The tip is shown once per day, then faded out after a delay
            val nowString = TimeUtils.getNowString(format)
            // The key is "MEET" plus today's yyyy-MM-dd string, so the flag is stored per calendar
            // day and a new day finds no flag.
            if (!SPStaticUtils.getBoolean("MEET" + nowString, false)) {
                SPStaticUtils.put("MEET" + nowString, true)
                // The delay is 4000 ms, posted on the tvEdit view's queue.
                tvEdit.postDelayed(Runnable {
                    tvTip.visibility = View.GONE
                    tvTip.animation = mHintAnimation
                    mHintAnimation.start()
                }, 4000)
            } else tvTip.visibility = View.GONE
        }) {

        }
    }

    /**
     * Lazy, so one animation instance is created on first use and reused; it takes alpha from 1 to
     * 0 over 1000 ms.
     */
    internal val mHintAnimation: AlphaAnimation by lazy {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 1000
        alphaAnimation
    }

    /**
     * A new formatter is built on every read, so no SimpleDateFormat instance is shared between
     * calls.
     */
    internal val format: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onDisappear() {

    }

    override fun getLayoutRes(): Int = R.layout.fragment_meet

    override fun getThis(): IMeetView = this

    override fun getPresent(): MeetPresenter = MeetPresenter()

    /**
     * The pager needs its adapter first, because initMagicIndicator binds the indicator to
     * viewPager.
     */
    override fun initView() {
        super.initView()
        initViewPager()
        initMagicIndicator()
        tvEdit.setOnClickListener {
            mContext?.run {
                Navigation.openRNPage(this, "MineAppointmentTime")
            }
        }
    }

    /**
     * Reloading on every resume refreshes the data after returning from the page that tvEdit
     * opens.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.onListReservation()
    }

    private fun initViewPager() {
        viewPager.adapter =
            TableAdapter(childFragmentManager, mDataList)
    }


    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int = mDataList.size

            // The index runs from 0 to getCount() - 1, so it always indexes mDataList and is also
            // the page selected on click.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.setTextColor(Color.parseColor("#000000"))
                // Opaque white, used for the part of the text covered by the indicator.
                simplePagerTitleView.setClipColor(Color.WHITE)
                simplePagerTitleView.textSize =
                    DensityUtils.sp2px(context, 15f).toFloat()
                simplePagerTitleView.setPadding(
                    DensityUtils.dip2px(context, 35f),
                    0,
                    DensityUtils.dip2px(context, 35f),
                    0
                );
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            // If dip2px gives 3 for 1dp and 99 for 33dp, the line is 99 - 2*3 = 93 px tall with
            // radius 46.5 and is shifted down 3 px, so a 1dp margin is left above and below inside
            // 33dp.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LineGradientPagerIndicator(context)
                val strokeWidth = DensityUtils.dip2px(context, 1f)
                val lineHeight = DensityUtils.dip2px(context, 33f) - 2 * strokeWidth
                linePagerIndicator.lineHeight = lineHeight.toFloat()
                linePagerIndicator.roundRadius = lineHeight.toFloat() / 2
                linePagerIndicator.yOffset = strokeWidth.toFloat()
                return linePagerIndicator
            }

        }

        magicIndicator.navigator = commonNavigator

        // Binding keeps the tab highlight and the pager position in step in both directions.
        ViewPagerHelper.bind(magicIndicator, viewPager)

    }


    /**
     * Only plans whose planStatus is exactly 0 are kept; null or any other status is skipped. Each
     * kept plan becomes day + " " + timeRange, and a null data list leaves the result empty.
     */
    override fun listReservationSuccess(data: List<ReservationPlan>?) {
        val dates = mutableListOf<String>()
        data?.forEach {
            if (it.planStatus == null ||
                it.planStatus != 0
            ) return@forEach
            dates.add(it.day + " " + it.timeRange)
        }
    }

    /**
     * Highlights vpPoster with a rounded rectangle and puts the guide layout below it; a tap
     * anywhere dismisses the page, and both listener callbacks do nothing.
     */
    private fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("meet_guide")
            .alwaysShow(false)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onRemoved(controller: Controller) {
                }

                override fun onShowed(controller: Controller) {
                }
            })
            .addGuidePage(
                GuidePage.newInstance().addHighLight(
                    vpPoster,
                    HighLight.Shape.ROUND_RECTANGLE,
                    RelativeGuide(
                        R.layout.layout_guide_meet_page2,
                        Gravity.BOTTOM
                    )
                ).setEverywhereCancelable(true)
            )
            .build()
            .show()

    }

    /**
     * Factory for creating the fragment with no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MeetFragment()
    }
}
