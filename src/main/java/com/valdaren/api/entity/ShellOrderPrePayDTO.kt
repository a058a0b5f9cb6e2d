package com.valdaren.api.entity

/**
 * 预下单
 */
data class ShellOrderPrePayDTO(

        var payChannel: Int ? = null //支付渠道
        , var shellNum: Int ? = null


)
