/*
 * React creates one drawee view per BigImage element through createViewInstance, then calls setUrl
 * whenever the url prop is set. The scale type is fixed once at creation, so every image later
 * loaded into that view keeps it.
 */
package com.lorsavan.react.module.bigimage;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader;

/**
 * Exposes a large picture to JS as BigImage: the image at the "url" prop, whole and centred.
 */
public class BigImageManager extends SimpleViewManager<SimpleDraweeView> {

    @Override
    protected SimpleDraweeView createViewInstance(ThemedReactContext reactContext) {
        SimpleDraweeView draweeView = new SimpleDraweeView(reactContext);
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return draweeView;
    }

    @ReactProp(name = "url")
    public void setUrl(SimpleDraweeView draweeView, String url) {
        ImageLoader.loadImage(draweeView, url);
    }

    @Override
    public String getName() {
        // The component name JS uses to find this manager.
        return "BigImage";
    }
}
