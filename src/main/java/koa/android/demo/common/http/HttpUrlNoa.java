/*
 * Builds the request URLs the app uses to reach its back end, with one static method per endpoint;
 * each returns a string and makes no network call itself. Every method first passes its arguments
 * to Robust's PatchProxy.proxy along with the shared changeQuickRedirect field, and returns the
 * proxy's value whenever the result reports isSupported. Otherwise, all builders except
 * getGongkaInfo append a path and query to getUrlPreNoa(), whose prefix comes from AppGlobalConst,
 * and getGongkaInfo uses getUrlProNoaCar() instead. Because builders call getUrlPreNoa() rather
 * than AppGlobalConst directly, patching that one method moves every prefixed URL at once.
 */
package koa.android.demo.common.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.constant.AppGlobalConst;

/**
 * Description： http路径集
 */

public class HttpUrlNoa {
    /**
     * Shared hook given to every PatchProxy.proxy call in this class. Robust's patch loader
     * assigns it when a patch for this class is applied, and the proxy result then decides whether
     * a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base prefix for all builders except getGongkaInfo. It is read from AppGlobalConst on each
     * call and not cached here. The appended paths have no leading slash, so the prefix must end
     * with one. With prefix P, getUser("t") yields P + "user/info?token=t".
     */
    public static String getUrlPreNoa() {
        // The empty Object and Class arrays describe a method with no parameters, null stands for
        // the missing instance, and true marks the method as static. Every method below repeats
        // this shape, with the two arrays listing that method's own arguments and their types in
        // declaration order.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 267, new Class[0],
                String.class);
        // When a patch handles the call, its value is cast to String and returned at once, so the
        // AppGlobalConst lookup below is skipped.
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppGlobalConst.getUrlNoaPre();
    }

    /**
     * Separate prefix read from AppGlobalConst.getUrlNoaCarPre(). In this class only getGongkaInfo
     * builds on it, so a change here affects that URL alone.
     */
    public static String getUrlProNoaCar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 268, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppGlobalConst.getUrlNoaCarPre();
    }

    /**
     * Builds the bpm/revoke URL with token first and uid second in the query. Java string
     * concatenation turns a null argument into the text null, so a missing token gives
     * "...token=null" rather than an exception.
     */
    public static String getTaskShouHuiNoa(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 269,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/revoke?token=" + token + "&uid=" + uid;
    }

    /**
     * Same token-and-uid query shape as getTaskShouHuiNoa; only the path bpm/readflag differs.
     * Many methods below copy this shape, so a change to the query layout has to be repeated in
     * each of them.
     */
    public static String getReadTask(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 270,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/readflag?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends portal/mine under the main prefix. The query order is token then uid, like the other
     * two-argument builders.
     */
    public static String getFankaAndNianjiaInfo(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 271,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "portal/mine?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends user/query with token and uid. This differs from getUser, which sends only a token
     * to user/info.
     */
    public static String getQueryUser(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 272,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "user/query?token=" + token + "&uid=" + uid;
    }

    /**
     * Three-argument form in which id becomes a third query parameter after token and uid. For
     * example, token t, uid u and id 9 give P + "doc/download?token=t&uid=u&id=9".
     */
    public static String getDownFile(String token, String uid, String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid, id}, null, changeQuickRedirect, true, 273,
                new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/download?token=" + token + "&uid=" + uid + "&id=" + id;
    }

    /**
     * Overload that carries an id. Java picks between this and the two-argument getRemoveFile by
     * argument count at compile time, and both target doc/removeFile.
     */
    public static String getRemoveFile(String token, String uid, String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid, id}, null, changeQuickRedirect, true, 274,
                new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/removeFile?token=" + token + "&uid=" + uid + "&id=" + id;
    }

    /**
     * Same path as the overload above but without the id parameter. The query ends after uid.
     */
    public static String getRemoveFile(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 275,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/removeFile?token=" + token + "&uid=" + uid;
    }

    /**
     * Targets doc/upload. getUploadTx targets doc/uploadFile instead, so the two upload builders
     * are not interchangeable.
     */
    public static String getUploadFile(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 276,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/upload?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/open2 with token and uid in the query.
     */
    public static String getWorkFlowFormOpen(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 277,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/open2?token=" + token + "&uid=" + uid;
    }

    /**
     * Targets bpm/completing. getWorkFlowSendNextTask builds bpm/complete, and the two paths
     * differ only by their suffix.
     */
    public static String getWorkFlowSendTaskNextUser(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 278,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/completing?token=" + token + "&uid=" + uid;
    }

    /**
     * Targets bpm/complete with the same token-and-uid query as the bpm/completing builder above.
     */
    public static String getWorkFlowSendNextTask(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 279,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/complete?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/unapprove; everything else matches the other bpm builders.
     */
    public static String getWorkFlowSendNextTaskToUnApprove(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 280,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/unapprove?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/drop with token and uid.
     */
    public static String getWorkFlowExecuteDrop(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 281,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/drop?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/noticesend with token and uid.
     */
    public static String getWorkFlowSendTaskCy(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 282,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/noticesend?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/sign with token and uid.
     */
    public static String getWorkFlowSendTaskJq(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 283,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/sign?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/saveall with token and uid.
     */
    public static String getWorkFlowSaveMainForm(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 284,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/saveall?token=" + token + "&uid=" + uid;
    }

    /**
     * Appends bpm/deletesub with token and uid.
     */
    public static String getDelSubRecord(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 285,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "bpm/deletesub?token=" + token + "&uid=" + uid;
    }

    /**
     * The only builder that starts from getUrlProNoaCar() instead of getUrlPreNoa(). A patch on
     * getUrlPreNoa therefore leaves this URL unchanged.
     */
    public static String getGongkaInfo(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 286,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlProNoaCar() + "electron/checkEleCardStatus?token=" + token + "&uid=" + uid;
    }


    /**
     * Places refId as a path segment before the query rather than as a parameter. For example,
     * refId r7 with token t and uid u gives P + "ksRefer/queryMobileDatas/r7?token=t&uid=u".
     */
    public static String getWorkFlowComponentRefrence(String token, String uid, String refId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid, refId}, null, changeQuickRedirect, true, 287,
                new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "ksRefer/queryMobileDatas/" + refId + "?token=" + token + "&uid=" + uid;
    }

    /**
     * Uses a fixed docDir value and puts fileName ahead of token, with no uid. getNewPicDownUrl
     * builds the same shape and differs only in the docDir value.
     */
    public static String getPhotoDownUrl(String token, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, fileName}, null, changeQuickRedirect, true, 288,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/downloadFile?docDir=kingsoft_photo&fileName=" + fileName + "&token=" + token;
    }

    /**
     * Targets doc/uploadFile. The plain doc/upload path belongs to getUploadFile.
     */
    public static String getUploadTx(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 289,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/uploadFile?token=" + token + "&uid=" + uid;
    }

    /**
     * Takes only a token, so the query has a single parameter and no uid.
     */
    public static String getTxlQueryUser(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 290,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "user/getOrgByKey?token=" + token;
    }

    /**
     * Appends portal/getAnnualLeave with only a token in the query.
     */
    public static String getAnnualLeave(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 291,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "portal/getAnnualLeave?token=" + token;
    }

    /**
     * Appends user/info with only a token. getTxlUser targets user/getUserInfo with the same
     * single parameter.
     */
    public static String getUser(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 292,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "user/info?token=" + token;
    }

    /**
     * Appends user/getUserInfo with only a token in the query.
     */
    public static String getTxlUser(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 293,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "user/getUserInfo?token=" + token;
    }

    /**
     * Takes no arguments and adds no query, so the result depends only on the prefix and any
     * patch. This also holds for the other pwd/forget builders below.
     */
    public static String getModifyPwdCheckUserFirst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 294, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "pwd/forget/checkfirst";
    }

    /**
     * Fixed pwd/forget/checksecond URL with no token or uid.
     */
    public static String getModifyPwdCheckUserTwo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 295, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "pwd/forget/checksecond";
    }

    /**
     * Fixed pwd/forget/sendcode URL with no token or uid.
     */
    public static String getModifyPwdGetYzm() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 296, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "pwd/forget/sendcode";
    }

    /**
     * Fixed pwd/forget/changepassword URL with no token or uid.
     */
    public static String getModifyPwdCheckUserThird() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 297, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "pwd/forget/changepassword";
    }

    /**
     * Unlike the pwd/forget builders, this one targets pwd/modify and carries a token.
     */
    public static String getSeetingModifyPwd(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 298,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "pwd/modify?token=" + token;
    }

    /**
     * Appends vpn/executeBinding with only a token in the query.
     */
    public static String getExecuteVpnBinding(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 299,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "vpn/executeBinding?token=" + token;
    }

    //获取待办
    public static String getTaskList(String token, String uid) {
        // Uses the wfcenter path family with token and uid, like getTaskLogList and getNavList
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 300,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "wfcenter/taskList?token=" + token + "&uid=" + uid;
    }

    //已办
    public static String getTaskLogList(String token, String uid) {
        // Points at wfcenter/taskFinish; the path text differs from the method name.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 301,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "wfcenter/taskFinish?token=" + token + "&uid=" + uid;
    }

    public static String getNavList(String token, String uid) {
        // Builds wfcenter/mobileNav. getAppManageDataUrl builds portal/mobileNav, the same final
        // segment under a different parent path.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 302,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "wfcenter/mobileNav?token=" + token + "&uid=" + uid;
    }

    //登录
    public static String getLoginUrl() {
        // Fixed URL without any query, so it depends only on the prefix and any patch.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 303, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "appLogin";
    }

    //自动登录
    public static String getLoginAutoUrl() {
        // Fixed autoLogin URL with no query parameters.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 304, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "autoLogin";
    }

    //获取首页数据
    public static String getShoueDataUrl(String token, String uid) {
        // Appends portal/home with token and uid.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 305,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "portal/home?token=" + token + "&uid=" + uid;
    }

    //获取应用管理数据
    public static String getAppManageDataUrl(String token, String uid) {
        // Builds portal/mobileNav. The wfcenter path with the same last segment comes from
        // getNavList.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 306,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "portal/mobileNav?token=" + token + "&uid=" + uid;
    }

    //保存应用管理数据
    public static String getSaveAppManageDataUrl(String token, String uid) {
        // Builds portal/saveMobileNav, the write side of the portal/mobileNav URL above.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 307,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "portal/saveMobileNav?token=" + token + "&uid=" + uid;
    }

    //获取新闻图片下载
    public static String getNewPicDownUrl(String token, String fileName) {
        // Same shape as getPhotoDownUrl, but with a different fixed docDir. fileName precedes
        // token, and there is no uid.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, fileName}, null, changeQuickRedirect, true, 308,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "doc/downloadFile?docDir=news_history_photo&fileName=" + fileName + "&token=" + token;
    }

    //扫码登录
    public static String getLoginScanCompleteUrl() {
        // Fixed login/scanComplete URL without a query.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 309, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "login/scanComplete";
    }

    //确认扫码登录
    public static String getScanLogin(String scanId, String scanCode) {
        // scanId and scanCode become two path segments in that order, with no query. For example,
        // scanId a and scanCode b give P + "login/scanLogin/a/b".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanId, scanCode}, null, changeQuickRedirect, true, 310,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "login/scanLogin/" + scanId + "/" + scanCode;
    }

    //取消扫码登录
    public static String getScanLoginCacel(String scanId, String scanCode) {
        // Uses the same segment order as getScanLogin, under login/scanCancel.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanId, scanCode}, null, changeQuickRedirect, true, 311,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUrlPreNoa() + "login/scanCancel/" + scanId + "/" + scanCode;
    }

    //获取账单管理信息列表
    public static String getBillInfo(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 312,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends portal/billInfo with token and uid.
        return getUrlPreNoa() + "portal/billInfo?token=" + token + "&uid=" + uid;
    }

    //获取账单详情
    //portal/billDetailInfo
    public static String getBillDetailInfo(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 313,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends portal/billDetailInfo with the same token-and-uid query.
        return getUrlPreNoa() + "portal/billDetailInfo?token=" + token + "&uid=" + uid;
    }


    //删除从我的账单
    //portal/deleteFromMine
    public static String billDeleteFromMine(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 314,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends portal/deleteFromMine with token and uid.
        return getUrlPreNoa() + "portal/deleteFromMine?token=" + token + "&uid=" + uid;
    }

    //查询账单
    //portal/billInfoSearh
    public static String billQuery(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 315,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The path segment billInfoSearh is kept exactly as written in the returned URL.
        return getUrlPreNoa() + "portal/billInfoSearh?token=" + token + "&uid=" + uid;
    }

    //保存账单到我的账单
    //portal/saveToMine
    public static String billAdd(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 316,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends portal/saveToMine with token and uid.
        return getUrlPreNoa() + "portal/saveToMine?token=" + token + "&uid=" + uid;
    }

    //获取未读红点
    //user/unread
    public static String getRedPoint(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 317,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends user/unread with token and uid.
        return getUrlPreNoa() + "user/unread?token=" + token + "&uid=" + uid;
    }

    //注册推送ID
    //registPubshId
    public static String registPubshId(String token, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, uid}, null, changeQuickRedirect, true, 318,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends registPubshId directly after the prefix, with no parent path segment.
        return getUrlPreNoa() + "registPubshId?token=" + token + "&uid=" + uid;
    }

    //邮件和消息配置获取
    //register/config/get/{configCode}
    public static String getNoticeManageConfig(String uid, String configCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, configCode}, null, changeQuickRedirect, true, 319,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // configCode becomes a path segment, and uid is the only query parameter; no token is
        // sent. For example, configCode c1 and uid u give P + "register/config/get/c1?uid=u".
        return getUrlPreNoa() + "register/config/get/" + configCode + "?uid=" + uid;
    }

    //邮件和消息配置保存
    //register/config/set
    public static String getNoticeManageConfigSavve(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 320,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Carries uid alone and no token, like the config read above.
        return getUrlPreNoa() + "register/config/set?uid=" + uid;
    }

    //bpm/disc/disc?uid=&userid=
    public static String getPcTool(String uid, String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, userId}, null, changeQuickRedirect, true, 321,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Sends both uid and userId; the second is written under the lowercase parameter name
        // userid.
        return getUrlPreNoa() + "bpm/disc/disc?uid=" + uid + "&userid=" + userId;
    }

    //bpm/disc/DiscHistoryList?uid=&userid=
    public static String getPcjg(String uid, String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, userId}, null, changeQuickRedirect, true, 322,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same two parameters as getPcTool, under the bpm/disc/DiscHistoryList path.
        return getUrlPreNoa() + "bpm/disc/DiscHistoryList?uid=" + uid + "&userid=" + userId;
    }

    //意见反馈 portal/saveFeedback?uid=
    public static String getFeedBack(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 323,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Takes uid alone; no token is added to the query.
        return getUrlPreNoa() + "portal/saveFeedback?uid=" + uid;
    }

    //获取身份证 portal/getIdCardByUserId?uid=
    public static String getUserIdNumber(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 324,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Takes uid alone under portal/getIdCardByUserId.
        return getUrlPreNoa() + "portal/getIdCardByUserId?uid=" + uid;
    }

    //上传异常日志 log/crash?uid=
    public static String getExcuteCrash(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 325,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends log/crash with uid only.
        return getUrlPreNoa() + "log/crash?uid=" + uid;
    }

    //上报监控日志 log/behavior?uid=
    public static String getMonitorLog(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 326,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same uid-only shape as getExcuteCrash, under log/behavior.
        return getUrlPreNoa() + "log/behavior?uid=" + uid;
    }

    //检测接口是否可用
    public static String getPingUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 327, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Appends ping to the prefix with no query. It still passes through getUrlPreNoa, so a
        // patched prefix changes this URL too.
        return getUrlPreNoa() + "ping";
    }
}
