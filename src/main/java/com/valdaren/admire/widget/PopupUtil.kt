/*
 * Provides one-call helpers that build and show XPopup dialogs, each destroyed on dismiss. The
 * complete-data popup is limited to once per calendar day by a SharedPreferences flag whose key
 * includes today's date. The reservation helper chooses between two popup classes based on the
 * reservation's bespeakStatus.
 */
package com.valdaren.admire.widget

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.module_ui.utils.extensions.STATUS_BAR_HEIGHT
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.module_ui.widget.xpopup.enums.PopupAnimation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopupUtil {
/**
 * This is combined with the current day to form a daily flag key.
 */
private const val SHOW_COMPLETE_DATA = "show"

    fun showCompleteDataPopupView(
        context: Context,
        completeData: Double?
    ) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateStr = TimeUtils.date2String(Date(), simpleDateFormat)

        // The key is this prefix followed by the yyyy-MM-dd date, so each new day has an unset key
        // and the popup can appear again.
        val key = SHOW_COMPLETE_DATA + dateStr
        if (SPUtils.getInstance().getBoolean(key, false)) return

        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(CompleteDataPopupView(context, completeData) {
                // The flag is written only when the popup invokes this callback; until then, later
                // calls on the same day still show it.
                SPUtils.getInstance().put(key, true)
            })
            .show()
    }
    fun showLiveMsgPopupView(context:Context,liveMsgPopupVO: LiveMsgPopupVO){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .offsetY(STATUS_BAR_HEIGHT())
            .popupAnimation(PopupAnimation.TranslateFromTop)
            .asCustom(LiveMsgPopup(context,liveMsgPopupVO))
            .show()
    }

    fun showOtherPointmentPopupView(context: Context, reservationId: String) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(OtherPointmentPopupView(context, reservationId))
            .show()
    }


    fun showPointmentSuccesPopupView(
        context: Context,
        member: MemberVO,
        blindDateReservationVO: BlindDateReservationVO
    ) {

        // Status 3 gets the success view with the possible countdown; every other status uses
        // PointmentPopupView.
        var popView = if(blindDateReservationVO.bespeakStatus == 3)  PointmentSuccessPopupView(context, member, blindDateReservationVO) else PointmentPopupView(
            context,
            member,
            blindDateReservationVO
        )

        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(popView)
            .show()
    }

    fun showGuestPopupView(context: Context, kid: String) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(GuestPopupView(context, kid))
            .show()
    }
}
