/*
 * Pairs a withdrawal type code with a bean count kept as a string; both are nullable.
 */
package com.valdaren.api.entity

data class WithdrawalAuditsApplyDTO(var withdrawalType: Int? = null,var beanNumbers: String? = null)
