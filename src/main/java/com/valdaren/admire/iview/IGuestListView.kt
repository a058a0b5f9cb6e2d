/*
 * View contract that adds no members beyond IBaseView.
 */
package com.valdaren.admire.iview

import com.valdaren.module_core.base.IBaseView

interface IGuestListView : IBaseView
