package com.valdaren.admire.enent

import com.valdaren.api.entity.MemberVO

/**
 * @Description  用户资料 更新成功通知
 */
class MemberInfoUpdateEvent(val memberVO: MemberVO?)
