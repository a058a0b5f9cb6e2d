/*
 * Holds string keys that tag login and membership change events, each with a change variant and a
 * sticky variant.
 */
package com.valdaren.module_ui

object EVENT_TYPE {
    //登录切换
    const val TYPE_LOGIN_CHAGE = "com.nutritionplan.login.change"
    //所有订阅者启动时通知
    const val TYPE_LOGIN_STICKY = "com.nutritionplan.login.sticky"
    //会员切换
    const val TYPE_LOGIN_MEMBER_CHAGE = "com.nutritionplan.login.member.change"
    //会员的所有订阅者启动时通知
    const val TYPE_LOGIN_MEMBER_STICKY = "com.nutritionplan.login.member.sticky"
}
