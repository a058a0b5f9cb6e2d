/*
 * Holds one user report: the reporter, the reported user's ID and phone, detail, photo and audit
 * fields.
 */
package com.valdaren.api.entity

/**
 * All fields default to null; status, type and delete flag are Int values, and dates stay strings.
 */
data class UserReport(
    var createUserId: String?= null,
    var lastUpdateDate: String?= null,
    var lastUpdateUserId: String?= null,
    var kid: String?= null,
    var userPhone: String?= null,
    var reportStatus: Int?= null,
    var reportPhoto: String?= null,
    //举报用户手机号
    var reportUserPhone: String?= null,
    var delFlag: Int?= null,
    var userId: String?= null,
    var reportDetail: String?= null,
    var reportTargetId: String?= null,
    var reportType: Int?= null,
    //被举报人ID
    var reportUserId: String?= null,
    var createDate: String?= null
)
