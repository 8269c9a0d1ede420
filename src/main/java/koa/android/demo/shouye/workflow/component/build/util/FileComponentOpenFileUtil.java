/*
 * Derives a MIME type from the file's lowercased suffix, wraps the file in a FileProvider content
 * URI, and starts an ACTION_VIEW intent that grants the viewing app read access.
 */
package koa.android.demo.shouye.workflow.component.build.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileUtil;

/**
 * Opens a downloaded attachment with an app that views its type.
 */
public class FileComponentOpenFileUtil {

    public static void openFile(Activity activity, String path) {
        File file = new File(path);
        // For "report.PDF" the suffix "PDF" is lowercased to "pdf" before lookup, because the map
        // is keyed by lowercase extensions.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getSuffix(file.getName()).toLowerCase());
        if (type == null) {
            type = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(activity, AppGlobalConst.getAppFileProvider(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Without this flag the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Nothing checks for a matching app first; if none exists, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
