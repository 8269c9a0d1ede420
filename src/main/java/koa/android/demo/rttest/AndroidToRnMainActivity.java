/*
 * Native screen built through BaseActivity from android_to_rb. Its one wired button, rb_button,
 * begins a fragment transaction with no operations and commits it at once, allowing state loss;
 * initData does nothing.
 */
package koa.android.demo.rttest;

import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;

public class AndroidToRnMainActivity extends BaseActivity{

    /**
     * Robust patch slot shared by every instance, for this activity's methods; the listener below
     * has its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button rb_button;

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1377,new Class[0],Void.TYPE).isSupported){
            return;
        }
        rb_button = findViewById(R.id.rb_button);
        rb_button.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1378,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                // commitAllowingStateLoss lets the commit go ahead even after the activity's state
                // has been saved, where commit() would throw.
                AndroidToRnMainActivity.this.getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public int initLayout() {
        return R.layout.android_to_rb;
    }
}
