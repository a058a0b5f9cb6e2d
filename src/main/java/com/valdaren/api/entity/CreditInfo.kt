/*
 * Mutable holder pairing a tenant id and access token with a user id.
 */
package com.valdaren.api.entity

data class CreditInfo(var tenantId: String? = null,
                      var accessToken: String? = null,
                      var userId: Long? = null)
