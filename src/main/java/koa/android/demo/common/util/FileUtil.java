/*
 * Static file helpers: one strips the extension from a name, the other copies one file to another
 * and reports success or failure through SaveTxCallBack. Both are static synchronized, so a call
 * to either waits for any running call to finish.
 */
package koa.android.demo.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import koa.android.demo.me.util.SaveTxCallBack;

public class FileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cuts at the last '.', character code 46. Example: "report.v2.pdf" gives "report.v2"; a name
     * with no dot, null or "" comes back unchanged.
     */
    public static synchronized String getFileNameNoEx(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 485, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (str != null && str.length() > 0) {
            int lastIndexOf = str.lastIndexOf(46);
            if (lastIndexOf > -1 && lastIndexOf < str.length()) {
                return str.substring(0, lastIndexOf);
            }
        }
        return str;
    }

    /**
     * Copies in 1444-byte chunks, printing the running byte count, and closes the output and then
     * the input in finally blocks, even when a read or write fails. Any exception leads to
     * saveTxCallBack.error() instead of sucess().
     */
    public static synchronized void saveFile(String sourcePath,String targetPath,SaveTxCallBack saveTxCallBack) {
        if (PatchProxy.proxy(new Object[]{sourcePath, targetPath, saveTxCallBack}, null, changeQuickRedirect, true, 486, new Class[]{String.class, String.class, SaveTxCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (new File(sourcePath).exists()) {
                FileInputStream fileInputStream = new FileInputStream(sourcePath);
                try {
                FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
                try {
                byte[] buffer = new byte[1444];
                int total = 0;
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    System.out.println(total);
                    fileOutputStream.write(buffer, 0, read);
                }
                } finally {
                    fileOutputStream.close();
                }
                } finally {
                    fileInputStream.close();
                }
            }
            saveTxCallBack.sucess();
        } catch (Exception e) {
            e.printStackTrace();
            saveTxCallBack.error();
        }
    }
}
