/*
 * Carries an account role type and a target basic-info id, both nullable and null by default.
 */
package com.valdaren.api.entity

data class InfoOrderSubmitDTO(
        var accountRoleType: Int? = null,
        var targetBasicInfoId: String? = null)
