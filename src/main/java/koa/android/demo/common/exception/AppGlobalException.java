/*
 * Installs a process-wide handler for uncaught exceptions that reports each crash and then lets
 * the platform's previous handler run, or ends the process itself. init must run first: it saves
 * the existing default handler and installs this instance in its place. On a crash,
 * uncaughtException calls exceptionHandler on the crashing thread. When the current activity is an
 * RNBaseActivity, only a report is sent. Otherwise a separate looper thread shows a close/restart
 * dialog and sends the report, while the crashing thread waits and then kills the process. Reports
 * carry a timestamp, user id and name, and the full trace text, and are sent through LogEollect.
 */
package koa.android.demo.common.exception;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import koa.android.demo.MainApplication;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos;

//注意，使用try...catch语句，都将不能收到系统的异常通知
public class AppGlobalException implements Thread.UncaughtExceptionHandler {
    /**
     * Every method here first passes its arguments and a fixed method index to PatchProxy.proxy.
     * If the result reports isSupported, a loaded patch has handled the call, its result is
     * returned, and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 单例
     */
    private static AppGlobalException mException;
    private MainApplication app=null;
    /**
     * Captured by init before this instance replaces it, so uncaughtException can still hand the
     * crash to the platform's normal handling afterwards.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类
    private Context context;

    //是否正在处理未捕获异常
    private static Boolean ADD_SAVE_EXCEPTION = false;

    /**
     * Lazily builds the one shared instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static AppGlobalException getSingle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 239, new Class[0], AppGlobalException.class);
        if(result.isSupported){
            return (AppGlobalException) result.result;
        }else{
            if(mException == null) {
                synchronized(AppGlobalException.class) {
                    if(mException == null) {
                        mException = new AppGlobalException();
                    }
                }
            }
            return mException;
        }
    }

    public void init(MainApplication application, Context context) {
        if(PatchProxy.proxy(new Object[]{application, context}, this, changeQuickRedirect, false, 240, new Class[]{MainApplication.class, Context.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Keeps the application context rather than the passed one, so no activity is held
            // here; this context is used only by the restart button.
            this.context = context.getApplicationContext();
            app = application;
            // Must be read before the setter below; in the other order, this instance would be
            // saved as its own fallback and call itself forever.
            this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if(PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 241, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        } else {
            //先自行处理，再交给系统默认处理类
            ADD_SAVE_EXCEPTION = true;
            // Runs synchronously on the crashing thread. The default handler below is reached only
            // after the report branch returns, or if the dialog branch throws before the process
            // is killed.
            exceptionHandler(ex);
            ADD_SAVE_EXCEPTION = false;
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义异常处理业务
     */
    private Boolean exceptionHandler(final Throwable ex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 242, new Class[]{Throwable.class}, Boolean.class);
        if(result.isSupported) {
            return (Boolean) result.result;
        } else {
            // A null throwable returns false with no dialog and no report.
            if (ex == null) {
                return false;
            }
            ex.printStackTrace();

            try {
                // The branch depends on the activity current at crash time. For an RNBaseActivity
                // only the report is sent and false is returned at once; any other case, including
                // no current activity, takes the dialog branch.
                if (app.getCurrentActivity() != null && app.getCurrentActivity() instanceof RNBaseActivity) {
                    collectExceptionInfo(ex);
                    return false;
                } else {
                    // The dialog is built on a new thread that prepares its own Looper. loop then
                    // blocks that thread, handling the dialog's events, so nothing after loop in
                    // run would execute.
                    Thread dialogThread = new Thread() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
                                return;
                            } else {
                                Looper.prepare();
                                DialogIos dialog = new CustomIosDialog().createIosDialog(app.getCurrentActivity(), "程序发生异常", "应用程序发现异常,已向KOA上报,给您带来不便请谅解;您可重启或关闭APP。", "关闭", "重新启动");
                                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 246, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        } else {
                                            AppUtil.closeApp();
                                        }
                                    }
                                });

                                dialog.setRightBtnOnClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 247, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        } else {
                                            AppUtil.restartApp(context);
                                        }

                                    }

                                });
                                // The report is sent after both buttons are wired and before loop,
                                // which does not return.
                                collectExceptionInfo(ex);
                                Looper.loop();
                            }

                        }

                    };
                    dialogThread.start();
                    // 等待用户在弹框中选择，超时后结束进程
                    Thread.sleep(600000L);
                    // Reached after the 600000 ms (ten minute) sleep if neither button ended the
                    // process first; killProcess and exit mean the saved default handler is never
                    // called on this path.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            } catch (Exception ignored) {
            }

            // Also reached when anything in the try throws, such as an interrupt during the sleep,
            // because that exception is swallowed. uncaughtException ignores this return value.
            return true;
        }
    }

    /**
     * 收集异常信息
     */
    private void collectExceptionInfo(Throwable ex) {
        if(PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 243, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JSONObject data = new JSONObject();
                data.put("dataTime", format.format(new Date()));
                // Each getUserModel call reads the current activity again. Any exception while
                // building or queuing the report is caught and printed, so a failed report never
                // throws out of the crash handler.
                data.put("userId", UserCache.getUserModel(app.getCurrentActivity()).getUserid());
                data.put("userName", UserCache.getUserModel(app.getCurrentActivity()).getUsername());
                String errMsg = this.getErrorMsg(ex);
                data.put("error", errMsg);
                // The current activity becomes the context for every lookup LogEollect does;
                // upload only queues the post and returns.
                LogEollect logCollect = new LogEollect(app.getCurrentActivity());
                logCollect.upload(data.toJSONString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private String getErrorMsg(Throwable ex)  {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 244, new Class[]{Throwable.class}, String.class);
        if(result.isSupported) {
            return (String) result.result;
        } else {
            // Writes the throwable's trace, then walks getCause until it is null, appending each
            // cause's trace to the same writer.
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }

            // Closing flushes the PrintWriter into the StringWriter before its text is read.
            printWriter.close();
            return info.toString();
        }

    }

}
