/*
 * View type that adds no methods to IBaseView.
 */
package com.lorsavan.ui.views

import com.valdaren.module_core.base.IBaseView

interface IMineView : IBaseView
