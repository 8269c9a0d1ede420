/*
 * Shows the available actions, parsed from the buttonJson argument, as a single-choice list. It
 * submits the chosen action, the entered opinion and the switch state to the host activity through
 * receiverOptionSend. The selection is kept in each WorkflowFormButtonModel's localCheck flag. The
 * item-click handler, the submit handler and the adapter therefore all work on the same
 * formButtons list. initData fills that list, builds the adapter and casts the activity to
 * WorkFlowSendCallBack. Because it uses views found in initView, initView must run first.
 */
package koa.android.demo.shouye.workflow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.activity.callback.WorkFlowSendCallBack;
import koa.android.demo.shouye.workflow.adapter.WorkflowFormOtherOptionFragmentListAdapter;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormButtonModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

public class WorkflowFormOtherOptionFragment extends BaseFragment {

    /**
     * 审核操作
     */
    private EditText workflow_form_other_text;
    private Button workflow_form_other_btn;
    private WorkFlowFormListView workflow_form_other_optionList;
    /**
     * Holds the same formButtons list instance, so flag changes made in the click handler appear
     * once notifyDataSetChanged is called.
     */
    WorkflowFormOtherOptionFragmentListAdapter auditLogAdapter = null;

    private RelativeLayout workflow_form_other_switch_rl;
    private Switch workflow_form_other_switch;

    /**
     * Read from the arguments. It only decides whether the switch row is made visible.
     */
    boolean allowBackToMe;
    /**
     * Never null after initData, and empty when the argument is missing or blank.
     */
    List<WorkflowFormButtonModel> formButtons;

    private WorkFlowSendCallBack sendMessageInterface;


    @Override
    public int initLayout() {
        return R.layout.workflow_form_other_option_fragment;
    }

    @Override
    public void initView(View view) {
        workflow_form_other_btn = (Button) view.findViewById(R.id.workflow_form_other_btn);
        workflow_form_other_text = (EditText) view.findViewById(R.id.workflow_form_other_text);
        workflow_form_other_optionList = (WorkFlowFormListView) view.findViewById(R.id.workflow_form_other_optionList);
        workflow_form_other_switch_rl = (RelativeLayout) view.findViewById(R.id.workflow_form_other_switch_rl);
        workflow_form_other_switch = (Switch) view.findViewById(R.id.workflow_form_other_switch);

        workflow_form_other_optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other flag so that at most one action is checked. For example,
                // tapping position 2 in a list of 4 leaves only index 2 set to true.
                if (formButtons != null && formButtons.size() > 0) {
                    for (int i = 0; i < formButtons.size(); i++) {
                        if (i == position)
                            formButtons.get(i).setLocalCheck(true);
                        else
                            formButtons.get(i).setLocalCheck(false);
                    }
                    // Redraws the rows so their check marks match the updated flags.
                    auditLogAdapter.notifyDataSetChanged();
                }
            }
        });

        workflow_form_other_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = StringUtil.nullToEmpty(workflow_form_other_text.getText()).trim();
                WorkflowFormButtonModel actionButton = null;
                // If more than one model is checked, the last one in list order is used.
                if (formButtons != null)
                    for (WorkflowFormButtonModel tmp : formButtons) {
                        if (tmp.isLocalCheck())
                            actionButton = tmp;
                    }
                // Null when the list is empty or no row has its flag set.
                if (actionButton == null) {
                    getToast().showText("请选择审核动作");
                    return;
                }

                // Only "btnApprove" may go with a blank option. Every other action needs
                // non-blank text.
                if (!"btnApprove".equals(actionButton.getId())) {
                    if ("".equals(option)) {
                        getToast().showText("请填写意见或留言");
                        return;
                    }
                }

                // The switch state is sent even when its row stays hidden because allowBackToMe is
                // false.
                sendMessageInterface.receiverOptionSend(actionButton, option, workflow_form_other_switch.isChecked());
            }
        });
    }

    @Override
    public void initData() {
        // Without arguments, allowBackToMe stays false and formButtons stays null until the
        // fallback below.
        Bundle tmpBundle = getArguments();
        if (tmpBundle != null) {
            allowBackToMe = tmpBundle.getBoolean("allowBackToMe");
            String buttonJson = StringUtil.nullToEmpty(tmpBundle.getString("buttonJson"));
            // A blank or missing buttonJson skips parsing entirely.
            if (!"".equals(buttonJson))
                formButtons = JSONObject.parseArray(buttonJson, WorkflowFormButtonModel.class);
        }

        // This also covers a null result from parseArray, so the adapter and both handlers always
        // get a list.
        if (formButtons == null)
            formButtons = new ArrayList<WorkflowFormButtonModel>();

        auditLogAdapter = new WorkflowFormOtherOptionFragmentListAdapter(_context, formButtons);
        workflow_form_other_optionList.setAdapter(auditLogAdapter);

        // The host must implement WorkFlowSendCallBack, or this cast throws ClassCastException.
        sendMessageInterface = (WorkFlowSendCallBack) getActivity();

        // The row is only ever made visible here and never hidden, so its starting visibility
        // comes from the layout.
        if (allowBackToMe) {
            workflow_form_other_switch_rl.setVisibility(View.VISIBLE);
        }
    }


}
