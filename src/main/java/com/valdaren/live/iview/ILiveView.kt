/*
 * Declares the callbacks through which a view learns the outcomes of live-room steps: token
 * creation, permission checks, seat and exit events, and replies to invites.
 */
package com.valdaren.live.iview

import com.valdaren.api.entity.LiveActivityResult
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.module_core.base.IBaseView

interface ILiveView : IBaseView {

    /**
     * data is nullable, so implementers must handle a missing result; the same holds for
     * onUserToSeatSuccess.
     */
    fun createTokenSuccess(data : LiveActivityResult?)

    fun onLivePermissionsSucceed()

    fun permissionsNotPrompt()

    fun permissionsRefuse()

    fun onUserToSeatSuccess(data: LiveActivityResult?)

    fun onDroppedSuccess()


    fun onAdminCloseRoom()

    fun onExitRoomSuccess()


    fun onUserExitRoom()

    fun onCancelInvite(result: LiveInviteResult)

    fun onUserAgreeToOk()

    fun onUserAgreeToRefuse()

    fun onRefuseInvite(result: LiveInviteResult)

    fun onUserCloseRoom(result: LiveInviteResult)

    fun onAutoClose(result: LiveInviteResult)

    fun onAgreeInvite()

}
