/*
 * Entry point for building popups: a Builder sets fields on one PopupInfo, and each as method
 * creates a popup view and attaches that PopupInfo through asCustom.
 */
package com.valdaren.module_ui.widget.xpopup

import android.content.Context
import com.valdaren.module_ui.widget.xpopup.core.BasePopupView
import com.valdaren.module_ui.widget.xpopup.core.PopupInfo
import com.valdaren.module_ui.widget.xpopup.enums.PopupAnimation
import com.valdaren.module_ui.widget.xpopup.impl.BottomListPopupView
import com.valdaren.module_ui.widget.xpopup.impl.ConfirmPopupView
import com.valdaren.module_ui.widget.xpopup.interfaces.OnCancelListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnConfirmListener
import com.valdaren.module_ui.widget.xpopup.interfaces.OnSelectListener

/** Copy of the XPopup 2.x entry point: a Builder collects the options, then makes the popup. */
object XPopup {

    class Builder(private val context: Context) {
        /**
         * All popups made by one builder share this single object.
         */
        private val popupInfo = PopupInfo()

        fun isDestroyOnDismiss(isDestroyOnDismiss: Boolean) = apply { popupInfo.isDestroyOnDismiss = isDestroyOnDismiss }

        fun offsetY(offsetY: Int) = apply { popupInfo.offsetY = offsetY }

        fun popupAnimation(popupAnimation: PopupAnimation) = apply { popupInfo.popupAnimation = popupAnimation }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { popupInfo.dismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { popupInfo.dismissOnTouchOutside = dismiss }

        /**
         * The view is given this same PopupInfo object, not a copy. A null view throws.
         */
        fun asCustom(popupView: BasePopupView?): BasePopupView = popupView!!.also { it.popupInfo = popupInfo }

        /**
         * Java callers also get an overload without bindLayoutId, which then defaults to 0.
         */
        @JvmOverloads
        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?, confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean,
            bindLayoutId: Int = 0
        ): BasePopupView = asCustom(ConfirmPopupView(context, bindLayoutId, title, content, cancelBtnText,
            confirmBtnText, confirmListener, cancelListener, isHideCancel))

        /** enableDrag is taken for the library's signature; this copy's list does not drag. */
        fun asBottomList(
            title: CharSequence?, data: Array<String>, iconIds: IntArray?, checkedPosition: Int, enableDrag: Boolean,
            selectListener: OnSelectListener?, bindLayoutId: Int, bindItemLayoutId: Int
        ): BasePopupView = asCustom(BottomListPopupView(context, bindLayoutId, bindItemLayoutId, title, data,
            iconIds, checkedPosition, selectListener))
    }
}
