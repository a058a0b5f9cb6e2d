package com.valdaren.network.http

/**
 * Posted when the token could not be renewed: the login is over.
 */
class EventBusTokenLose
