/*
 * Holds the nickname and avatar that LiveMsgPopup displays, and the reservationId it acts on.
 */
package com.valdaren.admire.widget

data class LiveMsgPopupVO(
    var nickName: String,
    var avatar: String,
    var userId: String,
    var reservationId: String
)
