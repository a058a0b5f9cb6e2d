package com.valdaren.api.entity

/**
 * Binds the device's push registration id to the user.
 */
data class BindPushVO(var registrationId: String? = null)
