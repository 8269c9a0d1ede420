/*
 * Feedback form with a 500-character limit. A text watcher shows a live "n/500" counter and rolls
 * back any edit that would pass the limit. The toolbar's right button logs the action and hands
 * non-blank text to FanKuiUtil, which also receives the handler and the loading layout. Every
 * message reaching handleMsg goes to a new FanKuiUtil built with those same two objects.
 */
package koa.android.demo.me.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.me.util.FanKuiUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class FankuiActivity extends BaseActivity {
    private CustomToolBar boolbar;
    private EditText me_fankui_text;
    private TextView me_fankui_text_count;
    private LinearLayout me_fankui_loading_lr;
    /**
     * Snapshot of the text taken just before each edit, used to undo an edit that passes the
     * limit.
     */
    String oldText = "";

    @Override
    public void initView() {

        boolbar = (CustomToolBar) findViewById(R.id.boolbar);
        me_fankui_text = (EditText) findViewById(R.id.me_fankui_text);
        me_fankui_text_count = (TextView) findViewById(R.id.me_fankui_text_count);
        me_fankui_loading_lr = (LinearLayout) findViewById(R.id.me_fankui_loading_lr);
    }

    @Override
    public void initData() {
        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FankuiActivity.this.finish();
            }
        });
        boolbar.getRightBtn3().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new LogUtil(_context).upload("反馈", "提交");
                // 获取内容
                String str = StringUtil.nullToEmpty(me_fankui_text.getText().toString()).trim();
                if ("".equals(str)) {
                    getToast().showText("请填写反馈内容");

                } else {
                    // 加载去提交
                    new FanKuiUtil(_context, _handler, me_fankui_loading_lr)
                            .executeTj(str);

                }

            }
        });

        me_fankui_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts the whole text after the change. For example, 498 characters plus a
                // 5-character paste gives 503, so a toast shows and the text returns to the 498
                // saved in oldText.
                long number = StringUtil.nullToEmpty(me_fankui_text.getText())
                        .length();
                if (number > 500) {
                    getToast().showText("最多不能超过500字");
                    // setText fires this watcher again. That nested pass sees 498, which is within
                    // the limit, so it updates the counter to 498/500.
                    me_fankui_text.setText(oldText);
                } else {
                    me_fankui_text_count.setText(number + "" + "/500");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // Runs before every change, including the rollback itself, so oldText always holds
                // the text from just before the most recent edit.
                oldText = StringUtil.nullToEmpty(me_fankui_text.getText());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        new FanKuiUtil(_context, _handler, me_fankui_loading_lr)
                .handleMsg(msg);

    }

    @Override
    public int initLayout() {
        return R.layout.me_fankui_activity;
    }

}
