/*
 * Login change event with a type key, a numeric code and nullable user info.
 */
package com.valdaren.module_ui

import com.valdaren.database.entity.UserInfo

data class LoginChangeEvent(
    val type:String,
    val code:Int,
    val userInfo: UserInfo?
)
