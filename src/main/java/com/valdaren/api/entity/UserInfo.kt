/*
 * Holds a user's profile as a data class whose fields are all nullable strings defaulting to null,
 * so any subset can be set.
 */
package com.valdaren.api.entity

data class UserInfo(
    //用户认证状态
    var user_status: String?= null,
    //用户类型
    var user_type: String? = null,
    //性别
    var gender: String? = null,
    var province: String? = null,
    var city: String? = null,
    //是否真实认证
    var is_certified: String? = null,
    var user_id: String? = null,
    var nick_name: String? = null,
    var avatar: String? = null,
    //是否加入大学生认证
    var is_student_certified: String? = null
)
