/*
 * Shows the instructions page for VPN binding, and its two click handlers are set up in initView.
 * Tapping the link text opens that text as a URI in whatever app handles ACTION_VIEW, and the
 * toolbar back view closes the page.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 *VPN绑定说明
 */
public class VpnBindingSmActivity extends BaseActivity {
    private CustomToolBar toolbar;
    private TextView shouye_app_vpnbindingsm_url;

    @Override
    public int initLayout() {
        return R.layout.shouye_app_vpn_bindingsm_activity;
    }

    @Override
    public void initView() {
        toolbar=(CustomToolBar)findViewById(R.id.toolbar);
        shouye_app_vpnbindingsm_url=(TextView)findViewById(R.id.shouye_app_vpnbindingsm_url);

        shouye_app_vpnbindingsm_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is parsed exactly as shown, so it must include a scheme such
                // as http for a browser to resolve it.
                Uri uri = Uri.parse(shouye_app_vpnbindingsm_url.getText().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Left empty because all wiring happens in initView.
     */
    @Override
    public void initData() {

    }
}
