/*
 * View callback that refreshes the unread dot for a count and a type.
 */
package com.lorsavan.ui.views

import com.valdaren.module_core.base.IBaseView

interface IMessageView : IBaseView {
    fun refreshUnreadDot(count: Int, type: String)
}
