/*
 * Carries one user's profile and token fields, and every property is nullable and defaults to
 * null, so missing data stays null.
 */
package com.valdaren.api.entity

import java.io.Serializable

/**
 * Serializable lets instances go through Java object serialization, and dates and times are kept
 * as plain strings that are never parsed here.
 */
data class UserResult(var tokenRole: Int? = null,
                      var createUserId: String? = null,
                      var userImg: String? = null,
                      var lastUpdateDate: String? = null,
                      var lastUpdateUserId: String? = null,
                      var nickName: String? = null,
                      var kid: String? = null,
                      var tokenTime: String? = null,
                      var userId: String? = null,
                      var activityId: String? = null,
                      var blindType: Int? = null,
                      var userGender: Int? = null,
                      var createDate: String? = null) : Serializable {

}
