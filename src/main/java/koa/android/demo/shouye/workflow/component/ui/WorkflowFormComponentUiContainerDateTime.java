/*
 * Renders a workflow form date-time field as a row holding a TextView, in a read-only form and in
 * an editable form. In the editable form a click on the surrounding form row, which must already
 * be registered with WorkflowFormMainComponentViewManage, opens a TimePicker. The picker's column
 * type comes from the DateOnGetSelectType event, and its initial selection is parsed from the text
 * currently shown. On selection the date, hour and minute are written into the shared params
 * model, the DateOnChangeValueFormat event may rewrite them, the text is refreshed through
 * WorkflowFormComponentUiContainerDateTimeUtil.getValue, and the OnChange event fires. Every
 * TextView is registered with the view manager under its table and field name.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.datetime.CustomTopBar;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentUiContainerDateTimeUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.executor.WorkFlowFormEventExecutor;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * [表单组件][界面][容器][日期时间]
 */
public class WorkflowFormComponentUiContainerDateTime extends WorkflowFormComponentBaseImpl {
    //region //*****************变量*****************
    private int mCurrYear;
    /**
     * Shared by the view builders and the click handler; onTimeSelect formats the chosen date with
     * whatever pattern the most recent click assigned here, not the pattern from the params model.
     */
    SimpleDateFormat dateFormat = null;
    //endregion

    //region //*****************构造方法*****************
    public WorkflowFormComponentUiContainerDateTime(Context context, BaseActivity activity) {
        super(context, activity);
    }
    //endregion

    //region //*****************getUiView*****************
    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel componentParamsModel) {
        // region //参数
        final WorkflowFormComponentContainerDatetimeParamsModel containerParamsModel = this.getDateTimeParamsModel(componentParamsModel);
        // Built from the model's pattern, with null turned into an empty pattern; the click
        // handler later replaces it with its own pattern.
        dateFormat = new SimpleDateFormat(StringUtil.nullToEmpty(containerParamsModel.getPubDateFormat()));
        // endregion

        // region //界面视图
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLp.weight = 1.0f;

        TextView showTextView = new TextView(_context);
        showTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
        showTextView.setLayoutParams(containerLp);
        showTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (componentParamsModel.isTextIsRightAlign()) {
            showTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            showTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        showTextView.setTextColor(Color.parseColor("#454545"));
        // The shown text is produced by the shared util, so the read view, the modify view and a
        // fresh selection all format the value the same way.
        showTextView.setText(getValue(containerParamsModel));
        // The params model rides on the view as its tag, so code that fetches the view from the
        // manager can get at the date, hour and minute parts.
        showTextView.setTag(containerParamsModel);

        LinearLayout.LayoutParams rootContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout rootContainer = new LinearLayout(_context);
        rootContainer.setLayoutParams(rootContainerLp);
        rootContainer.setOrientation(LinearLayout.HORIZONTAL);
        rootContainer.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        rootContainer.addView(showTextView);
        // endregion

        // region //视图管理
        WorkflowFormMainComponentViewManage.addView(componentParamsModel.getTableName(), componentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, showTextView);
        // endregion

        return rootContainer;
    }

    @Override
    public View getComponentModifyUiView(WorkflowFormComponentParamsModel componentParamsModel) {
        // region //参数
        final WorkflowFormComponentContainerDatetimeParamsModel containerParamsModel = this.getDateTimeParamsModel(componentParamsModel);
        dateFormat = new SimpleDateFormat(StringUtil.nullToEmpty(containerParamsModel.getPubDateFormat()));
        // endregion

        // region //界面视图
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLp.weight = 1.0f;

        TextView showTextView = new TextView(_context);
        showTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
        showTextView.setLayoutParams(containerLp);
        showTextView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (componentParamsModel.isTextIsRightAlign()) {
            showTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            showTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        showTextView.setTextColor(Color.parseColor("#454545"));
        // The 10dp right padding keeps the text clear of the arrow icon added to the right of it.
        showTextView.setPadding(0, 0, PxAndDpUtil.dp2px(10, _context), 0);

        showTextView.setText(getValue(containerParamsModel));
        showTextView.setTag(containerParamsModel);

        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10, _context), PxAndDpUtil.dp2px(10, _context));
        imageViewLp.gravity = Gravity.CENTER_VERTICAL;

        ImageView mImageView = new ImageView(_context);
        mImageView.setLayoutParams(imageViewLp);
        mImageView.setImageResource(R.drawable.xiangqing);

        LinearLayout.LayoutParams rootContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout rootContainer = new LinearLayout(_context);
        rootContainer.setLayoutParams(rootContainerLp);
        rootContainer.setOrientation(LinearLayout.HORIZONTAL);
        rootContainer.setPadding(0, PxAndDpUtil.dp2px(15, _context), 0, PxAndDpUtil.dp2px(15, _context));
        rootContainer.addView(showTextView);
        rootContainer.addView(mImageView);
        // endregion

        // region //视图管理
        View rowRootContainerView = WorkflowFormMainComponentViewManage.getView(componentParamsModel.getTableName(), componentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner);
        // The listener goes on the whole registered form row rather than on this TextView, so a
        // tap anywhere in the row opens the picker; the row view has to be registered under the
        // same table and field before this method runs.
        rowRootContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entrance:
                {
                    // region //********* 开始执行事件 DateOnGetSelectType ********
                    WorkFlowFormEventExecutor workFlowFormEventExecutorDateOnGetSelectType = new WorkFlowFormEventExecutor(_activity, componentParamsModel.getWorkFlowFormEventParams());
                    // The form's event hook decides which picker columns to show; its int is
                    // passed straight to TimePicker.Builder as the type.
                    int iType = workFlowFormEventExecutorDateOnGetSelectType.executeDateOnGetSelectType();
                    // endregion

                    // 31: date and time columns
                    if (iType == 0) {
                        // A result of 0 means the hook made no choice, so the picker falls back to
                        // date plus time columns.
                        iType = 31;
                    }

                    if (iType == 31) {
                        // Only type 31 keeps the hour and minute in the pattern; any other type
                        // parses and formats the date part alone.
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    } else {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    }

                    // The picker opens on the value last shown, including one written by an
                    // earlier selection.
                    String currentValue = String.valueOf(showTextView.getText());
                    Date dMinDate = null;
                    Date dMaxDate = null;
                    Date dCurrentDate = null;
                    try {
                        // DateFormat.parse(String) reads only as much text as the pattern needs,
                        // so the trailing seconds (and, for the date-only pattern, the whole time
                        // part) are ignored.
                        dMinDate = dateFormat.parse("2000-01-01 00:00:00");
                        dMaxDate = dateFormat.parse("2030-01-01 00:00:00");

                        // For empty text the current time is stored first; the parse below then
                        // throws, the assignment never happens, and the picker opens on now.
                        if ("".equals(currentValue)) {
                            dCurrentDate = new Date();
                        }

                        // Text that is not empty but doesn't match the pattern leaves dCurrentDate
                        // null, so no initial selection is set below.
                        dCurrentDate = dateFormat.parse(currentValue);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The static library defaults must be set before create() so this picker is
                    // built with them; because they are static they also apply to every picker
                    // built later in the process.
                    initDefaultPicker();
                    // Captured just before building so the year formatter labels the years
                    // relative to the current year.
                    mCurrYear = Calendar.getInstance().get(Calendar.YEAR);
                    TimePicker pickerView = new TimePicker.Builder(_context, iType, new TimePicker.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(TimePicker timePickerView, Date date) {
                            // The chosen date is formatted with the pattern picked above. With
                            // either pattern the first 10 characters are the yyyy-MM-dd part,
                            // which is stored as the date value.
                            String value = dateFormat.format(date);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);

                            containerParamsModel.setDateValue(value.substring(0, 10));

                            // Hours are zero-padded to two digits: 7 becomes "07" and 14 stays
                            // "14"; minutes below are handled the same way.
                            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                                containerParamsModel.setHourValue("0" + calendar.get(Calendar.HOUR_OF_DAY));
                            } else {
                                containerParamsModel.setHourValue("" + calendar.get(Calendar.HOUR_OF_DAY));
                            }

                            if (calendar.get(Calendar.MINUTE) < 10) {
                                containerParamsModel.setMinuteValue("0" + calendar.get(Calendar.MINUTE));
                            } else {
                                containerParamsModel.setMinuteValue("" + calendar.get(Calendar.MINUTE));
                            }

                            // region //********* 开始执行事件 DateOnChangeValueFormat ********
                            WorkFlowFormEventExecutor workFlowFormEventExecutorDateOnChangeValueFormat = new WorkFlowFormEventExecutor(_activity, componentParamsModel.getWorkFlowFormEventParams());
                            // The hook may return a rewritten model; when it returns null the
                            // values just computed are kept.
                            WorkflowFormComponentContainerDatetimeParamsModel eventResultContainerParamsModel = workFlowFormEventExecutorDateOnChangeValueFormat.executeDateOnChangeValueFormat(containerParamsModel);
                            if (eventResultContainerParamsModel != null) {
                                containerParamsModel.setDateValue(eventResultContainerParamsModel.getDateValue());
                                containerParamsModel.setHourValue(eventResultContainerParamsModel.getHourValue());
                                containerParamsModel.setMinuteValue(eventResultContainerParamsModel.getMinuteValue());
                            }
                            // endregion

                            value = getValue(containerParamsModel);

                            // The view text and tag are refreshed before OnChange runs, so
                            // handlers reading the view see the new value.
                            showTextView.setText(value);
                            showTextView.setTag(containerParamsModel);

                            // region //********* 开始执行事件 OnChange ********
                            WorkFlowFormEventExecutor workFlowFormEventExecutorOnChange = new WorkFlowFormEventExecutor(_activity, componentParamsModel.getWorkFlowFormEventParams());
                            workFlowFormEventExecutorOnChange.executeDateOnChange();
                            // endregion
                        }
                    })
                            .setRangDate(dMinDate.getTime(), dMaxDate.getTime())
                            .setTimeMinuteOffset(containerParamsModel.getMinuteOffset())
                            .setInterceptor(new BasePicker.Interceptor() {
                                @Override
                                public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                                    // Per-column override: 4 visible rows and no wrap-around,
                                    // replacing the 5-row default set in initDefaultPicker.
                                    pickerView.setVisibleItemCount(4);
                                    pickerView.setIsCirculation(false);
                                }
                            })
                            .setFormatter(new TimePicker.DefaultFormatter() {

                                @Override
                                public CharSequence format(TimePicker pickerView, int type, int position, long id) {
                                    // 1: year column, 2: month column
                                    if (type == TimePicker.TYPE_YEAR) {
                                        // Years are labelled relative to mCurrYear: one year
                                        // before it shows 去年, the same year 今年, one after 明年, and
                                        // any other year shows as the number followed by 年.
                                        long diff = id - mCurrYear;
                                        if (diff == -1) {
                                            return "去年";
                                        } else if (diff == 0) {
                                            return "今年";
                                        } else if (diff == 1) {
                                            return "明年";
                                        }
                                        return id + "年";

                                    } else if (type == TimePicker.TYPE_MONTH) {
                                        // Months show as the number followed by 月, e.g. 3 becomes
                                        // "3月".
                                        return String.format("%d月", id);
                                    }
                                    // Day, hour and minute columns keep the library's default
                                    // labels.
                                    return super.format(pickerView, type, position, id);
                                }
                            })
                            .create();
                    // The custom top bar wraps the picker's root layout and takes its title from
                    // the model, which defaults to 选择日期.
                    CustomTopBar topBar = new CustomTopBar(pickerView.getRootLayout());
                    topBar.getTitleView().setText(containerParamsModel.getPubDialogTitle());
                    pickerView.setTopBar(topBar);

                    // Only a date that parsed successfully (or the current time for empty text) is
                    // preselected; otherwise the picker keeps its own default selection.
                    if (dCurrentDate != null) {
                        // region //客户端永远取当前值
                        pickerView.setSelectedDate(dCurrentDate.getTime());
                        // endregion
                    }

                    pickerView.show();
                }
            }
        });

        // In modify mode the same TextView is registered, so the view kept by the manager is the
        // one whose text and tag each selection updates.
        WorkflowFormMainComponentViewManage.addView(componentParamsModel.getTableName(), componentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, showTextView);
        // endregion

        return rootContainer;
    }
    //endregion

    //region //*****************getDateTimeParamsModel*****************
    private WorkflowFormComponentContainerDatetimeParamsModel getDateTimeParamsModel(WorkflowFormComponentParamsModel componentParamsModel) {
        // The model comes from the component params, so the setters in onTimeSelect change the
        // object the form holds. A default built below is not stored back on componentParamsModel,
        // so each call without a model gets a new one.
        WorkflowFormComponentContainerDatetimeParamsModel containerParamsModel = componentParamsModel.getContainerDatetimeParamsModel();
        if (containerParamsModel == null) {
            containerParamsModel = new WorkflowFormComponentContainerDatetimeParamsModel();
            containerParamsModel.setPubDialogTitle("选择日期");
            containerParamsModel.setPubDateFormat("yyyy-MM-dd HH:mm");
            containerParamsModel.setMinuteOffset(1);
        }

        // A zero or negative minute offset, e.g. 0 or -5, is raised to 1 before it reaches
        // setTimeMinuteOffset.
        if (containerParamsModel.getMinuteOffset() <= 0) {
            containerParamsModel.setMinuteOffset(1);
        }

        return containerParamsModel;
    }
    //endregion

    //region //*****************initDefaultPicker*****************

    /**
     * 初始化全局默认配置
     */
    private void initDefaultPicker() {
        // region //全局控制内部PickerView的样式属性
        PickerView.sDefaultVisibleItemCount = 5;
        // Row height 50 with 18 for outer text and 20 for the centred item, so the selected value
        // stands out.
        PickerView.sDefaultItemSize = 50;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sOutTextSize = 18;
        PickerView.sCenterTextSize = 20;
        PickerView.sCenterColor = _context.getResources().getColor(R.color.color6);
        PickerView.sOutColor = Color.GRAY;
        // endregion

        // region //picker defaults
        int paddingPx = Util.dip2px(_context, 20.0f);
        BasePicker.sDefaultPaddingRect = new Rect(paddingPx, paddingPx, paddingPx, paddingPx);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        BasePicker.sDefaultPickerBackgroundColor = -1;
        BasePicker.sDefaultCanceledOnTouchOutside = true;
        // endregion

        // region //center decoration defaults
        DefaultCenterDecoration.sDefaultLineWidth = 1.0f;
        DefaultCenterDecoration.sDefaultLineColor = _context.getResources().getColor(R.color.color6);
        int horizontalMarginPx = Util.dip2px(_context, 10.0f);
        // The centre lines get 10dp horizontal margins and negative 2dp vertical margins, both
        // converted to pixels with the library's dip2px.
        int verticalMarginPx = -Util.dip2px(_context, 2.0f);
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(horizontalMarginPx, verticalMarginPx, horizontalMarginPx, verticalMarginPx);
        // endregion
    }
    //endregion

    //region //*****************getValue*****************
    private String getValue(WorkflowFormComponentContainerDatetimeParamsModel containerParamsModel) {
        // Delegates to the shared util so every path formats the value the same way.
        return WorkflowFormComponentUiContainerDateTimeUtil.getValue(containerParamsModel);
    }
    //endregion
}
