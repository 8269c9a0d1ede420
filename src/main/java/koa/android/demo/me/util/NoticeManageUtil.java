/*
 * Loads and saves a user's three notification switches (to-do, birthday, anniversary) and keeps
 * them in a static cache shared by all callers. loadNoticeManageInfo either fills the switches
 * straight from the cache or requests the settings, and saveNoticeManageInfo posts one changed
 * flag together with the two cached ones. Neither method touches the UI from the HTTP callbacks.
 * Results arrive at the caller's Handler as what 1 (load reply), 2 (load failure), 3 (save reply,
 * with type and status in the Bundle) or 4 (save failure). The handler must pass every such
 * message to setNoticeManageModel, which updates the cache and redraws the switches, so a load
 * must finish before any save.
 */
package koa.android.demo.me.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.NoticeManageModel;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;

/**
 * Util
 *
 * 通知管理
 */
public class NoticeManageUtil {

    /**
     * Slot the Robust runtime fills when a patch is loaded; the anonymous callbacks each carry
     * their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared cache of the fetched settings; while it holds a successful reply, loadNoticeManageInfo
     * skips the request and only fills the switches.
     */
    public static NoticeManageModel noticeManageModel;
    /**
     * 待办通知
     */
    public static String notice_type_undealOpened = "dbtz";
    /**
     * 生日通知
     */
    public static String notice_type_birthOpened = "srtz";
    /**
     * 周年通知
     */
    public static String notice_type_yearsOpened = "zntz";

    /**
     * 加载通知管理信息
     */
    public static void loadNoticeManageInfo(final BaseActivity _sender, final Handler handler){

        // If a Robust patch is loaded for this method, it runs instead and no request or redraw
        // happens here.
        if (PatchProxy.proxy(new Object[]{_sender, handler}, null, changeQuickRedirect, true, 1012, new Class[]{BaseActivity.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only an empty cache or a failed reply triggers a request; its reply arrives as what 1 or 2
        // and must be passed to setNoticeManageModel to fill the cache.
        if(noticeManageModel == null || !noticeManageModel.isSuccess()){

            //获取用户是否打开了通知设置
            JSONObject jsonObject = new JSONObject();
            // The body carries the user id from UserCache, while the URL carries the login token
            // and the id from LoginCacheUtil.
            jsonObject.put("userId", UserCache.getUserModel(_sender).getUserid());

            String url = HttpUrlNoa.getNoticeManageConfig(LoginCacheUtil.getKcpToken(_sender),LoginCacheUtil.getUserId(_sender));

            // The callbacks only post messages; the cache is filled later, when the handler calls
            // setNoticeManageModel with what 1.
            HttpSendUtil httpSendUtil = new HttpSendUtil(_sender._context, url, jsonObject.toString(), new OkHttpCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1016, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    // what 2 marks a failed load, kept apart from what 4 for a failed save.
                    message.what = 2;
                    handler.sendMessage(message);
                }

                @Override
                public void onSucess(String json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 1017, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = json;
                    handler.sendMessage(message);
                }
            });
            httpSendUtil.sendPost();
        }else{
            //直接设置
            NoticeManageUtil.setNoticeManageInfo(_sender);
        }
    }

    /**
     * 设置信息
     */
    private static void setNoticeManageInfo(BaseActivity _sender) {
        if (PatchProxy.proxy(new Object[]{_sender}, null, changeQuickRedirect, true, 1013, new Class[]{BaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The three switches are looked up on the given activity, so its layout must contain these
        // ids.
        CustomSeetingLineItemRightSwitch cslirs_daiban = (CustomSeetingLineItemRightSwitch)_sender.findViewById(R.id.me_seeting_noticeManage_daiban);//我的代办
        CustomSeetingLineItemRightSwitch cslirs_shengri = (CustomSeetingLineItemRightSwitch)_sender.findViewById(R.id.me_seeting_noticeManage_shengri);//同事生日
        CustomSeetingLineItemRightSwitch cslirs_zhounian = (CustomSeetingLineItemRightSwitch)_sender.findViewById(R.id.me_seeting_noticeManage_zhounian);//入职周年


        // With no cache yet, the switches keep whatever state the layout gave them.
        if(noticeManageModel != null){
            // Each switch is set to match its flag: for example, dbtz true checks the to-do switch
            // and srtz false unchecks the birthday one.
            if(noticeManageModel.isDbtz()){
                cslirs_daiban.getSwitchView().setChecked(true);
            }else{
                cslirs_daiban.getSwitchView().setChecked(false);
            }

            if(noticeManageModel.isSrtz()){
                cslirs_shengri.getSwitchView().setChecked(true);
            }else{
                cslirs_shengri.getSwitchView().setChecked(false);
            }

            if(noticeManageModel.isZntz()){
                cslirs_zhounian.getSwitchView().setChecked(true);
            }else{
                cslirs_zhounian.getSwitchView().setChecked(false);
            }

        }
    }

    /**
     * 设置model
     * @param msg
     */
    public static void setNoticeManageModel(Message msg, BaseActivity _sender) {
        if (PatchProxy.proxy(new Object[]{msg, _sender}, null, changeQuickRedirect, true, 1014, new Class[]{Message.class, BaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Load and save results share one switch because both post to the same handler; other what
        // values do nothing.
        switch (msg.what){
            case 1:
                // A reply that reports failure is kept for this screen's saves, but the next load
                // sends a new request.
                noticeManageModel = (NoticeManageModel)JsonUtils.stringToBean(_sender._context,(String)msg.obj,NoticeManageModel.class);
                // If the parse gives null, the cache becomes null: no toast is shown, the switches
                // are untouched, and the next load requests again.
                if(noticeManageModel != null){
                    if (!noticeManageModel.isSuccess()){
                        _sender.getToast().showText("获取数据失败");
                        return;
                    }
                    NoticeManageUtil.setNoticeManageInfo(_sender);
                }
                break;
            case 2:
                //失败
                _sender.getToast().showText("网络异常");
                break;
            case 3:
                //保存成功
                JSONObject obj = JsonUtils.stringToJsonObject(_sender._context, (String) msg.obj);
                // For a save reply, the cached flag changes only when the server reports success
                // true.
                if(obj != null){
                    if(obj.getBoolean("success") == true){
                        Bundle bundle = msg.getData();
                        if(bundle != null){
                            String type = bundle.getString("type");
                            boolean status = bundle.getBoolean("status");

                            // Only the flag named by type is updated; an unknown type changes
                            // nothing.
                            if(notice_type_undealOpened.equals(type)){
                                //待办信息
                                noticeManageModel.setDbtz(status);
                            }else if(notice_type_birthOpened.equals(type)){
                                //同事生日
                                noticeManageModel.setSrtz(status);
                            }else if(notice_type_yearsOpened.equals(type)){
                                //入职周年
                                noticeManageModel.setZntz(status);
                            }
                        }

                    }
                }
                // The switches are redrawn even when the save failed, which puts the switch back
                // to the cached value. For example, turning birthday on with a reply of success
                // false leaves srtz false and unchecks that switch again.
                setNoticeManageInfo(_sender);
                break;
            // A failed save only shows a toast; the cache and the switches are not touched.
            case 4:
                _sender.getToast().showText("网络异常");
                break;
        }
    }

    /**
     * 保存
     */
    public static void saveNoticeManageInfo(final BaseActivity _sender, final Handler handler, final String type, final boolean status){
        if (PatchProxy.proxy(new Object[]{_sender, handler, type, new Byte(status ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1015, new Class[]{BaseActivity.class, Handler.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The server receives all three flags each time, so the two unchanged ones are read from
        // the cache, which must already hold a loaded model.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserCache.getUserModel(_sender).getUserid());

        // For example, type srtz with status true sends dbtz and zntz from the cache and srtz
        // true. A type matching none of the constants sends only the user id.
        if(type.equals(notice_type_undealOpened)){
            jsonObject.put("dbtz", status);
            jsonObject.put("srtz",noticeManageModel.isSrtz());
            jsonObject.put("zntz",noticeManageModel.isZntz());
        }else if(type.equals(notice_type_birthOpened)){
            jsonObject.put("dbtz",noticeManageModel.isDbtz());
            jsonObject.put("srtz",status);
            jsonObject.put("zntz",noticeManageModel.isZntz());
        }else if(type.equals(notice_type_yearsOpened)){
            jsonObject.put("dbtz",noticeManageModel.isDbtz());
            jsonObject.put("srtz", noticeManageModel.isSrtz());
            jsonObject.put("zntz", status);
        }

        String url = HttpUrlNoa.getNoticeManageConfigSavve(LoginCacheUtil.getKcpToken(_sender));

        // Type and status are captured here and passed in the message Bundle, since
        // setNoticeManageModel needs them to update the cache.
        HttpSendUtil httpSendUtil = new HttpSendUtil(_sender._context, url, jsonObject.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1018, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onSucess(String json) {
                if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 1019, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putBoolean("status", status);

                Message message = Message.obtain();
                // what 3 carries the reply body; the Bundle is read back in setNoticeManageModel
                // case 3.
                message.what = 3;
                message.obj = json;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }
}
