/*
 * Shows the user's avatar and opens a bottom dialog from the toolbar's right menu to change it. On
 * start it asks UserPhotoUtil for the picture, but only when a cached user model exists. handleMsg
 * sets the image when msg.what is PHOTO_SUCESS and toasts a network error when it is
 * PHOTO_FAILURE. Activity results are passed to the dialog once one has been created.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.me.ui.MeTxDialog;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * Function: 我-设置-头像
 */
public class MeTxActivity extends BaseActivity{

    private ImageView me_tx_photo;
    /**
     * Values of msg.what read by handleMsg; for PHOTO_SUCESS, msg.obj must hold a Bitmap.
     */
    public static final int PHOTO_SUCESS = 1;
    public static final int PHOTO_FAILURE = 2;
    private CustomToolBar toolbar;
    /**
     * Stays null until the menu is first tapped; while null, onActivityResult falls back to the
     * superclass.
     */
    MeTxDialog meTxDialog = null;
    DialogActivityResultInterface dialogActivityResultInterface;

    @Override
    public void initView() {
        this.me_tx_photo = (ImageView) findViewById(R.id.me_tx_photo);
        this.toolbar = (CustomToolBar)findViewById(R.id.toolbar);
    }

    @Override
    public void initData() {
        toolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("头像", "点击右上角菜单");
                // Each tap builds a new dialog and replaces the field, so later results go to the
                // most recently opened dialog.
                meTxDialog = new MeTxDialog(MeTxActivity.this);
                meTxDialog.showBottomDialog();

            }
        });
        UserModel model = UserCache.getUserModel(_context);
        if(model != null){
            // The download URL combines the cached token with the model's standaredpic value.
            UserPhotoUtil.loadPhoto(_handler, HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(_context), model.getStandaredpic()));
        }
    }
    // 返回结果交给头像对话框处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Once a dialog exists every result is forwarded to it, whatever the request code, and
        // super is not called.
        if(meTxDialog!=null){
            meTxDialog.onDialogActivityResult(requestCode,resultCode,data);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Mirrors onActivityResult's parameters so that results can be passed on unchanged.
     */
    public interface DialogActivityResultInterface{
        public void onDialogActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
    @Override
    public void handleMsg(Message msg) {

        switch (msg.what) {
            case PHOTO_SUCESS:
                Bitmap bitmap = (Bitmap) msg.obj;
                me_tx_photo.setImageBitmap(bitmap);
                break;
            case PHOTO_FAILURE:
                Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.me_tx_activity;
    }
}
