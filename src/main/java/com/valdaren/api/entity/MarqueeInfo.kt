package com.valdaren.api.entity

/**
 * @description:跑马灯接收类
 */
data class MarqueeInfo(var avatar: String? = null, var content: String? = null)
