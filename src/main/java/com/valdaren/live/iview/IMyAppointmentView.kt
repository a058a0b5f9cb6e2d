/*
 * Callbacks for a paged list: onListSuccess gets a whole PageList, onLoadMore gets a plain item
 * list, and onNotMore carries no data. onCreateRoomSuccess reports room creation.
 */
package com.valdaren.live.iview

import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.PageList
import com.valdaren.module_core.base.IBaseView

interface IMyAppointmentView : IBaseView {

    fun onListSuccess(data: PageList<BlindDateReservationVO>)

    fun onCreateRoomSuccess(data : LiveInviteResult)

    fun onLoadMore(list: List<BlindDateReservationVO>)

    fun onNotMore()

}
