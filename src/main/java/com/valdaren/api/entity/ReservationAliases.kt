package com.valdaren.api.entity

/** A reservation that I made (myReservationList). */
typealias MyAppointmentInfo = BlindDateReservationVO

/** A reservation made with me (reservationMeList). */
typealias MeReservationInfo = BlindDateReservationVO

/** A week's reservation plan (listReservation). */
typealias ReservationWeekResult = ReservationPlan
