/*
 * Routes the app after another app opens it. If neither slot in OpenAppActivePageCache is set, it
 * starts the package's launch activity and stops there. Otherwise it resets the stored open status
 * to -1, reads the stored open type, and for "undeallist" checks the workflow tab and selects it
 * on the hosting MainActivity.
 */
package koa.android.demo.common.openapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;

import koa.android.demo.R;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.main.activity.MainActivity;

/**
 * 外部App调起页面
 */
public class OpenAppUtil {

    private Context _context;

    public OpenAppUtil(Context context) {
        this._context = context;
    }

    public void gotoNextActivity() {

        //判断页面是否初始化
        //未初始化
        if (OpenAppActivePageCache.currentActiveFragment == null
                && OpenAppActivePageCache.currentActiveActivity == null) {

            PackageManager packageManager = _context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(_context.getPackageName());
            _context.startActivity(intent);

        } else { //已经初始化

            //重置未读标识
            OpenCacheUtil.setOpenStatus(_context, -1);

            String dataValue = OpenCacheUtil.getOpenType(_context);

            startActivity(StringUtil.nullToEmpty(dataValue));

        }

    }

    private void startActivity(String dataValue) {

        // An empty type or any value other than "undeallist" leaves the screen unchanged.
        if (!"".equals(StringUtil.nullToEmpty(dataValue))) {
            if ("undeallist".equals(dataValue)) {//待办列表
                // _context must be a MainActivity here; any other Context makes this cast throw
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) _context;
                RadioGroup radioGroup = mainActivity.getRadioGroup();
                radioGroup.check(R.id.main_tab_workflow_radioButton);
                mainActivity.setTabSelected(R.id.main_tab_workflow_radioButton);
            }
        }
    }
}
