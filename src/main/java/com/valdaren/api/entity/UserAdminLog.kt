package com.valdaren.api.entity

/**
 * 描述：管理员角色日志
 */
 
data class UserAdminLog(var createUserId: String? = null,
                        var adminType: Int? = null,
                        var lastUpdateDate: String? = null,
                        var lastUpdateUserId: String? = null,
                        var kid: String? = null,
                        var createUserName: String? = null,
                        var userId: String? = null,
                        var createDate: String? = null)
