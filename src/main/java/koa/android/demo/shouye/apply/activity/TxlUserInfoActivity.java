/*
 * Shows one contact's details for the "userId" extra in the launching Intent. initData posts that
 * id with the login token to the user endpoint. The callback forwards the reply to _handler as
 * what 1 with the response text, or what 2 on failure. handleMsg then parses it into a
 * CommonResultModel of UserModel and fills the photo and text fields, or shows a toast.
 */
package koa.android.demo.shouye.apply.activity;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.ui.custom.CustomToolBar;

public class TxlUserInfoActivity extends BaseActivity {

    private CustomToolBar boolbar;//头
    private ImageView shouye_app_txl_userinfo_photo;//头像
    private TextView shouye_app_txl_userinfo_username;//姓名
    private TextView shouye_app_txl_userinfo_gangwei_text;//岗位
    private TextView shouye_app_txl_userinfo_dep_text;//部门
    private TextView shouye_app_txl_userinfo_email_text;//邮箱
    private TextView shouye_app_txl_userinfo_shouji_text;//手机号
    private TextView shouye_app_txl_userinfo_zuoji_text;//座机
    private TextView shouye_app_txl_userinfo_bgdd_text;//办公地点

    @Override
    public int initLayout() {
        return R.layout.shouye_app_txl_userinfo_activity;
    }

    @Override
    public void initView() {
        // On API 23 and up the status bar takes the red theme color, and the light-status-bar
        // flag, which needs API 23, switches its icons to a dark style.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.v1_red_color2));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        boolbar = (CustomToolBar) findViewById(R.id.boolbar);
        shouye_app_txl_userinfo_photo = (ImageView) findViewById(R.id.shouye_app_txl_userinfo_photo);
        shouye_app_txl_userinfo_username = (TextView) findViewById(R.id.shouye_app_txl_userinfo_username);
        shouye_app_txl_userinfo_gangwei_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_gangwei_text);
        shouye_app_txl_userinfo_dep_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_dep_text);
        shouye_app_txl_userinfo_email_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_email_text);
        shouye_app_txl_userinfo_shouji_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_shouji_text);
        shouye_app_txl_userinfo_zuoji_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_zuoji_text);
        shouye_app_txl_userinfo_bgdd_text = (TextView) findViewById(R.id.shouye_app_txl_userinfo_bgdd_text);

        // The toolbar's item click closes this screen and returns to the search list.
        boolbar.setOnItemClickListener(new CustomToolBar.OnItemClickListener() {
            @Override
            public void click() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The id is the extra TxlActivity puts from the clicked row; if the extra is absent,
        // getStringExtra gives null and that is sent as it is.
        queryUser(getIntent().getStringExtra("userId"));
    }

    //查询用户详情
    private void queryUser(String userid){
        JSONObject jsonObject = new JSONObject();//定义入参
        // The body is {"userId": id}, and the token from the login cache goes into the URL built
        // by getUser.
        jsonObject.put("userId",userid);
        new HttpSendUtil(_context, HttpUrlNoa.getUser(LoginCacheUtil.getKcpToken(_context)),jsonObject.toString(),new OkHttpCallBack(){
            @Override
            public void onFailure() { //请求失败
                // As in the search screen, the callbacks only post a Message so that the view
                // updates happen in handleMsg.
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String response) {//请求成功
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                _handler.sendMessage(msg);
            }

        }
        ).sendPost();

    }

    @Override
    public void handleMsg(Message msg){
        switch (msg.what){
            case 1://获取数据成功
                try{
                    // The generic TypeReference lets fastjson build data as a UserModel, but the
                    // raw CommonResultModel type still needs the cast below.
                    CommonResultModel result = JSONObject.parseObject((String) msg.obj,new TypeReference<CommonResultModel<UserModel>>() {});
                    // The fields are filled only when the server reports success; otherwise a
                    // toast is shown and the views keep their layout defaults.
                    if(result.isSuccess()){
                        UserModel userModel = (UserModel) result.getData();
                        //头像
                        Glide.with(_context).load(HttpUrl.getPhotoUrl(userModel.getStandaredpic())).apply(GlideCache.getCacheOpton()).into(shouye_app_txl_userinfo_photo);
                        //姓名
                        shouye_app_txl_userinfo_username.setText(userModel.getUsername());
                        //岗位
                        shouye_app_txl_userinfo_gangwei_text.setText(userModel.getGangwei());
                        //部门
                        shouye_app_txl_userinfo_dep_text.setText(userModel.getDepartment());
                        //邮箱
                        shouye_app_txl_userinfo_email_text.setText(userModel.getEmail());
                        //手机号
                        shouye_app_txl_userinfo_shouji_text.setText(userModel.getPhone());
                        //座机
                        shouye_app_txl_userinfo_zuoji_text.setText(userModel.getZuoji());
                        //办公地点
                        shouye_app_txl_userinfo_bgdd_text.setText(userModel.getWorkstation());
                    }else{
                        getToast().showText("获取数据异常");
                    }
                   }catch (Exception e){
                    e.printStackTrace();
               }
                break;
            case 2://请求失败
                // A failed request shows a network error toast and leaves all fields unchanged.
                getToast().showText("网络异常");
                break;
        }
    }

}
