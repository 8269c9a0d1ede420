package koa.android.demo.main.activity.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is passed on as-is, with no type check or conversion.
        d_2.c(context).b(path).a(imageView);
    }
}
