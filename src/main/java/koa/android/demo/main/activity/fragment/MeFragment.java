/*
 * Shows the signed-in user's "me" tab: profile header, meal-card balance, annual-leave text, menu
 * rows that open native screens or web pages, and an optional list of extra apps. initView looks
 * up every widget and initData then wires the click listeners, so initView has to run first or the
 * listeners would be attached to null references. Network results come back on OkHttp callbacks
 * and are turned into Message codes (0/1 for the profile, -2/2 for the meal card) that handleMsg
 * switches on to update views. The fields fankaXwErrorMsg and fankaIsLoad are shared between
 * handleMsg, the card click handler and onResume to decide whether to reload the card data and
 * whether the card page may open.
 */
package koa.android.demo.main.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.redpoint.model.RedPointModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.adapter.MeOhterAppAdapter;
import koa.android.demo.main.activity.fragment.model.MeOtherAppModel;
import koa.android.demo.main.activity.util.ShouyeDataUtil;
import koa.android.demo.me.activity.GongkaActivity;
import koa.android.demo.me.activity.MeAttendanceRecordActivity;
import koa.android.demo.me.activity.MeInfoActivity;
import koa.android.demo.me.activity.SeetingActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.CustomMenuLineItem;
import koa.android.demo.ui.custom.dialog.DialogIos2;

/**
 * @Title: 我
 */
public class MeFragment extends BaseFragment {


    private LinearLayout meInfo;
    private LinearLayout me_seeting;
    private RoundedImageView me_photo;
    private TextView me_userName;
    private TextView me_depName;
    private LinearLayout me_fanka;
    private TextView me_fanka_je;
    private CustomMenuLineItem me_gongka;
    private CustomMenuLineItem kqjl;
    private LinearLayout nianjia;
    private TextView nianjia_text;
    private CustomMenuLineItem qianbao;
    private WorkFlowFormListView me_otherapp_list;
    private LinearLayout me_otherapp_list_lr;
    private CustomMenuLineItem cpjg;
    private CustomMenuLineItem znzf;
    private CustomMenuLineItem srzf;
    /**
     * Rows for the extra-app list, taken as-is from the home-page data model in initData; the
     * adapter holds this same list.
     */
    List<MeOtherAppModel> dataList;
    private MeOhterAppAdapter meOhterAppAdapter;

    /**
     * 饭卡信息错误提示
     */
    private String fankaXwErrorMsg;

    /**
     * 饭卡信息是否重新加载
     */
    private boolean fankaIsLoad = true;

    @Override
    public int initLayout() {
        return R.layout.main_tab_me_fragment;
    }

    @Override
    public void initView(View view) {
        // Every lookup here feeds a field used later by initData, handleMsg, onResume or onStart,
        // so a missing id in the layout surfaces there as a NullPointerException.
        meInfo = (LinearLayout) view.findViewById(R.id.me_meInfo);
        me_seeting = (LinearLayout) view.findViewById(R.id.me_seeting);
        me_photo = (RoundedImageView) view.findViewById(R.id.me_photo);
        me_userName = (TextView) view.findViewById(R.id.me_userName);
        me_depName = (TextView) view.findViewById(R.id.me_depName);
        me_fanka = (LinearLayout) view.findViewById(R.id.me_fanka);
        me_fanka_je = (TextView) view.findViewById(R.id.me_fanka_je);
        me_gongka = (CustomMenuLineItem) view.findViewById(R.id.me_gongka);
        kqjl = (CustomMenuLineItem) view.findViewById(R.id.kqjl);
        nianjia = (LinearLayout) view.findViewById(R.id.nianjia);
        nianjia_text = (TextView) view.findViewById(R.id.nianjia_text);
        qianbao = (CustomMenuLineItem) view.findViewById(R.id.qianbao);
        me_otherapp_list = (WorkFlowFormListView) view.findViewById(R.id.me_otherapp_list);
        me_otherapp_list_lr = (LinearLayout) view.findViewById(R.id.me_otherapp_list_lr);
        cpjg = view.findViewById(R.id.cpjg);
        znzf = view.findViewById(R.id.znzf);
        srzf = view.findViewById(R.id.srzf);

    }

    @Override
    public void initData() {
        meInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("我","个人信息");
                Intent intent = new Intent(getContext(),MeInfoActivity.class);
                startActivity(intent);
            }
        });
        me_seeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("我","设置");
                Intent intent = new Intent(getContext(),SeetingActivity.class);
                startActivity(intent);
            }
        });
        kqjl.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {
            @Override
            public void click() {
                new LogUtil(_context).upload("我","考勤记录");
                Intent intent = new Intent(getContext(),MeAttendanceRecordActivity.class);
                startActivity(intent);
            }
        });
        me_fanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored error message takes priority: the dialog explains it and the web page
                // is not opened, so the user cannot enter the card page while the last load
                // reported a problem.
                if (!"".equals(StringUtil.nullToEmpty(fankaXwErrorMsg))){
                    DialogIos2 dialogIos2 = new CustomIosDialog().createIosDialog2(_context, "温馨提示", fankaXwErrorMsg, "我知道了");
                    dialogIos2.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogIos2.dismiss();
                        }
                    });
                    return;
                }
                // Setting the flag before leaving means that when the user returns and onResume
                // runs, loadFankaInfo fetches the balance again instead of showing the value from
                // before the visit.
                fankaIsLoad = true;
                WebViewUtil.startActivity2(_context,
                        HttpUrlNoaH5.getFoodcard(LoginCacheUtil.getKcpToken(_context),LoginCacheUtil.getUserId(_context)),"饭卡");
            }
        });
        nianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context,AnnualLeaveActivity.class);
                _context.startActivity(intent);
            }
        });
        cpjg.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {
            @Override
            public void click() {
                WebViewUtil.startActivity2(_context, HttpUrlNoa.getPcjg(LoginCacheUtil.getKcpToken(_context),
                        LoginCacheUtil.getUserId(_context)),"评测结果");
            }
        });
        znzf.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {
            @Override
            public void click() {
                // The birthday and anniversary counters are cleared before the page opens, so the
                // red dots computed in onStart are hidden the next time this fragment starts.
                RedPointUtil.yearsmessageCountReduceAll();
                WebViewUtil.startActivity2(_context,HttpUrlNoaH5.getBlessingList(LoginCacheUtil
                        .getKcpToken(_context),LoginCacheUtil.getUserId(_context)),"周年祝福");
            }
        });
        srzf.setOnItemClickListener(new CustomMenuLineItem.OnItemClickListener() {
            @Override
            public void click() {
                RedPointUtil.birthmessageCountReduceAll();
                WebViewUtil.startActivity2(_context,HttpUrlNoaH5.getBirthdayList(LoginCacheUtil.getKcpToken(_context),
                        LoginCacheUtil.getUserId(_context)),"生日祝福");
            }
        });
        qianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet row does not open a WebView; it hands a JSON body with a "location"
                // entry to NativeToRnUtil under the page key "xmwallet".
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("location", "https://m.mipay.com/home/#/");
                new NativeToRnUtil(_context,"xmwallet",jsonBody,false).toRnPage();
            }
        });
        // A cached profile is shown immediately without a request; only when no profile is cached
        // does loadData fetch it, and a successful fetch then fills the cache for later runs.
        UserModel userModel = UserCache.getUserModel(getContext());
        if (userModel!= null){
            me_userName.setText(userModel.getUsername());
            me_depName.setText(userModel.getDepartment());
            // The photo is downloaded asynchronously and delivered to handlerPhoto, which draws it
            // into me_photo.
            UserPhotoUtil.loadPhoto(handlerPhoto, HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(_context),userModel.getStandaredpic()));
        }else {
            loadData();
        }

        me_gongka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the global switch is off, the row only shows a toast and GongkaActivity is
                // never started.
                if (!AppGlobalConst.isShowNoaCar()){
                    getToast().showText("测试环境禁止使用!!!!");
                    return;
                }
                Intent intent = new Intent(getContext(),GongkaActivity.class);
                startActivity(intent);
            }
        });

        // The extra-app section is built only when the home data and its mine list both exist;
        // otherwise no adapter is set and the container keeps whatever visibility the layout gives
        // it. An empty list still gets an adapter but the container is hidden.
        if (ShouyeDataUtil.shouyeDataModel != null){
            if (ShouyeDataUtil.shouyeDataModel.getMineList() != null){
                dataList = ShouyeDataUtil.shouyeDataModel.getMineList();
                meOhterAppAdapter = new MeOhterAppAdapter( _context, dataList);
                me_otherapp_list.setAdapter(meOhterAppAdapter);
                if (dataList.size()>0){
                    me_otherapp_list_lr.setVisibility(View.VISIBLE);
                }else{
                    me_otherapp_list_lr.setVisibility(View.GONE);
                }

            }
        }


    }

    /**
     * Receives the result of UserPhotoUtil.loadPhoto and passes the whole message to
     * UserPhotoUtil.setPhoto, which decides how to apply it to the round image view.
     */
    private Handler handlerPhoto = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserPhotoUtil.setPhoto(_context, msg, me_photo);
        }
    };

    /**
     * Posts the user id to the user endpoint; failure maps to code 0 (toast only) and success to
     * code 1 carrying the raw JSON string for handleMsg to parse.
     */
    private void loadData() {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("userId", LoginCacheUtil.getUserId(getContext()));
        new HttpSendUtil(_context, HttpUrlNoa.getUser(LoginCacheUtil.getKcpToken(getContext())),jsonBody.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 0;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String json) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = json;
                _handler.sendMessage(msg);
            }

        }).sendPost();
    }

    /**
     * Called from every onResume, so the flag is what keeps the request from repeating on each
     * resume once the card data has loaded successfully.
     */
    private void loadFankaInfo(){
        //饭卡信息已加载成功时不重新加载
        if (!fankaIsLoad){
            return;
        }
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("userId", LoginCacheUtil.getUserId(getContext()));
        jsonBody.put("phoneType", AppGlobalConst.app_deviceSource);
        // Uses both the login token and the kcp token in the URL, unlike the profile request,
        // which uses only the kcp token; the response carries both the meal-card info and the
        // annual-leave text.
        new HttpSendUtil(_context, HttpUrlNoa.getFankaAndNianjiaInfo(LoginCacheUtil.getToken(_context),
                LoginCacheUtil.getKcpToken(_context)),jsonBody.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                // A transport failure only records an error message; fankaIsLoad stays true, so
                // the next onResume retries, and until then tapping the card shows the message
                // instead of opening the page.
                Message msg = Message.obtain();
                msg.what = -2;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String json) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = json;
                _handler.sendMessage(msg);
            }

        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case -2:
                // No toast here: the network error stays silent until the user taps the meal card,
                // where the dialog shows it.
                fankaXwErrorMsg = "服务器网络异常";
                break;
            case 0:
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                try {
                    // The TypeReference keeps the generic UserModel type so fastjson builds a
                    // UserModel for data instead of a plain JSON map.
                    CommonResultModel<UserModel> rm = JSONObject.parseObject((String) msg.obj,
                            (new TypeReference<CommonResultModel<UserModel>>() {}));
                    if (rm.isSuccess()) {
                        UserModel userModel = rm.getData();
                        me_userName.setText(userModel.getUsername());
                        me_depName.setText(userModel.getDepartment());
                        UserPhotoUtil.loadPhoto(handlerPhoto, HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(_context),userModel.getStandaredpic()));
                        // Storing the model here is what lets the next initData show the profile
                        // from cache without calling loadData.
                        UserCache.setUserModel(getContext(),userModel );
                    } else {
                        Toast.makeText(getContext(), "获取数据异常", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getContext(), "获取数据异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                try {
                    JSONObject respJson = JsonUtils.stringToJsonObject(_context,(String) msg.obj);
                    if(respJson != null){
                        // A missing "success" key makes this unboxing throw, which is caught below
                        // and leaves both card fields unchanged.
                        boolean boo = respJson.getBoolean("success");
                        if(boo){
                            JSONObject data = respJson.getJSONObject("data");
                            JSONObject xwUserInfo = data.getJSONObject("xwUserInfo");
                            String nianjia = data.getString("nianjia");
                            // The annual-leave text is set before the card branch, so it updates
                            // even when the card info is absent or carries an error.
                            nianjia_text.setText(nianjia);
                            // A non-empty xwUserInfo means a balance is available; otherwise the
                            // response may instead carry xwErrorMsg explaining why the card could
                            // not be read.
                            if (xwUserInfo != null && xwUserInfo.size() > 0){
                                // The balance is scaled by 0.01 and cut down, not rounded, to
                                // exactly two decimals, with no grouping separators; for example a
                                // balance of 250000 gives 2500.0 and is shown as "2500.00".
                                DecimalFormat df=new DecimalFormat("#0.00");
                                df.setMaximumFractionDigits(2);
                                df.setGroupingSize(0);
                                df.setRoundingMode(RoundingMode.FLOOR);
                                float balance = xwUserInfo.getFloat("balance");
                                double yuan = 0.01 * balance;
                                me_fanka_je.setText(""+df.format(yuan));
                            }else{
                                if (data != null){
                                    String xwErrorMsg = StringUtil.nullToEmpty(data.getString("xwErrorMsg"));
                                    if (!"".equals(xwErrorMsg)){
                                        // Returning here skips the reset below, so the message
                                        // stays in force for the card click and fankaIsLoad stays
                                        // true, making the next onResume request the data again.
                                        fankaXwErrorMsg = xwErrorMsg;
                                        return;
                                    }
                                }
                            }
                            // Reached when a balance was shown, or when the card info was empty
                            // without an error message; either way the card counts as loaded and
                            // earlier errors are cleared.
                            fankaXwErrorMsg = null;
                            fankaIsLoad = false;
                        }else{
                            // A response marked unsuccessful, or one JsonUtils could not turn into
                            // an object, stores a generic error and leaves fankaIsLoad true so the
                            // next resume retries.
                            fankaXwErrorMsg = "获取饭卡数据错误";
                        }
                    }else{
                        fankaXwErrorMsg = "获取饭卡数据错误";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reuses the bitmap kept by UserPhotoUtil, so the header shows the photo again on return
        // without waiting for a new download.
        if (UserPhotoUtil.bitmapCache != null){
            me_photo.setImageBitmap(UserPhotoUtil.bitmapCache);
        }
        // Because onResume runs after every return to this screen, including coming back from the
        // card web page, this is where the balance refresh triggered by the card click actually
        // happens.
        loadFankaInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        RedPointModel redPointModel = RedPointUtil.redPointModel;
        // Red dots are recomputed on each start from the shared counters: each row shows its dot
        // only while its count is above zero, and if no model exists yet both dots keep their
        // current state.
        if (RedPointUtil.redPointModel != null){
            if (RedPointUtil.redPointModel.getBirthmessage() > 0){
                srzf.getRedPointView().setVisibility(View.VISIBLE);
            } else {
                srzf.getRedPointView().setVisibility(View.GONE);
            }
            if (RedPointUtil.redPointModel.getYearsmessage() > 0){
                znzf.getRedPointView().setVisibility(View.VISIBLE);
            } else {
                znzf.getRedPointView().setVisibility(View.GONE);
            }
        }
    }
}
