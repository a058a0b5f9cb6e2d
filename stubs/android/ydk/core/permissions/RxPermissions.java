// Stand-in for the ydk SDK's RxPermissions (private SDK, not served): real runtime permission requests through the
// activity's result registry, answered as an Observable.
package ydk.core.permissions;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission for all of them: granted only if each is; rationale if any denied one may be asked again. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> new Handler(Looper.getMainLooper()).post(() -> {
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(activity.getActivityResultRegistry().register("ydk.permissions#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), results -> {
                        launcher.get().unregister();
                        emitter.onNext(combine(permissions, results));
                        emitter.onComplete();
                    }));
            launcher.get().launch(permissions);
        }));
    }

    private Permission combine(String[] permissions, Map<String, Boolean> results) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            boolean given = Boolean.TRUE.equals(results.get(permission))
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            granted &= given;
            rationale |= !given && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return new Permission(TextUtils.join(", ", permissions), granted, rationale);
    }
}
