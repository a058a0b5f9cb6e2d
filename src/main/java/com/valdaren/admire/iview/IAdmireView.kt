/*
 * View contract that AdmirePresenter binds to, adding nothing to IBaseView.
 */
package com.valdaren.admire.iview

import com.valdaren.module_core.base.IBaseView

interface IAdmireView : IBaseView
