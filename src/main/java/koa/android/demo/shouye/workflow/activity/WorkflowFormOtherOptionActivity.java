/*
 * Shows a tabbed screen where the user picks the next action on a workflow task and returns that
 * choice to the launching screen. initData reads a button list and three flags from the intent and
 * flattens each btnUnapprove button into its child buttons. It then builds matching tab titles and
 * fragments and binds them to the ViewPager and TabLayout. The fragments answer through the
 * WorkFlowSendCallBack methods. Each of these packs its values into a result intent tagged by
 * recevierType, sets RESULT_OK and finishes. Leaving through the toolbar back button sets no
 * result here.
 */
package koa.android.demo.shouye.workflow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.activity.callback.WorkFlowSendCallBack;
import koa.android.demo.shouye.workflow.adapter.WorkflowFormOtherOptionFragmentPageAdapter;
import koa.android.demo.shouye.workflow.fragment.WorkflowFormOtherCyFragment;
import koa.android.demo.shouye.workflow.fragment.WorkflowFormOtherJqFragment;
import koa.android.demo.shouye.workflow.fragment.WorkflowFormOtherOptionFragment;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormButtonModel;

public class WorkflowFormOtherOptionActivity extends BaseActivity implements WorkFlowSendCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView toolbar_title;
    private ImageView toolbar_back;
    /**
     * Buttons as parsed from the optonButtonJson extra; stays null when that extra is absent or
     * empty.
     */
    List<WorkflowFormButtonModel> optonButtons;
    /**
     * Buttons actually offered in the first tab. initData appends to this list, and the list is
     * serialised into that fragment's arguments.
     */
    List<WorkflowFormButtonModel> optonCurrentButtons=new ArrayList<>();
    /**
     * Intent flags: isJq and isCy each add one extra tab, and allowBackToMe is only forwarded to
     * the first tab's fragment.
     */
    boolean isCy, isJq, allowBackToMe;
    private TabLayout workflow_form_other_opton_tabs;
    private ViewPager workflow_form_other_opton_vp;

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], Void.TYPE);
            return;
        }
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        workflow_form_other_opton_tabs = (TabLayout) findViewById(R.id.workflow_form_other_opton_tabs);
        workflow_form_other_opton_vp = (ViewPager) findViewById(R.id.workflow_form_other_opton_vp);

        toolbar_title.setText("");
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1665, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 1665, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                WorkflowFormOtherOptionActivity.this.finish();
            }
        });
        // There are at most three tabs, so a limit of 3 keeps every page alive and none is
        // destroyed and recreated when switching tabs.
        workflow_form_other_opton_vp.setOffscreenPageLimit(3);
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], Void.TYPE);
            return;
        }
        //通过intent传递过来的数据
        Intent intent = getIntent();
        // A missing extra becomes an empty string. Parsing below is then skipped, optonButtons
        // stays null and the first tab gets an empty button list.
        String buttonJson = StringUtil.nullToEmpty(intent.getStringExtra("optonButtonJson"));
        isCy = intent.getBooleanExtra("isCy", false);
        isJq = intent.getBooleanExtra("isJq", false);
        allowBackToMe = intent.getBooleanExtra("allowBackToMe", false);
        //获取操作button
        if (!"".equals(buttonJson)) {
            optonButtons = JSONObject.parseArray(buttonJson, WorkflowFormButtonModel.class);
        }
        if (optonButtons != null) {
            for (WorkflowFormButtonModel button : optonButtons) {
                // A btnUnapprove button with children is replaced by its children. Each child
                // points back to one shared copy holding id, name, selectTaget and type, with no
                // child list. Example: [btnApprove, btnUnapprove{A, B}] becomes [btnApprove, A,
                // B], with A and B sharing the copy. Without children the button is kept as it is.
                if("btnUnapprove".equals(button.getId())){//驳回按钮展开子驳回列表
                    WorkflowFormButtonModel model=new WorkflowFormButtonModel();
                    model.setId(button.getId());
                    model.setName(button.getName());
                    model.setSelectTaget(button.isSelectTaget());
                    model.setType(button.getType());
                    List<WorkflowFormButtonModel> models=button.getChildButtons();
                    if(models!=null){
                        for(WorkflowFormButtonModel m:models){
                            m.setParentModel(model);
                            optonCurrentButtons.add(m);
                        }
                    }else{
                        optonCurrentButtons.add(button);
                    }
                }else{
                    optonCurrentButtons.add(button);
                }
            }
        }
        // The adapter pairs titles and fragments by index, so initTitles and initFragments must
        // test the same flags in the same order. Both run only after the flags and
        // optonCurrentButtons are set above.
        initTitles();
        initFragments();
        WorkflowFormOtherOptionFragmentPageAdapter adapter = new WorkflowFormOtherOptionFragmentPageAdapter(getSupportFragmentManager(), titles, fragments);
        workflow_form_other_opton_vp.setAdapter(adapter);
        //关联tabLayout和viewPageger
        workflow_form_other_opton_tabs.setupWithViewPager(workflow_form_other_opton_vp);
    }

    private List<String> titles;//Tabs标题
    private List<Fragment> fragments;//Page的页面

    //初始化Tabs的标题
    private void initTitles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], Void.TYPE);
            return;
        }
        // Tab order: the review opinion tab always comes first, then the isJq tab, then the isCy
        // tab.
        titles = new ArrayList<>();
        titles.add("审核意见");
        if (isJq) titles.add("加签");
        if (isCy) titles.add("传阅");
    }

    //初始化Page的页面
    private void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1661, new Class[0], Void.TYPE);
            return;
        }
        fragments = new ArrayList<>();
        // Only the first fragment gets arguments: the flattened buttons as JSON, plus
        // allowBackToMe. The JSON is built at this moment, so later changes to optonCurrentButtons
        // are not seen by the fragment.
        Bundle optionButtonBundle = new Bundle();
        optionButtonBundle.putString("buttonJson", JSONObject.toJSONString(optonCurrentButtons));
        optionButtonBundle.putBoolean("allowBackToMe", allowBackToMe);
        WorkflowFormOtherOptionFragment fragmentOption = new WorkflowFormOtherOptionFragment();
        fragmentOption.setArguments(optionButtonBundle);

        // Both fragments are created every time but added only when their flag is set, matching
        // the order of the titles.
        WorkflowFormOtherJqFragment fragmentJq = new WorkflowFormOtherJqFragment();
        WorkflowFormOtherCyFragment fragmentCy = new WorkflowFormOtherCyFragment();

        fragments.add(fragmentOption);
        if (isJq) fragments.add(fragmentJq);
        if (isCy) fragments.add(fragmentCy);
    }

    @Override
    public void receiverOptionSend(WorkflowFormButtonModel button, String strOption, boolean isCheckAllowBackToMe) {
        if (PatchProxy.isSupport(new Object[]{button, strOption, new Byte(isCheckAllowBackToMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1662, new Class[]{WorkflowFormButtonModel.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{button, strOption, new Byte(isCheckAllowBackToMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1662, new Class[]{WorkflowFormButtonModel.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Task result: the chosen button goes back as JSON under the same optonButtonJson key used
        // for input. The opinion text goes under msg, with recevierType task.
        Intent intent = new Intent();
        intent.putExtra("optonButtonJson", JSONObject.toJSONString(button));
        intent.putExtra("msg", strOption);
        intent.putExtra("isCheckAllowBackToMe", isCheckAllowBackToMe);
        intent.putExtra("recevierType","task");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void receiverCy(String selectUsers, String strOption) {
        if (PatchProxy.isSupport(new Object[]{selectUsers, strOption}, this, changeQuickRedirect, false, 1663, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{selectUsers, strOption}, this, changeQuickRedirect, false, 1663, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike the task result, the text goes under option rather than msg, so the receiver must
        // read the key that matches recevierType.
        Intent intent = new Intent();
        intent.putExtra("selectUsers", selectUsers);
        intent.putExtra("option", strOption);
        intent.putExtra("recevierType","cy");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void receiverJq(String selectUsers, String strOption) {
        if (PatchProxy.isSupport(new Object[]{selectUsers, strOption}, this, changeQuickRedirect, false, 1664, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{selectUsers, strOption}, this, changeQuickRedirect, false, 1664, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Same keys as receiverCy; only recevierType jq tells the two results apart.
        Intent intent = new Intent();
        intent.putExtra("selectUsers", selectUsers);
        intent.putExtra("option", strOption);
        intent.putExtra("recevierType","jq");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int initLayout() {
        return R.layout.workflow_form_other_option_activity;
    }

}
