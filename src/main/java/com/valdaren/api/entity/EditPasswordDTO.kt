package com.valdaren.api.entity

/**
 * Changes the pay password.
 */
data class EditPasswordDTO(var oldPassword: String? = null, var newPassword: String? = null)
