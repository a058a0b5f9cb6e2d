/*
 * Builds RTC join parameters from a token reply, returning null when the reply or any required
 * field is missing.
 */
package com.valdaren.live.utils

import com.valdaren.api.entity.TokenResult
import com.valdaren.database.DAOManager
import com.valdaren.rtc.model.LiveParamModel

fun TokenResult?.userTokenToLiveParamModel(): LiveParamModel? {
    this ?: return null
    val uid = userId ?: return null
    val appId = appId ?: return null
    val activityId = activityId ?: return null
    val gslb = gslb ?: return null
    val nonce = nonce ?: return null
    val tokenTime = tokenTimestamp ?: return null
    val token = token ?: return null
    // The timestamp is converted to Long and gslb is wrapped in a one-item array. A missing
    // nickname becomes an empty string.
    return LiveParamModel(activityId, uid, appId, nonce, tokenTime.toLong(), token, arrayOf(gslb),
        DAOManager.getInstance().loginServ.loginUserInfo?.userNickName ?: "")
}
