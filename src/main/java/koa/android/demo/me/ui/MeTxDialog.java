/*
 * Drives the avatar menu shown at the bottom of a MeTxActivity: cancel, take a photo, pick from
 * the gallery, or save the current avatar locally. Camera and gallery choices start activities
 * through the host activity, and their results arrive in onDialogActivityResult, the callback of
 * MeTxActivity.DialogActivityResultInterface. Those images go to uCrop for a square crop. The crop
 * result then flows through handleCropResult and onPictureSelected into executeUploadImage, which
 * posts the file on a worker thread and reloads the avatar on success. mTempPhotoPath is shared
 * state between the camera click and its later result, so that click must come first.
 */
package koa.android.demo.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import koa.android.demo.R;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.constant.FilePathConst;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.FileUtil;
import koa.android.demo.common.util.GlideUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.activity.MeTxActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.TxUploadModel;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.me.util.SaveTxCallBack;
import koa.android.demo.me.util.UserPhotoUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MeTxDialog implements MeTxActivity.DialogActivityResultInterface {

    /**
     * Each class here, including each anonymous listener and runnable, declares its own static
     * changeQuickRedirect that PatchProxy.proxy consults before running that class's method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two request codes must differ from each other and from uCrop's 69, which is also handled
     * in onDialogActivityResult.
     */
    private static final int GALLERY_REQUEST_CODE = 0;// 调用相册返回图片文件
    private static final int CAMERA_REQUEST_CODE = 1;// 调用照相机返回图片文件
    /**
     * Built once in the constructor and reused by every showBottomDialog call. The cancel button,
     * the crop start and the save callbacks all dismiss this same instance.
     */
    Dialog dialog;
    /**
     * Path of the file the camera writes into. It is set only by the camera option, read back when
     * CAMERA_REQUEST_CODE returns, and null before any camera tap.
     */
    private String mTempPhotoPath;
    /**
     * Host activity supplying the context, handler, toast helper and startActivityForResult used
     * throughout.
     */
    MeTxActivity baseActivity;

    public MeTxDialog(MeTxActivity activity) {

        // The dialog takes its look from the meTxMenuDialog style; window placement is applied
        // later in showBottomDialog.
        this.dialog = new Dialog(activity._context, R.style.meTxMenuDialog);

        this.baseActivity = activity;
    }

    /**
     * @Title showBottomDialog
     * @Description 底部菜单
     */
    public synchronized void showBottomDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(this.baseActivity._context, R.layout.me_tx_menu, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The window is configured after setContentView so the bottom gravity, animation style and
        // full-width, content-height layout apply to the shown menu.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.meTxMenuDialog_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // 取消
        dialog.findViewById(R.id.me_tx_menu_qx).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 998, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 日志补充==============================
                LogUtil logUtil = new LogUtil(baseActivity._context);
                // Each menu action first uploads a usage log tagged with its menu item, then does
                // its work.
                logUtil.upload("头像", "菜单-取消");
                // 日志补充==============================
                dialog.dismiss();
            }
        });
        // 拍照
        dialog.findViewById(R.id.me_tx_menu_pzPhImg).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 999, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 日志补充==============================
                LogUtil logUtil = new LogUtil(baseActivity._context);
                logUtil.upload("头像", "菜单-拍照");
                // 日志补充==============================
                // 创建File对象，用于存储拍照后的图片
                // 指定调用相机拍照后的照片存储的路径
                mTempPhotoPath = FilePathConst.saveTxImagePath + System.currentTimeMillis() + ".jpg";
                File imgFile = new File(mTempPhotoPath);
                Uri imageUri;
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePhotoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String authority = AppGlobalConst.getAppFileProvider();
                    imageUri = FileProvider.getUriForFile(baseActivity._context, authority, imgFile);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    imageUri = Uri.fromFile(imgFile);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                // With EXTRA_OUTPUT set, the image goes to mTempPhotoPath, so the result handler
                // builds its Uri from that field rather than from the returned Intent.
                baseActivity.startActivityForResult(takePhotoIntent, CAMERA_REQUEST_CODE);// 用户点击了从照相机获取

            }
        });
        // 选择照片
        dialog.findViewById(R.id.me_tx_menu_selectImg).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1000, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 日志补充==============================
                LogUtil logUtil = new LogUtil(baseActivity._context);
                logUtil.upload("头像", "菜单-选择照片");
                // 日志补充==============================
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, null);
                // ACTION_PICK over external image media returns the chosen item's Uri in the
                // result Intent's data, which the gallery branch hands to the cropper.
                pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // 用户点击了从相册获取
                baseActivity.startActivityForResult(pickPhotoIntent, GALLERY_REQUEST_CODE);
            }
        });
        // 保存照片
        dialog.findViewById(R.id.me_tx_menu_save).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1001, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logging, the user lookup and the file save run on a new thread; UI work from the
                // callbacks is posted back through the activity's handler.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1002, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 日志补充==============================
                        LogUtil logUtil = new LogUtil(baseActivity._context);
                        logUtil.upload("头像", "菜单-保存照片");
                        // 日志补充==============================
                        UserModel userModel = UserCache.getUserModel(baseActivity._context);
                        // With no cached user, nothing is saved, no toast is shown and the dialog
                        // stays open.
                        if (userModel != null) {

                            // The target name joins the user id and a millisecond timestamp, as
                            // userid_<millis>.jpg, so saves made at different milliseconds get
                            // distinct files.
                            String filePath = FilePathConst.saveTxImagePath + userModel.getUserid() + "_" + System.currentTimeMillis() + ".jpg";
                            // The source is the local path GlideUtil returns for the avatar URL
                            // built from the user's standaredpic. The SaveTxCallBack outcome picks
                            // the toast text.
                            FileUtil.saveFile(GlideUtil.getFilePath(baseActivity._context, HttpUrl.getPhotoUrl(userModel.getStandaredpic())),
                                    filePath,
                                    new SaveTxCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void sucess() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1003, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Posted through the handler because the callback may
                                            // run on the worker thread, while the toast and
                                            // dismiss must run on the handler's thread.
                                            baseActivity._handler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    baseActivity.getToast()
                                                            .showText("保存成功");
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                        }

                                        @Override
                                        public void error() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            baseActivity._handler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    baseActivity.getToast()
                                                            .showText("保存失败");
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    });

                            // 通知图库更新
                            Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            // The scan broadcast is sent for filePath after saveFile returns,
                            // whichever callback fires.
                            File file = new File(filePath);
                            Uri contentUri = Uri.fromFile(file);
                            scannerIntent.setData(contentUri);
                            baseActivity._context.sendBroadcast(scannerIntent);
                        }
                    }
                })
                        .start();
            }
        });
    }

    /**
     * Crops into a new timestamp-named JPEG under saveTxImagePath, with a 1:1 ratio, at most
     * 512×512 pixels and quality 100. uCrop reports back to baseActivity with UCrop.REQUEST_CROP,
     * which the matching case in onDialogActivityResult handles.
     */
    public void startCropActivity(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 992, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // The destination is a file Uri, which onPictureSelected later turns back into a
        // filesystem path.
        Uri deatinUri = Uri.fromFile(new File(FilePathConst.saveTxImagePath + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(baseActivity.getResources()
                .getColor(R.color.color2));
        options.setStatusBarColor(baseActivity.getResources()
                .getColor(R.color.color2));
        options.setHideBottomControls(false);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, deatinUri)
                .withAspectRatio(1.0F, 1.0F)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(baseActivity);
    }

    /**
     * Reads the cropped image from UCrop.getOutput. A failed bitmap read only prints the stack
     * trace, and the upload still goes ahead because onPictureSelected works from the Uri.
     */
    private void handleCropResult(Intent resultUri) {
        if (PatchProxy.proxy(new Object[]{resultUri}, this, changeQuickRedirect, false, 993, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        deleteTempPhotoFile();
        final Uri resultUriRealy = UCrop.getOutput(resultUri);
        if (resultUriRealy != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.baseActivity._context.getContentResolver(), resultUriRealy);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUriRealy, bitmap);
        } else {
            // A null output Uri leaves nothing to upload, so only a toast is shown.
            Toast.makeText(baseActivity, "无法剪切选择图片", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Runs for UCrop.RESULT_ERROR. It shows uCrop's error message when one is attached, otherwise
     * the same generic text used for a missing crop output.
     */
    private void handleCropError(Intent result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 994, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this.baseActivity._context, cropError.getMessage(), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(this.baseActivity._context, "无法剪切选择图片", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void deleteTempPhotoFile() {
    }

    /**
     * Only RESULT_OK results are routed by request code. RESULT_ERROR always goes to
     * handleCropError, and any other result code, such as a cancelled camera or picker, is ignored
     * and leaves the dialog open.
     */
    @Override
    public void onDialogActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 995, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // 返回成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:// 调用相册返回图片文件
                    // Gallery results carry the picked Uri in data; the menu closes once the
                    // cropper has been started.
                    startCropActivity(data.getData());
                    this.dialog.dismiss();
                    break;
                case CAMERA_REQUEST_CODE:// 调用照相机返回图片文件
                    // The camera branch ignores data and rebuilds a file Uri from the
                    // mTempPhotoPath set in the camera click.
                    startCropActivity(Uri.fromFile(new File(mTempPhotoPath)));
                    this.dialog.dismiss();
                    break;
                case UCrop.REQUEST_CROP:// 裁剪完成
                    // No dismiss here, because the menu was already closed when the crop started.
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {// 裁剪出错
            handleCropError(data);
        }
    }


    public void onPictureSelected(final Uri imageUri, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{imageUri, bitmap}, this, changeQuickRedirect, false, 996, new Class[]{Uri.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // getEncodedPath keeps escapes and Uri.decode resolves them, so /dir/a%20b.jpg becomes
        // /dir/a b.jpg.
        final String imagePath = Uri.decode(imageUri.getEncodedPath());
        executeUploadImage(imagePath);
    }

    /**
     * Uploads on a new thread with a blocking OkHttp call. The form carries the file, docDir and
     * the cached user's id, and the URL embeds both login tokens from LoginCacheUtil.
     */
    public void executeUploadImage(final String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 997, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    File file = new File(imagePath);
                    // The file part is typed image/jpg, and its filename is the full local path
                    // passed in.
                    RequestBody MEDIA_TYPE_IMG = RequestBody.create(MediaType.parse("image/jpg"), file);
                    RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", imagePath, MEDIA_TYPE_IMG)
                            .addFormDataPart("docDir", "kingsoft_photo")
                            .addFormDataPart("userId", UserCache.getUserModel(baseActivity._context)
                                    .getUserid())
                            .build();
                    Request request = new Request.Builder().url(HttpUrlNoa.getUploadTx(LoginCacheUtil.getToken(baseActivity._context), LoginCacheUtil.getKcpToken(baseActivity._context)))
                            .post(requestBody)
                            .build();

                    Response response = mOkHttpClient.newCall(request)
                            .execute();

                    // The body is parsed with fastjson into CommonResultModel<TxUploadModel>, and
                    // only isSuccess is checked; a null parse result shows nothing.
                    String result = response.body()
                            .string();
                    // 返回数据
                    CommonResultModel<TxUploadModel> commonResultModel = JSONObject.parseObject(result, new TypeReference<CommonResultModel<TxUploadModel>>() {

                    });
                    if (commonResultModel != null) {
                        if (commonResultModel.isSuccess()) {
                            UserModel userModel = UserCache.getUserModel(baseActivity._context);
                            if (userModel != null) {
                                // The shared UserPhotoUtil.bitmapCache is cleared first. loadPhoto
                                // is then given the download URL built from the kcp token and the
                                // cached user's standaredpic.
                                UserPhotoUtil.bitmapCache = null;
                                UserPhotoUtil.loadPhoto(baseActivity._handler, HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(baseActivity._context), userModel.getStandaredpic()));
                            }
                        } else {
                            baseActivity.getToast()
                                    .showText("上传失败");
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends here and posts a failure toast through the handler. That
                    // includes network, IO and JSON errors, and a missing cached user when the
                    // userId part is built.
                    e.printStackTrace();
                    baseActivity._handler.post(new Runnable() {
                        @Override
                        public void run() {
                            baseActivity.getToast()
                                    .showText("上传失败");
                        }
                    });
                }
            }
        }
                .start();
    }

}
