/*
 * Returns one queried withdrawal: amount, status, apply time and user, each nullable with a null
 * default.
 */
package com.valdaren.api.entity

data class WithdrawalRecordVO(var withdrawalAmount: Double? = null,//提现金额
                              var withdrawalStatus: Int? = null,//申请状态
                              var applyTime: String? = null,//申请时间
                              var userId: String? = null)

//查询提现记录返回
