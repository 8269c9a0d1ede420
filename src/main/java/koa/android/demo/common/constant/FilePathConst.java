package koa.android.demo.common.constant;

import android.os.Environment;

import java.io.File;

/**
 * 文件存储路径
 */
public class FilePathConst {
    /** 头像图片保存目录 */
    public static final String saveTxImagePath = Environment.getExternalStorageDirectory().getPath() + "/koa/photo/";

    static {
        // 拍照、裁剪与保存照片都写入此目录，先建好
        new File(saveTxImagePath).mkdirs();
    }
}
