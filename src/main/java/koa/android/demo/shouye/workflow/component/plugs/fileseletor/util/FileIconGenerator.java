package koa.android.demo.shouye.workflow.component.plugs.fileseletor.util;

import android.content.Context;
import android.graphics.Color;

/**
 * Background colour of the suffix badge the file selector shows for files without a picture.
 */
public class FileIconGenerator {

    /**
     * The colours are fixed, so the context is not kept.
     */
    public FileIconGenerator(Context context) {
    }

    public int getColor(String suffix) {
        String s = suffix == null ? "" : suffix.toLowerCase();
        if (s.startsWith("doc") || s.equals("wps")) {
            return Color.parseColor("#2B579A");
        } else if (s.startsWith("xls") || s.equals("et") || s.equals("csv")) {
            return Color.parseColor("#217346");
        } else if (s.startsWith("ppt") || s.equals("dps")) {
            return Color.parseColor("#D24726");
        } else if (s.equals("pdf")) {
            return Color.parseColor("#E2574C");
        } else if (s.equals("zip") || s.equals("rar") || s.equals("7z")) {
            return Color.parseColor("#8E6E53");
        } else if (FileUtil.isVideo("." + s) || FileUtil.isAudio("." + s)) {
            return Color.parseColor("#7E57C2");
        }
        return Color.parseColor("#9E9E9E");
    }
}
