package com.valdaren.api.entity

/**
 * 重连返回
 */
data class LiveReconnectResult(
    var reconnectType: Int? = null,/*1未中断  2有中断连接自己 3有中断连接的对方*/
    var activityResult: LiveActivityResult? = null /*返回的参数1*/
)
