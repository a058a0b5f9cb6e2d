/*
 * Paged-list callbacks: onListSuccess gets a PageList, onLoadMore gets a plain list of items, and
 * onNotMore carries no data.
 */
package com.valdaren.live.iview

import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.PageList
import com.valdaren.module_core.base.IBaseView

interface IReservationMeView : IBaseView{

    fun onListSuccess(data : PageList<BlindDateReservationVO>)

    fun onLoadMore(list : List<BlindDateReservationVO>)

    fun onNotMore()
}
