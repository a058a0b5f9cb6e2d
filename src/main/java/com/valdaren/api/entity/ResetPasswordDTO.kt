package com.valdaren.api.entity

/**
 * <b>description</b>：<br>
 * <p>
 * 忘记密码：
 */
data class ResetPasswordDTO(
    var verifyCode: String? = null,
    var phone: String? = null,
    var newPassword: String? = null
)
