/*
 * Holds the optional filter and paging values of one search request in a mutable data class, so
 * callers set only the criteria they need.
 */
package com.valdaren.api.entity

/**
 * Every property defaults to null, so a no-argument instance leaves all values unset; the min and
 * max pairs bound age and height, and pageNo with pageSize pick the page.
 */
data class IndexSearchDTO(
        var monthlyProfile: Int? = null,
        var occupation: Int? = null,
        var gender: Int? = null,
        var hasChildren: Int? = null,
        var pageSize: Int? = null,
        var hasSmoke: Int? = null,
        var minHeight: Int? = null,
        var queryFlag: Int? = null,
        var maxHeight: Int? = null,
        var pageNo: Int? = null,
        var hasCar: Int? = null,
        var educationBackground: Int? = null,
        var hometown: String? = null,
        var workAddress: String? = null,
        var queryType: Int? = null,
        var familyStructure: Int? = null,
        var maxAge: Int? = null,
        var minAge: Int? = null,
        var hasHouse: Int? = null,
        var name: String? = null,
        var hasDrink: Int? = null,
        var nativePlace: String? = null,
        var onlyChild: Int? = null,
        var maritalStatus: Int? = null,
        var wantChildren: Int? = null)
