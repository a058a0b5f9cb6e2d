/*
 * Describes one audit entry for a user: an attachment string plus creator, updater, date and
 * delete-flag fields.
 */
package com.valdaren.api.entity

/**
 * Every field defaults to null, so an empty entry is valid.
 */
data class MemberAuditLog(var createUserId: String? = null,
                          var auditAttach: String? = null,
                          var lastUpdateDate: String? = null,
                          var lastUpdateUserId: String? = null,
                          var kid: String? = null,
                          var delFlag: Int? = null,
                          var userId: String? = null,
                          var createDate: String? = null)
