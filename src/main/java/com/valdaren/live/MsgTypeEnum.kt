package com.valdaren.live

/**
 * The `toType` codes inside live MQTT messages (`cmd` 50000, CmdEnum.TOC_LIVE) that the back end sends to a user's topic.
 */
enum class MsgTypeEnum(val code: Int) {
    USER_INVITE_ROOM(1), //邀请进入房间
    USER_INTO_ROOM(2), //对方进入房间
    USER_EXIT_ROOM(3), //对方退出房间
    USER_CLOSE_ROOM(4), //对方关闭直播间
    AUTO_CLOSE(5), //时间到自动关闭
    ADMIN_CLOSE_ROOM(6), //后台关闭
    REFUSE_INVITE(7), //拒绝邀请
    AGREE_INVITE(8), //同意邀请
    CANCEL_INVITE(9); //取消邀请

    companion object {
        /** Null for a code that no member has. */
        fun codeOf(code: Int): MsgTypeEnum? = values().firstOrNull { it.code == code }
    }
}
