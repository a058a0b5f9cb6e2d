/*
 * Shows the fragment_blank layout and opens the HomeScreen page through Navigation.openRNPage when
 * tv_blank is tapped. As a BaseTabFragment it returns itself as the IHomeView and builds a
 * HomePresenter. On onAppear it sets barStatus in the HomeViewModel that is scoped to the host
 * activity.
 */
package com.lorsavan.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.lorsavan.R
import com.lorsavan.ui.presenter.HomePresenter
import com.lorsavan.ui.views.IHomeView
import com.valdaren.api.entity.LiveReconnectResult
import com.valdaren.module_core.base.fragment.BaseTabFragment
import com.valdaren.module_core.model.HomeViewModel
import com.valdaren.module_core.model.StatusBarStatus

import ydk.navigation.Navigation

class BlankFragment : BaseTabFragment<IHomeView, HomePresenter>(), IHomeView {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    override fun getThis(): IHomeView {
        return this
    }

    override fun getPresent(): HomePresenter {
        // A new HomePresenter is built on every call.
        return HomePresenter()
    }

    override fun onAppear() {
        // A provider scoped to the activity gives every fragment of that activity the same
        // HomeViewModel. When the fragment is detached, activity is null and the chain sets
        // nothing.
        activity?.let {
            ViewModelProvider(it).get(HomeViewModel::class.java)
        }?.barStatus?.value = StatusBarStatus(true, true, -1)
    }

    override fun onDisappear() {

    }

    override fun onUserInviteRoom(msgContent: String) {
        TODO("Not yet implemented")
    }

    override fun onUserReconnectSuccess(result: LiveReconnectResult) {
        TODO("Not yet implemented")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getView()?.findViewById<View>(R.id.tv_blank) as View).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Navigation.openRNPage(context,"HomeScreen")
            }
        })
    }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_blank
    }

    companion object {
        @JvmStatic
        fun newInstance(): BlankFragment {
            return BlankFragment()
        }

    }
}
