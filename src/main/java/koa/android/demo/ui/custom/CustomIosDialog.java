/*
 * Builds two dialog styles: DialogIos with left and right buttons, and DialogIos2 with one button.
 * Each method inflates its own layout with DialogIosStyle and sizes the dialog to 0.85 of the
 * default display's width. It then marks the dialog not cancelable, fills in the title, message
 * and button text, shows it and returns it. When PatchProxy reports the call as supported, the
 * method returns the proxy's result instead.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.ui.custom.dialog.DialogIos;
import koa.android.demo.ui.custom.dialog.DialogIos2;

public class CustomIosDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogIos createIosDialog(Context context,String title,String msg,String leftBtnText,String RightBtnText)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,title,msg,leftBtnText,RightBtnText},this,changeQuickRedirect,false,2171,new Class[]{Context.class,String.class,String.class,String.class,String.class},DialogIos.class);
        if(result.isSupported) {
            return (DialogIos)result.result;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DialogIos mDialog = new DialogIos(context, R.layout.dialog_ios,R.style.DialogIosStyle);
        // The scaled width is truncated to int: a 1080px display gives 918 and a 1000px display
        // gives 850.
        mDialog.setWidth((int)(display.getWidth()*0.85));
        mDialog.setCancelable(false);
        mDialog.setTitle(title);
        mDialog.setMsg(msg);
        mDialog.setLeftBtnText(leftBtnText);
        mDialog.setRightBtnText(RightBtnText);
        // The dialog is shown before returning, so the caller always receives one already on
        // screen.
        mDialog.show();
        return mDialog;
    }

    public DialogIos2 createIosDialog2(Context context,String title,String msg,String btnText)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,title,msg,btnText},this,changeQuickRedirect,false,2172,new Class[]{Context.class,String.class,String.class,String.class},DialogIos2.class);
        if(result.isSupported) {
            return (DialogIos2)result.result;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Same sizing, flags and style as createIosDialog, but with the dialog_ios2 layout and a
        // single button label.
        DialogIos2 mDialog = new DialogIos2(context, R.layout.dialog_ios2,R.style.DialogIosStyle);
        mDialog.setWidth((int)(display.getWidth()*0.85));
        mDialog.setCancelable(false);
        mDialog.setTitle(title);
        mDialog.setMsg(msg);
        mDialog.setBtnText(btnText);
        mDialog.show();
        return mDialog;
    }
}
