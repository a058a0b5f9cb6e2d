/*
 * Opens a native full-screen photo viewer from JavaScript, under the name ImagePreviewer. show
 * reads an options map and picks one of two modes. With a data array, it builds PhotoInfo records
 * and opens the delete-capable browse activity. Otherwise, it passes the plain imageUrls list to
 * the overloaded show. In both modes the viewer starts at currentIndex, with animation off and
 * long-click on, and the promise resolves with null as soon as the viewer is started.
 */
package com.lorsavan.react.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.valdaren.module_ui.widget.fresco_helper.photoview.PhotoX;
import com.valdaren.module_ui.widget.fresco_helper.photoview.PictureBrowseWithDeleteActivity;
import com.valdaren.module_ui.widget.fresco_helper.photoview.entity.PhotoInfo;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class ImagePreviewModule extends ReactContextBaseJavaModule {

    private final String NAME = "ImagePreviewer";

    public ImagePreviewModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show(ReadableMap options, Promise promise) {
        ReadableArray photoUrls = options.hasKey("imageUrls") ? options.getArray("imageUrls") : null;
        // currentIndex has no hasKey check, so getInt throws when options lack it; imageUrls is
        // optional, and when it is absent, urls stays empty.
        int currentIndex = options.getInt("currentIndex");

        ArrayList<String> urls = new ArrayList<>();
        for (int index = 0; photoUrls != null && index < photoUrls.size(); index++) {
            String url = photoUrls.getString(index);
            urls.add(url);
        }

        // The data key takes precedence: in this branch the urls collected above are not used.
        if(options.hasKey("data")){
            ReadableArray photos = options.getArray("data");
            ArrayList<PhotoInfo> mList=new ArrayList<>();
            if(photos!=null){
                for (int index = 0; index < photos.size(); index++) {
                    PhotoInfo item = new PhotoInfo();

                    ReadableMap obj = photos.getMap(index);
                    // A null entry still adds a PhotoInfo with default fields, so list positions
                    // keep matching currentIndex.
                    if(obj!=null){
                        String kid=obj.getString("kid");
                        String reason=obj.getString("reason");
                        String url=obj.getString("url");
                        // Numbers cross the bridge as doubles, so verifyStatus is read with
                        // getDouble and truncated; for example, 2.0 becomes 2.
                        int verifyStatus=(int)obj.getDouble("verifyStatus");
                        // Null or empty strings are stored as "", so these three fields never hold
                        // null.
                        item.reason = TextUtils.isEmpty(reason)?"":reason;
                        item.photoId = TextUtils.isEmpty(kid)?"":kid;
                        item.originalUrl = TextUtils.isEmpty(url)?"":url;
                        item.verifyStatus = verifyStatus;
                    }

                    mList.add(item);
                }
            }
            PhotoX.with(getCurrentActivity(), PictureBrowseWithDeleteActivity.class)
                    .setPhotoListWithDelete(mList).enabledAnimation(false).setCurrentPosition(currentIndex)
                    .toggleLongClick(true).start();
            promise.resolve(null);
            return;
        }else{
            show(urls, currentIndex, promise);
        }
    }

    public void show(ArrayList<String> urls, int currentIndex, Promise promise) {
        PhotoX.with(getCurrentActivity()).setPhotoStringList(urls)
                .enabledAnimation(false)
                .setCurrentPosition(currentIndex)
                .toggleLongClick(true)
                .start();
        promise.resolve(null);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
