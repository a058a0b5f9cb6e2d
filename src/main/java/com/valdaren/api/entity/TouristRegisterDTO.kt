/*
 * Carries optional user channel, inviter and activity channel codes, each defaulting to null.
 */
package com.valdaren.api.entity

data class TouristRegisterDTO(var userChannel: String? = null,
                              var userRegInviterCode: String? = null,
                              var activityChannelCode: String? = null)
