package com.valdaren.api.entity

/**
 * Every field is a nullable var defaulting to null, so an instance can be built empty and filled
 * one field at a time. Dates, times and ranges stay as raw strings. All fields feed equals and
 * hashCode, so changing one alters an instance's hash.
 */
data class BlindDateReservationVO(
	var createUserId :String? = null,//创建人Id
	var rbMoney :Double? = null,//申请单红包金额
	var gender :Int? = null,//我方性别
	var lastUpdateDate :String? = null,//最近一次更新时间
	var kid :String? = null,//约见(预约)Id
	var userPhone :String? = null,//我方手机号码
	var reservationTimeRange :String? = null,//预约时间距离显示
	var infoKid :String? = null,//我方相亲详情Id
	var meetEndTime :String? = null,//拟见面结束时间
	var targetUserPhone :String? = null,//目标手机号码
	var targetUserName :String? = null,//目标姓名
	var rbSettleMoney :Double? = null,//申请单结算金额
	var beginTimeRange :String? = null,
	var weekDay :String? = null,//拟见面星期
	var bespeakStatus :Int? = null,//预约状态
	var startTime :String? = null,//拟见面开始时间
	var contactIdentity :Int? = null,
	var createDate :String? = null,//创建时间
	var intervalTime :String? = null,
	var notice :Int? = null,//是否需要提醒
	var educationBackground :String? = null,//我方最高学历
	var targetInfoKid :String? = null,//对方相亲详情Id
	var meetStartTime :String? = null,//实际见面开始时间
	var lastUpdateUserId :String? = null,//最近一次更新人Id
	var completeTime :String? = null,//实际完成时间
	var targetUserId :String? = null,//对方用户Id
	var avatar :String? = null,
	var userName :String? = null,
	var userId :String? = null,//我方Id
	var workAddress :String? = null,//我方工作地点
	var rdSettleMoney :Double? = null,//申请人结算金额
	var marital :String? = null,//我方婚姻
	var rdMoney :Double? = null,//申请人红包金额
	var endTime :String? = null,//拟见面结束日期
	var age :Int? = null//	我方年龄
)
