// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos.callback), not served by any registry:
// receives the photos taken or picked.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
