// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos.models.album.entity), not served by any
// registry: a photo taken or picked, as a local file.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String name;
    public String path;

    public Photo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
