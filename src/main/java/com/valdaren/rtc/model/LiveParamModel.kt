/*
 * Holds the parameters for joining a channel, with equals and hashCode written by hand so the gslb
 * array compares by content rather than by reference.
 */
package com.valdaren.rtc.model

/**
 * gslb has no default, so it must always be passed; the other fields default to empty strings or
 * 0.
 */
data class LiveParamModel(

        var conferenceId:String="",

        var userId:String = "",

        var appId:String = "",

        var nonce:String = "",

        var timestamp:Long = 0L,

        var token:String = "",

        var gslb:Array<String>,

        var nikeName:String = ""
) {
    // gslb is an array, so it is compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveParamModel

        if (conferenceId != other.conferenceId) return false
        if (userId != other.userId) return false
        if (appId != other.appId) return false
        if (nonce != other.nonce) return false
        if (timestamp != other.timestamp) return false
        if (token != other.token) return false
        // contentEquals compares element by element, so two distinct arrays both holding ["a"]
        // match.
        if (!gslb.contentEquals(other.gslb)) return false
        if (nikeName != other.nikeName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = conferenceId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + nonce.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + token.hashCode()
        // contentHashCode agrees with contentEquals, keeping equal models in the same hash bucket.
        result = 31 * result + gslb.contentHashCode()
        result = 31 * result + nikeName.hashCode()
        return result
    }
}
