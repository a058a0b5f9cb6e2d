/*
 * Carries a reservation id and an integer receive status, both mutable.
 */
package com.valdaren.admire.widget

data class PointmentEvenBus(var reservationId:String,var receiveStatus:Int)
