/*
 * Callbacks the home view gets after a reconnect succeeds or a room invite arrives.
 */
package com.lorsavan.ui.views

import com.valdaren.api.entity.LiveReconnectResult
import com.valdaren.module_core.base.IBaseView

interface IHomeView : IBaseView {

    fun onUserReconnectSuccess(result: LiveReconnectResult)
    fun onUserInviteRoom(msgContent: String)

}
