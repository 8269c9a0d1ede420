/*
 * Message settings screen with three switches: to-do, birthday and anniversary reminders. initData
 * asks NoticeManageUtil to load the current settings, and every message that reaches handleMsg is
 * handed back to NoticeManageUtil.setNoticeManageModel. A change to any switch is saved through
 * NoticeManageUtil with that switch's notice type and its new checked state. The toolbar's back
 * view closes the screen.
 */
package koa.android.demo.me.activity;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.me.util.NoticeManageUtil;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * Function: 我-设置-消息设置
 */
public class NoticeManageActivity  extends BaseActivity {
    private CustomToolBar toolbar;
    private CustomSeetingLineItemRightSwitch me_seeting_noticeManage_daiban;//待办提醒
    private CustomSeetingLineItemRightSwitch me_seeting_noticeManage_shengri;//生日提醒
    private CustomSeetingLineItemRightSwitch me_seeting_noticeManage_zhounian;//周年提醒
    @Override
    public void initView() {

        toolbar = (CustomToolBar)findViewById(R.id.toolbar);
        me_seeting_noticeManage_daiban = (CustomSeetingLineItemRightSwitch)findViewById(R.id.me_seeting_noticeManage_daiban);
        me_seeting_noticeManage_shengri = (CustomSeetingLineItemRightSwitch)findViewById(R.id.me_seeting_noticeManage_shengri);
        me_seeting_noticeManage_zhounian = (CustomSeetingLineItemRightSwitch)findViewById(R.id.me_seeting_noticeManage_zhounian);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listeners are attached in initView, so from then on any change to a switch's checked
        // state, whether from a tap or from code, calls saveNoticeManageInfo.
        me_seeting_noticeManage_daiban.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch saves only its own notice type together with the new checked value.
                NoticeManageUtil.saveNoticeManageInfo(_parentActivity, _handler, NoticeManageUtil.notice_type_undealOpened, isChecked);
            }
        });


        me_seeting_noticeManage_shengri.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoticeManageUtil.saveNoticeManageInfo(_parentActivity, _handler, NoticeManageUtil.notice_type_birthOpened, isChecked);
            }
        });

        me_seeting_noticeManage_zhounian.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoticeManageUtil.saveNoticeManageInfo(_parentActivity, _handler, NoticeManageUtil.notice_type_yearsOpened, isChecked);
            }
        });
    }

    @Override
    public void initData() {
        // Nothing is read here directly; the loaded settings come back as messages for handleMsg.
        NoticeManageUtil.loadNoticeManageInfo(_parentActivity, _handler);
    }

    @Override
    public void handleMsg(Message msg) {
        // No check is made on msg.what; every message is handed to setNoticeManageModel.
        NoticeManageUtil.setNoticeManageModel(msg, _parentActivity);
    }

    @Override
    public int initLayout() {
        return R.layout.me_notice_manage_activity;
    }
}
