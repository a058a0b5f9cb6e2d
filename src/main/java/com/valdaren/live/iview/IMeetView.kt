/*
 * Single callback that delivers reservation plans; the list may be null.
 */
package com.valdaren.live.iview

import com.valdaren.api.entity.ReservationPlan
import com.valdaren.module_core.base.IBaseView

interface IMeetView : IBaseView {

    fun listReservationSuccess(data : List<ReservationPlan>?)

}
