package com.valdaren.admire.enent

/**
 * @Description  重新加载数据
 */
class LoadDataEvent(val queryType: Int)
