/*
 * Downloads an avatar image on a background thread and keeps the last decoded bitmap and its URL
 * in static fields. loadPhoto answers from that cache when the URL matches; otherwise a new thread
 * fetches and decodes the image. Either way, the result reaches the caller's Handler as
 * PHOTO_SUCESS with the bitmap, or as PHOTO_FAILURE. The handler must pass it to setPhoto, which
 * draws it on the handler's thread. reSetPhoto redraws the cached bitmap with no network call.
 */
package koa.android.demo.me.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Util
 *
 * 加载头像S
 */
public class UserPhotoUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int PHOTO_SUCESS = 1;
    public final static int PHOTO_FAILURE = 2;
    /**
     * Last decoded avatar, shared by every caller; it is written only from the download thread
     * after a successful decode.
     */
    public static Bitmap bitmapCache;
    /**
     * Starts as an empty string so the equals call in loadPhoto can run before any download.
     */
    public static String pathCache =  "";

    public static void loadPhoto(final Handler handler, final String path){
        if (PatchProxy.proxy(new Object[]{handler, path}, null, changeQuickRedirect, true, 1020, new Class[]{Handler.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A cache hit needs both a bitmap and the same URL. The message still goes through the
        // handler, so the caller handles hits and downloads the same way.
        if(null != bitmapCache && pathCache.equals(path)){
            Message message = Message.obtain();
            message.what = PHOTO_SUCESS;
            message.obj = bitmapCache;
            handler.sendMessage(message);

            return;
        }

        // Each cache miss starts its own thread, so two loads of the same URL both download.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1023, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);

                    conn = (HttpURLConnection)url.openConnection();
                    // Only the connect phase is bounded, at 5000 ms; no read timeout is set.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();

                    // Any status other than 200 is treated as failure.
                    if (code == 200) {
                        InputStream inputStream = conn.getInputStream();
                        // decodeStream yields null for data it cannot decode; that case is
                        // reported as PHOTO_FAILURE and not cached.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Message message = Message.obtain();
                            message.what = PHOTO_FAILURE;
                            handler.sendMessage(message);
                            return;
                        }

                        // Bitmap and path are updated together, so a later load of this URL is a
                        // cache hit.
                        bitmapCache = bitmap;
                        pathCache = path;

                        Message message = Message.obtain();
                        message.what = PHOTO_SUCESS;
                        message.obj = bitmap;
                        handler.sendMessage(message);

                    } else {

                        Message message = Message.obtain();
                        message.what = PHOTO_FAILURE;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = PHOTO_FAILURE;
                    handler.sendMessage(message);
                } finally {
                    // Runs on every path, including the early return for an undecodable image.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    public static void setPhoto(Context _context, Message msg,RoundedImageView roundedImageView) {
        if (PatchProxy.proxy(new Object[]{_context, msg, roundedImageView}, null, changeQuickRedirect, true, 1021, new Class[]{Context.class, Message.class, RoundedImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Any other what value is ignored.
        switch (msg.what) {
            case PHOTO_SUCESS:
                Bitmap bitmap = (Bitmap) msg.obj;
                //将图片显示到头像控件上
                roundedImageView.setImageBitmap(bitmap);
                break;
            case PHOTO_FAILURE:
                Toast.makeText(_context,"网络异常",Toast.LENGTH_SHORT).show();
                break;
        }

    }

    public static void reSetPhoto(RoundedImageView roundedImageView){
        if (PatchProxy.proxy(new Object[]{roundedImageView}, null, changeQuickRedirect, true, 1022, new Class[]{RoundedImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Does nothing until a download has succeeded, leaving the view's current image.
        if(null != bitmapCache){
            roundedImageView.setImageBitmap(bitmapCache);
        }

    }
}
