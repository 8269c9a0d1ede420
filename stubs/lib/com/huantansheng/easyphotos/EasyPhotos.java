// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos), not served by any registry:
// takes a photo or picks images through Android's own camera and picker intents.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** One photo from the camera app (ACTION_IMAGE_CAPTURE). */
    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, true);
    }

    /**
     * Images from the system picker (ACTION_GET_CONTENT). The picker is Android's, so it draws its
     * own thumbnails and offers no camera tile: isShowCamera and imageEngine are not used.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }
}
