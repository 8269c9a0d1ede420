/*
 * Opens the screen that belongs to an app tile, after logging the tap with the tile's title. The
 * tile's key string, compared without regard to case, selects one of four kinds of target. These
 * are a native activity, a web page whose URL is built from cached login values, a mini program
 * opened through WxAppUtil, or, for any other key, a workflow. Workflow tiles go either to
 * WorkflowFormH5Activity or through NativeToRnUtil, depending on the tile's status.
 */
package koa.android.demo.shouye.appmanage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.common.util.WxAppUtil;
import koa.android.demo.fx.activity.FuLiActivity;
import koa.android.demo.fx.activity.ShangBaoActivity;
import koa.android.demo.fx.activity.ZxdActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.shouye.apply.activity.BillInfoActivity;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.shouye.apply.activity.TxlActivity;
import koa.android.demo.shouye.apply.activity.VpnBindingActivity;
import koa.android.demo.shouye.appmanage.model.AppManageModel;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;

public class OpenAppManageUtil {
    public static void open(Activity activity, Context context, AppManageModel appManageModel){
        // A null model returns without logging or opening anything. Otherwise the key string must
        // be non-null, because each comparison calls toUpperCase on it.
        if(appManageModel==null){
            return;
        }
        new LogUtil(context).upload("首页","应用-"+appManageModel.getTitle());

        // Both sides are uppercased, so annualLeave, ANNUALLEAVE and annualleave all open the same
        // screen, and the first matching branch wins.
        if("annualLeave".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//年假查询
            Intent intent=new Intent(context, AnnualLeaveActivity.class);
            context.startActivity(intent);

        }else if("searchAddress".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//通讯录
            Intent intent=new Intent(context, TxlActivity.class);
            context.startActivity(intent);

        }else if("billInfo".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){
            Intent intent=new Intent(context, BillInfoActivity.class);
            context.startActivity(intent);

        }else if("kvpnselfhelp".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//VPN绑定自助申请
            Intent intent=new Intent(context, VpnBindingActivity.class);
            context.startActivity(intent);

        }else if("authenticator".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//动态令牌自助申请
            Intent intent=new Intent(context, EmailLpActivity.class);
            context.startActivity(intent);

        }else if("insuranceReimbursement".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){
            Intent intent=new Intent(context, ShangBaoActivity.class);
            context.startActivity(intent);

        }else if("insuranceOptional".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){
            Intent intent=new Intent(context, FuLiActivity.class);
            context.startActivity(intent);

        }else if("enjoyLoan".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){
            Intent intent=new Intent(context, ZxdActivity.class);
            // Unlike the other native screens, this one starts from activity rather than context,
            // so activity must be non-null for this key.
            activity.startActivity(intent);

        }else if("foodcard".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//电子饭票
            // Web entries call WebViewUtil.startActivity2 with a URL built from the cached login
            // values. This entry and the next two use the tile's title, and the rest use a fixed
            // title.
            WebViewUtil.startActivity2(context, HttpUrlNoaH5.getFoodcard(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getUserId(context)),appManageModel.getTitle());

        }else if("yearsmessage".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//暖心祝福
            WebViewUtil.startActivity2(context, HttpUrlNoaH5.getBlessingList(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getUserId(context)),appManageModel.getTitle());

        }else if("birthmessage".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//生日祝福
            WebViewUtil.startActivity2(context, HttpUrlNoaH5.getBirthdayList(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getUserId(context)),appManageModel.getTitle());

        }else if("oaknow".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//金山圈
            WebViewUtil.startActivity2(context, HttpUrlNoaH5.getJsq(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getUserId(context)),"金山圈");

        }else if("evaluationTool".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//评测工具
            WebViewUtil.startActivity2(context, HttpUrlNoa.getPcTool(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getUserId(context)),"评测工具");

        }else if("kvisitor".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//访客邀约
            // Only this URL takes getToken as well as getKcpToken and the user id.
            WebViewUtil.startActivity2(context, HttpUrlNoaH5.getVisitor(LoginCacheUtil.getKcpToken(context), LoginCacheUtil.getToken(context), LoginCacheUtil.getUserId(context)),"访客邀约");

        }else if("wxMiniProgramMeeting".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//我的会议微信小程序
            // Each mini-program entry passes an app id, a program id and a page path; this entry
            // and the next share one program id and differ only in path.
            WxAppUtil.openWxMiniProgram(context,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID_1","pages/meeting2/m-room");

        }else if("wxMiniProgramFixedPosition".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//固定岗位微信小程序
            WxAppUtil.openWxMiniProgram(context,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID_1","pages/level/index");

        }else if("wxMiniProgramTherapy".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//在线诊疗/心理咨询微信小程序
            WxAppUtil.openWxMiniProgram(context,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID_2","/pages/home/index");

        }else if("wxMiniProgramKingQuan".toUpperCase().equals(appManageModel.getKeyStr().toUpperCase())){//金山圈微信小程序
            WxAppUtil.openWxMiniProgram(context,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID_3","pages/index/index");

        }else{//工作流
            // Any key not matched above is handled as a workflow, so an unrecognised key still
            // opens a workflow page rather than doing nothing.
            JSONObject formValue = new JSONObject();
            String key=appManageModel.getKeyStr();
            String wfuuid = appManageModel.getWfuuid();
            String title = appManageModel.getTitle();
            String icon = appManageModel.getIcon();
            formValue.put("key", key);
            formValue.put("wfuuid", wfuuid);
            formValue.put("title", title);
            formValue.put("icon", icon);
            formValue.put("isCreate",true);

            boolean isBl=false;
            // isBl is true only for a non-null, non-empty wfuuid, so null or an empty string
            // leaves it false.
            if (wfuuid != null && !"".equals(wfuuid)) {
                isBl=true;
            }
            // Status must be exactly the string 4.0; any other value, including null, takes the
            // else branch.
            if(("4.0").equals(appManageModel.getStatus())){
                Intent intent = new Intent(context, WorkflowFormH5Activity.class);
                // Sends wfuuid as processDefinitionId and isBl as the int 1. The result returns to
                // activity with request code 200, so activity must be non-null on this path.
                intent.putExtra("type", "do");
                intent.putExtra("processDefinitionId", wfuuid);
                intent.putExtra("isBl", 1);
                activity.startActivityForResult(intent, 200);
            }else{
                // This path hands over the key, the form values built above with isCreate set
                // true, and the computed isBl flag.
                NativeToRnUtil nativeToRnTransferUtil = new NativeToRnUtil(context, key, formValue, isBl);
                nativeToRnTransferUtil.toRnPage();
            }
        }
    }
}
