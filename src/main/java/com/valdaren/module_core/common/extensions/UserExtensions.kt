/*
 * Login gate: each extension asks the login service from DAOManager whether a user is logged in,
 * then runs yes, or else runs no, which by default opens the "LoginScreen" modal through
 * RNUtil.openRNModal.
 */
package com.valdaren.module_core.common.extensions

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.valdaren.database.DAOManager
import com.valdaren.module_ui.utils.RNUtil

/**
 * Fragment.context is null while the fragment is detached, and the default no passes it on
 * unchanged.
 */
fun Fragment.isLogin(yes: () -> Unit, no: () -> Unit = {RNUtil.openRNModal(context, "LoginScreen", null)}) {
    val loginServ = DAOManager.getInstance().getLoginServ()
    if (loginServ.isLogin()) {
        yes()
    } else {
        no()
    }
}

/**
 * An Activity receiver statically resolves to this overload rather than the Context one, since it
 * is more specific.
 */
fun Activity.isLogin(yes: () -> Unit, no: () -> Unit = {RNUtil.openRNModal(this, "LoginScreen", null)}) {
    val loginServ = DAOManager.getInstance().getLoginServ()
    if (loginServ.isLogin()) {
        yes()
    } else {
        no()
    }
}

fun Context.isLogin(yes: () -> Unit, no: () -> Unit = {RNUtil.openRNModal(this, "LoginScreen", null)}) {
    val loginServ = DAOManager.getInstance().getLoginServ()
    if (loginServ.isLogin()) {
        yes()
    } else {
        no()
    }
}
