/*
 * EventBus message; MyAppointmentFragment reloads on any instance, ignoring type.
 */
package com.valdaren.live

data class RefreshEvenBus(var type: String)
