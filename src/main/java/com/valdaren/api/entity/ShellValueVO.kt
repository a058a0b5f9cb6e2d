package com.valdaren.api.entity

/**
 * 贝壳价位表列
 */
data class ShellValueVO (
        /** 金额  */
        var amount: String ? = null
        /** 苹果IAP产品ID  */
        , var productIdentifier: String ? = null

        /** 贝壳币  */
        , var shellNum: Int ? = null


)
