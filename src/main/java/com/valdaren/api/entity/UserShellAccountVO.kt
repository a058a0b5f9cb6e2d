/*
 * Holds two balance amounts as nullable strings, both defaulting to null.
 */
package com.valdaren.api.entity

data class UserShellAccountVO(
        var incomeAvaliavleBalance: String? = null,
        var consumeAvaliavleBalance: String? = null
)
