package com.valdaren.api.entity

/**
 * A role of a user account.
 */
data class UserRole(var roleId: String? = null, var roleName: String? = null)
