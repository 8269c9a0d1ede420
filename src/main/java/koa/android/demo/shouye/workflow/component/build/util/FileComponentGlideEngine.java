/*
 * Image loader that EasyPhotos calls to show photos and GIFs and to fetch cached bitmaps, with
 * each method delegating to Glide. Callers get one shared instance through getInstance, and the
 * private constructor keeps others from creating more. Each method first checks for a Robust patch
 * and returns early if a patch handles the call.
 */
package koa.android.demo.shouye.workflow.component.build.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FileComponentGlideEngine implements ImageEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FileComponentGlideEngine instance;

    private FileComponentGlideEngine() {
    }

    /**
     * Creates the shared instance lazily, checking once without and once with the class lock so
     * concurrent first calls create only one; the patch proxy gets a null target because the
     * method is static.
     */
    public static FileComponentGlideEngine getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1781, new Class[0], FileComponentGlideEngine.class);
        if (result.isSupported) {
            return (FileComponentGlideEngine) result.result;
        }
        if (instance == null) {
            synchronized (FileComponentGlideEngine.class) {
                if (instance == null) {
                    instance = new FileComponentGlideEngine();
                }
            }
        }
        return instance;

    }
    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        if(PatchProxy.proxy(new Object[]{context,photoPath,imageView}, this, changeQuickRedirect, false, 1782, new Class[]{Context.class,String.class,ImageView.class}, Void.TYPE).isSupported) return;
        // Loads the path into the view with a cross-fade; Glide.with(context) ties the request to
        // that context's lifecycle.
        Glide.with(context).load(photoPath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        if(PatchProxy.proxy(new Object[]{context,gifPath,imageView}, this, changeQuickRedirect, false, 1783, new Class[]{Context.class,String.class,ImageView.class}, Void.TYPE).isSupported) return;
        // Requesting a bitmap decodes only a still image from the GIF, so it is shown without
        // animation.
        Glide.with(context).asBitmap().load(gifPath).into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        if(PatchProxy.proxy(new Object[]{context,gifPath,imageView}, this, changeQuickRedirect, false, 1784, new Class[]{Context.class,String.class,ImageView.class}, Void.TYPE).isSupported) return;
        Glide.with(context).asGif().load(gifPath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,path,width,height}, this, changeQuickRedirect, false, 1785, new Class[]{Context.class,String.class,int.class,int.class}, Bitmap.class);
        if(result.isSupported) return (Bitmap) result.result;
        // Blocks until Glide has decoded the image at the given width and height; a failed load
        // surfaces as an exception from get(), and Glide rejects this wait on the main thread.
        return Glide.with(context).asBitmap().load(path).submit(width, height).get();
    }
}
