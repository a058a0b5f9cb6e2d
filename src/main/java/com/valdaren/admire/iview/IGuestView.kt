package com.valdaren.admire.iview

import com.valdaren.module_core.base.IBaseView

/**
 * @Description 用户列表详情 view
 */
interface IGuestView : IBaseView
