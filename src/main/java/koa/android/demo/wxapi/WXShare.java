/*
 * Sends text, images and web pages to WeChat through an IWXAPI and reports each share's outcome to
 * a WxOnResponseListener. The caller builds a WXShare, calls register() so the app is known to the
 * API and a broadcast receiver listens for ACTION_SHARE_RESPONSE, and sets a listener. Each share
 * method builds a SendMessageToWX.Req and sends it; shareImg and shareUrl first download a picture
 * on a new thread and attach a 150x150 JPEG thumbnail. WXEntryActivity wraps WeChat's reply in a
 * parcelable Response and broadcasts it, and ResponseReceiver turns its errCode into onSuccess,
 * onCancel or onFail. unregister() undoes register().
 */
package koa.android.demo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WXShare {
    /**
     * Used both to create the API and to register it, so the two calls always name the same app.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WXEntryActivity broadcasts with this action and register() filters on it, so the two must
     * stay equal.
     */
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    /**
     * Intent extra key under which the parcelled Response travels in that broadcast.
     */
    public static final String EXTRA_RESULT = "result";
    public static ChangeQuickRedirect changeQuickRedirect;

    private final IWXAPI api;
    private final Context context;
    /**
     * Stays null until setListener is called; while null, the receiver drops incoming results.
     */
    private WxOnResponseListener listener;
    /**
     * Null until register() runs; each register() call replaces it with a new receiver.
     */
    private ResponseReceiver receiver;

    /**
     * Only creates the API object; nothing is registered, so results are not received until
     * register() is called.
     */
    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        this.context = context;
    }

    /**
     * Returns this so calls chain, e.g. new WXShare(ctx).register().shareText(s).
     */
    public WXShare register() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2352,
                new Class[0], WXShare.class);
        if (proxyResult.isSupported) {
            return (WXShare) proxyResult.result;
        }
        api.registerApp(APP_ID);
        receiver = new ResponseReceiver();
        IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
        context.registerReceiver(receiver, filter);
        return this;
    }

    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Exceptions from either step are printed, not thrown; both steps share one try, so a
        // throw from unregisterApp skips unregisterReceiver.
        try{
            api.unregisterApp();
            context.unregisterReceiver(receiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs on the caller's thread and always posts to the timeline scene; the text fills both the
     * text object and the message description.
     */
    public WXShare shareText(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2354,
                new Class[]{String.class}, WXShare.class);
        if (proxyResult.isSupported) {
            return (WXShare) proxyResult.result;
        }
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // buildTransaction("text") gives "text" followed by the current milliseconds, e.g.
        // "text12345" when the clock reads 12345.
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口，发送数据到微信
        api.sendReq(req);
        return this;
    }

    /**
     * Returns at once; download, scaling and sending run on a new thread, and any failure there is
     * only printed, so the listener hears nothing of it.
     */
    public WXShare shareImg(final String url, final int sceneType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(sceneType)}, this,
                changeQuickRedirect, false, 2355, new Class[]{String.class, int.class}, WXShare.class);
        if (proxyResult.isSupported) {
            return (WXShare) proxyResult.result;
        }

        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                try{
                    final URL myFileUrl = new URL(url);
                    // BitmapFactory.decodeStream returns null for data it cannot decode; the next
                    // steps then throw and the catch below prints it.
                    Bitmap other = decodeBitmap(myFileUrl);
                    WXImageObject imgObj = new WXImageObject(other);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // Scales to exactly 150x150 whatever the source's aspect ratio; the full image
                    // stays in imgObj.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(other, 150, 150, true);
                    // The full bitmap is recycled once the image object and thumbnail exist;
                    // nothing below reads it again.
                    other.recycle();
                    // Passing true makes bmpToByteArray recycle thumbBmp after compressing it.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");  //transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // Unlike shareText, the caller chooses the scene here.
                    req.scene = sceneType;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return this;
    }

    /**
     * Takes no arguments: the page address, title, description and thumbnail source are fixed in
     * the code, and it posts to the timeline on a new thread like shareImg.
     */
    public WXShare shareUrl(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2356,
                new Class[0], WXShare.class);
        if (proxyResult.isSupported) {
            return (WXShare) proxyResult.result;
        }

        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2360, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                try {
                    //初始化一个WXWebpageObject，填写url
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.baidu.com";

                    //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "标题";
                    msg.description = "描述";

                    final URL myFileUrl = new URL("https://oa.example/photos/avatar.jpg");
                    Bitmap other = decodeBitmap(myFileUrl);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(other, 150, 150, true);
                    other.recycle();
                    msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A bare millisecond count, the same form buildTransaction(null) would give.
                    req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }).start();
        return this;
    }

    /** Decodes the picture at url, closing the connection's stream whether or not it decodes. */
    private static Bitmap decodeBitmap(URL url) throws IOException {
        // try-with-resources closes the stream after decoding, even when decoding throws.
        try (InputStream in = url.openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Compresses to JPEG at quality 100; with needRecycle true the input bitmap is recycled, so
     * the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{bitmap, new Byte(needRecycle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                2357, new Class[]{Bitmap.class, boolean.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect, so
        // this result is unaffected.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * WXEntryActivity uses this API to parse the intent WeChat delivers.
     */
    public IWXAPI getApi() {
        return api;
    }

    public void setListener(WxOnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * A null type yields only the milliseconds; two calls with the same type in the same
     * millisecond give the same id.
     */
    private String buildTransaction(final String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2358,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Copy of a BaseResp that can ride in an Intent, since the SDK's own response object is not
     * parcelable.
     */
    public static class Response extends BaseResp implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Rebuilds a Response through the Parcel constructor when the receiver reads the extra.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Response createFromParcel(Parcel source) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect,
                        false, 2362, new Class[]{Parcel.class}, Response.class);
                if (proxyResult.isSupported) {
                    return (Response) proxyResult.result;
                }
                return new Response(source);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };

        /**
         * Declared here, so reads through a Response variable, as in the receiver, see these
         * copied values.
         */
        public int errCode;
        public String errStr;
        public String transaction;
        public String openId;

        /**
         * Hold the results of getType() and checkArgs() taken at copy time, so the overrides below
         * still return them after parcelling.
         */
        private int type;
        private boolean checkResult;

        public Response(final BaseResp baseResp) {
            errCode = baseResp.errCode;
            errStr = baseResp.errStr;
            transaction = baseResp.transaction;
            openId = baseResp.openId;
            type = baseResp.getType();
            checkResult = baseResp.checkArgs();
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean checkArgs() {
            return checkResult;
        }

        /**
         * Write order must match the Parcel constructor's read order: int, three strings, int,
         * byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2361,
                    new Class[]{Parcel.class, int.class}, void.class).isSupported) {
                return;
            }
            dest.writeInt(errCode);
            dest.writeString(errStr);
            dest.writeString(transaction);
            dest.writeString(openId);
            dest.writeInt(type);
            // The boolean goes as one byte, 1 or 0, and is read back as true for any nonzero byte.
            dest.writeByte(checkResult ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in the exact order writeToParcel wrote them; changing one side without the
         * other misreads every later field.
         */
        public Response(Parcel in) {
            this.errCode = in.readInt();
            this.errStr = in.readString();
            this.transaction = in.readString();
            this.openId = in.readString();
            this.type = in.readInt();
            this.checkResult = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Non-static, so it reads the enclosing WXShare's current listener when a result arrives.
     */
    private class ResponseReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2363,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // The extra is the Response WXEntryActivity put in, rebuilt through CREATOR.
            Response resp = intent.getParcelableExtra(EXTRA_RESULT);
            if (listener != null) {
                // ERR_OK means success and user cancel calls onCancel. Every other code calls
                // onFail with a message, and codes not listed below get the default one.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess();
                } else {
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        listener.onCancel();
                    } else {
                        final String errMsg;
                        switch (resp.errCode) {
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                // Auth denied maps to a rejection message.
                                errMsg = "发送被拒绝";
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:         //不支持错误
                                errMsg = "不支持错误";
                                break;
                            default:
                                // Any other error code, e.g. a plain send failure, gets this
                                // generic message.
                                errMsg = "发送返回";
                                break;
                        }
                        listener.onFail(errMsg);
                    }
                }
            }

        }
    }
}
