package koa.android.demo.common.constant;

import android.os.Environment;

/**
 * 文件存储路径
 */
public class FilePathConst {
    /** 头像图片保存目录 */
    public static final String saveTxImagePath = Environment.getExternalStorageDirectory().getPath() + "/koa/photo/";
}
