// Stand-in for ImageLoader (com.youth.banner.loader, Banner 1.4), not served by any registry: the app
// loads each banner image into the ImageView the Banner gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
