// Robolectric shadow standing in for Fresco's native code (Android .so files that cannot load on the JVM): the image
// pipeline runs with its native code disabled, so it keeps images in Java heap buffers (MemoryChunkType.BUFFER_MEMORY)
// and resizes with Android's own decoder.
package com.lorsavan.robolectric;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ImagePipelineExperiments.class, isInAndroidSdk = false)
public class ShadowImagePipelineExperiments {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
