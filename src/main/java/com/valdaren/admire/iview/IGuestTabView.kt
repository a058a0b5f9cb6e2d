/*
 * Extends IGuestView without declaring any members of its own.
 */
package com.valdaren.admire.iview

interface IGuestTabView : IGuestView {

}
