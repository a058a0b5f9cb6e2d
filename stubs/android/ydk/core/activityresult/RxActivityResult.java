// Stand-in for the ydk SDK's RxActivityResult (private SDK, not served): starts an activity through the caller's result
// registry and emits its result (whatever the result code) when it returns.
package ydk.core.activityresult;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

public final class RxActivityResult {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private RxActivityResult() {
    }

    public static Starter on(Activity activity) {
        return new Starter((ComponentActivity) activity);
    }

    public static final class Starter {

        private final ComponentActivity activity;

        Starter(ComponentActivity activity) {
            this.activity = activity;
        }

        public Observable<ActivityResult> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
                launcher.set(activity.getActivityResultRegistry().register("ydk.activityresult#" + NEXT_KEY.incrementAndGet(),
                        new ActivityResultContracts.StartActivityForResult(), result -> {
                            launcher.get().unregister();
                            emitter.onNext(result);
                            emitter.onComplete();
                        }));
                launcher.get().launch(intent);
            });
        }
    }
}
