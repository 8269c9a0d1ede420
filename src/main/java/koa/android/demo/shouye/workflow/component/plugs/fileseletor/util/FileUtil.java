package koa.android.demo.shouye.workflow.component.plugs.fileseletor.util;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * File name helpers of the file selector and the file component: suffix, type by suffix, size text.
 */
public class FileUtil {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    private static final List<String> DOC = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "et", "dps");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "flac", "wma");

    /**
     * The text after the last dot ("report.PDF" gives "PDF"), or "" when the name has none.
     */
    public static String getSuffix(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    private static boolean isType(String fileName, List<String> suffixes) {
        return suffixes.contains(getSuffix(fileName).toLowerCase());
    }

    public static boolean isImage(String fileName) {
        return isType(fileName, IMAGE);
    }

    /**
     * Whether the selector can show the file as a picture thumbnail.
     */
    public static boolean isImageFile(String fileName) {
        return isImage(fileName);
    }

    public static boolean isVideo(String fileName) {
        return isType(fileName, VIDEO);
    }

    public static boolean isDoc(String fileName) {
        return isType(fileName, DOC);
    }

    public static boolean isAudio(String fileName) {
        return isType(fileName, AUDIO);
    }

    /**
     * The size as "512B", "1.50KB", "2.00MB" or "1.25GB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
