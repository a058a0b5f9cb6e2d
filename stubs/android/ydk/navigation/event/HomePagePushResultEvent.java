// Stand-in for the ydk SDK's navigation event (private SDK, not served): the result a pushed page returned (EventBus).
package ydk.navigation.event;

import android.os.Bundle;

public class HomePagePushResultEvent {

    public final Bundle data;

    public HomePagePushResultEvent(Bundle data) {
        this.data = data;
    }
}
