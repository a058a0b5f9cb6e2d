/*
 * Carries one nullable registration ID, defaulting to null, for logout.
 */
package com.valdaren.api.entity

data class LogoutDTO(var registrationId :String? = null)
