/*
 * Shows a React Native address picker over this screen and reports the user's choice through
 * EventBus. onCreate reads Long id lists from the intent and passes them as launch props to the
 * AddressContainer component. It also registers this screen for LocationEvent posts. A type 2
 * event records the chosen names and ids, and finishThis then publishes them as an LInfo before
 * closing. onDestroy unregisters and unmounts the React view.
 */
package com.valdaren.module_ui.location

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.valdaren.module_ui.R
import com.valdaren.module_ui.utils.debugLogI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LocationActivity : RxAppCompatActivity() {
    private val defaultValues = ArrayList<Long>()
    private val locationValues = ArrayList<Long>()
    private var mLastChosenLocation: LocationEvent? = null
    private lateinit var mLocationContainer: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        prepareData()
        val option = Bundle()
        setContentView(R.layout.activity_location)

        mLocationContainer = findViewById<FrameLayout>(R.id.location_container)
        mLocationContainer.setOnHierarchyChangeListener(HierarchyChangeListener(this))
        // These bundle entries are the React component's launch props. The id lists are added only
        // when they are non-empty, so a missing key means no preset.
        option.putString("type", "Primordial")

        if (defaultValues.size > 0) {
            option.putSerializable("defaultValues", defaultValues)
        }
        if (locationValues.size > 0) {
            option.putSerializable("locationValues", locationValues)
        }

        // The React view is the container's first child, and onDestroy finds it at index 0 to
        // unmount it.
        mLocationContainer.addView(prepareModal(this, option))
        // Tapping the root layout closes the screen through finishThis, which still publishes any
        // choice recorded earlier.
        findViewById<ConstraintLayout>(R.id.location_activity_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                this@LocationActivity.finishThis()
            }
        })
    }

    private fun prepareData() {
        // A missing extra, a value that is not a list, or elements that are not Long leave the
        // list empty.
        if (intent.hasExtra("defaultValues")) {
            val intentArrayList =
                intent?.getSerializableExtra("defaultValues") as? ArrayList<*>
            intentArrayList?.let { real ->
                real.forEach {
                    if (it is Long) {
                        defaultValues.add(it)
                    }
                }
            }
        }
        if (intent.hasExtra("locationValues")) {
            val intentArrayList =
                intent?.getSerializableExtra("locationValues") as? ArrayList<*>
            intentArrayList?.let { real ->
                real.forEach {
                    if (it is Long) {
                        locationValues.add(it)
                    }
                }
            }
        }
    }

    private fun prepareModal(activity: Activity, launcherOptions: Bundle): View {
        val mView = ReactRootView(activity)
        mView.startReactApplication(
            this.reactNativeHost.reactInstanceManager,
            "AddressContainer",
            launcherOptions
        )
        return mView
    }


    private val reactNativeHost: ReactNativeHost
        get() = (application as ReactApplication).reactNativeHost

    @Subscribe
    fun handleLocationEvent(locationEvent: LocationEvent) {
        debugLogI("loacation-eb", locationEvent.toString())
        // 1: 直接关闭  2: 记录选中的地址后关闭
        when (locationEvent.type) {
            // Any other type value is ignored, and the screen stays open.
            1 -> finishThis()
            2 -> {
                mLastChosenLocation = locationEvent
                finishThis()
            }
        }
    }

    private fun finishThis() {
        // With no recorded choice, this method only closes the screen. Otherwise index 0 of names
        // and ids gives the first level and index 1 gives the second: names [A, B] and ids [1, 2]
        // give LInfo(A, 1, B, 2). A null list gives null fields.
        mLastChosenLocation?.let {
            LocationInfo.userChooseLocation = LInfo(
                it.names?.get(0), it.ids?.get(0),
                it.names?.get(1), it.ids?.get(1)
            )
            // The choice is stored in LocationInfo and also posted to EventBus.
            EventBus.getDefault().post(LocationInfo.userChooseLocation)
        }
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The React view leaves the shared React instance with this screen.
        (mLocationContainer.getChildAt(0) as? ReactRootView)?.unmountReactApplication()
    }
}
