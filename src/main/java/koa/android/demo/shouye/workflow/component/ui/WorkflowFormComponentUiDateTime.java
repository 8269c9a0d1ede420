/*
 * Builds the read-only and editable views for a date/time form field, and in edit mode opens a
 * wheel picker that writes the chosen value back as text. Both view builders resolve the field's
 * date/time settings through getDateTimeParamsModel. They then store the field's pattern in the
 * shared dateFormat field, which getValue and the click and picker callbacks read later. Each
 * builder registers its value TextView in WorkflowFormMainComponentViewManage under the field's
 * table and field names. The edit builder also attaches the click handler to a row container that
 * must already be registered for the same field.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.datetime.CustomTopBar;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * 主表单信息UI输出
 * 日期时间 UI
 */
public class WorkflowFormComponentUiDateTime extends WorkflowFormComponentBaseImpl {
    /**
     * Static hook checked by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the routed result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 年份格式化时的基准年
    private int mCurrYear;
    
    public WorkflowFormComponentUiDateTime(Context context, BaseActivity activity) {
        super(context, activity);
    }
    
    // 时间格式
    SimpleDateFormat dateFormat = null;
    
    
    /**
     * 获取UI条件 - 查看
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    @Override
    public View getComponentReadUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // When the hook handles this call, its view is returned as is and nothing below runs, so
        // nothing is registered.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1938, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        // Never null: missing settings are replaced with defaults, so the getters below can be
        // called directly.
        final WorkflowFormComponentDatetimeParamsModel workflowFormComponentDatetimeParamsModel = this.getDateTimeParamsModel(workflowFormComponentParamsModel);
        
        // A null pattern becomes an empty one. The field is replaced on every build, so getValue,
        // the click handler and the picker callback all use the pattern set by the most recent
        // build call on this instance.
        dateFormat = new SimpleDateFormat(StringUtil.nullToEmpty(workflowFormComponentDatetimeParamsModel.getDateFormat()));
        
        // Zero width with weight 1 lets the text take all the horizontal space the row has left.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.weight = 1;
        TextView textView = new TextView(this._context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        // Must come after dateFormat is set, because getValue parses and reformats the stored
        // value with it.
        textView.setText(this.getValue(workflowFormComponentDatetimeParamsModel));
        
        
        LinearLayout.LayoutParams rowContinerLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowContinerLinearLayout = new LinearLayout(this._context);
        rowContinerLinearLayout.setLayoutParams(rowContinerLinearLayoutParams);
        rowContinerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 15dp vertical padding sits on the row, not the text, so the whole row grows taller.
        rowContinerLinearLayout.setPadding(0, PxAndDpUtil.dp2px(15, this._context), 0, PxAndDpUtil.dp2px(15, this._context));
        
        rowContinerLinearLayout.addView(textView);
        
        {//添加到内存
            // UI 字段值
            WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),
                    workflowFormComponentParamsModel.getFieldName(),
                    WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, textView);
        }
        
        // The wrapping row is returned, while the inner TextView is what gets registered.
        return rowContinerLinearLayout;
    }
    
    /**
     * 获取UI条件 - 编辑
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    @Override
    public View getComponentModifyUiView(final WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1939, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        final WorkflowFormComponentDatetimeParamsModel workflowFormComponentDatetimeParamsModel = this.getDateTimeParamsModel(workflowFormComponentParamsModel);
        
        dateFormat = new SimpleDateFormat(StringUtil.nullToEmpty(workflowFormComponentDatetimeParamsModel.getDateFormat()));
        
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.weight = 1;
        final TextView textView = new TextView(this._context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        // The 10dp right padding keeps the text apart from the 10dp arrow icon added after it.
        textView.setPadding(0, 0, PxAndDpUtil.dp2px(10, this._context), 0);
        textView.setText(this.getValue(workflowFormComponentDatetimeParamsModel));
        
        // A fixed 10dp square, centred vertically, so the icon keeps its size whatever the text
        // height is.
        LinearLayout.LayoutParams bottmViewLayoutParams = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(10, this._context), PxAndDpUtil.dp2px(10, this._context));
        bottmViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView bottmView = new ImageView(this._context);
        bottmView.setLayoutParams(bottmViewLayoutParams);
        bottmView.setImageResource(R.drawable.xiangqing);
        
        LinearLayout.LayoutParams rowContinerLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowContinerLinearLayout = new LinearLayout(this._context);
        rowContinerLinearLayout.setLayoutParams(rowContinerLinearLayoutParams);
        rowContinerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowContinerLinearLayout.setPadding(0, PxAndDpUtil.dp2px(15, this._context), 0, PxAndDpUtil.dp2px(15, this._context));
        
        rowContinerLinearLayout.addView(textView);
        // The click handler below is set on the registered row root container for this table and
        // field, not on this row. It needs that container to exist before this method runs.
        rowContinerLinearLayout.addView(bottmView);
        
        
        // 事件
        WorkflowFormMainComponentViewManage.getView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1943, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                
                // The currently shown text is the starting value for the picker, so a previous
                // selection is reopened where it was left.
                String selObj = String.valueOf(textView.getText());
                Date chooseDate = null;
                Date minDate = null;
                Date maxDate = null;
                
                // Both bounds are read with their own full pattern, so the range is 2000-01-01
                // 00:00:00 to 2030-01-01 00:00:00 whatever the field's pattern is.
                try {
                    SimpleDateFormat boundFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    minDate = boundFormat.parse("2000-01-01 00:00:00");
                    maxDate = boundFormat.parse("2030-01-01 00:00:00");
                    // Empty text first yields the current time. The parse on the next line then
                    // throws on the empty string before assigning, so the current time stays
                    // selected.
                    if ("".equals(selObj)) {
                        chooseDate = new Date();
                    }
                    // Non-empty text that does not match the pattern throws here and leaves
                    // chooseDate null, and then the picker opens without a preset selection.
                    chooseDate = dateFormat.parse(selObj);
                } catch (Exception ex) {
                }
                
                
                // Must run before the builder, because it sets the picker library's static
                // defaults that newly created pickers pick up.
                initDefaultPicker();
                // Refreshed on each click so that the year labels in the formatter are relative to
                // the year at the moment the picker opens.
                mCurrYear = Calendar.getInstance().get(Calendar.YEAR);
                
                // The field's date type is handed to the picker as its column mode. The listener
                // turns the picked Date back into text with the field's pattern.
                final TimePicker pvTime = new TimePicker.Builder(_context, workflowFormComponentDatetimeParamsModel.getDateType(), new TimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(TimePicker pickerView, Date date) {
                        if (PatchProxy.proxy(new Object[]{pickerView, date}, this, changeQuickRedirect, false, 1946, new Class[]{TimePicker.class, Date.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        
                        String selDate = dateFormat.format(date);
                        textView.setText(selDate);
                    }
                }).setRangDate(minDate.getTime(), maxDate.getTime())
                        .setTimeMinuteOffset(workflowFormComponentDatetimeParamsModel.getMinuteOffset())
                        .setInterceptor(new BasePicker.Interceptor() {
                            @Override
                            public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                                if (PatchProxy.proxy(new Object[]{pickerView, layoutParams}, this, changeQuickRedirect, false, 1945, new Class[]{PickerView.class, LinearLayout.LayoutParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Per column, these override the static defaults from
                                // initDefaultPicker, showing 4 rows instead of 5 with wrap-around
                                // off.
                                pickerView.setVisibleItemCount(4);
                                pickerView.setIsCirculation(false);
                            }
                        }).setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker pickerView, int type, int index, long value) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{pickerView, type, index, value}, this, changeQuickRedirect, false, 1944, new Class[]{TimePicker.class, int.class, int.class, long.class}, CharSequence.class);
                        if (result.isSupported) {
                            return (CharSequence) result.result;
                        }
                        // 1: 年, 2: 月
                        if (type == TimePicker.TYPE_YEAR) {
                            // The difference from mCurrYear picks the label: the current year
                            // minus one shows 去年, the current year shows 今年, the next year shows
                            // 明年, and any other year shows as the number followed by 年.
                            long years = value - mCurrYear;
                            if (years == -1) return "去年";
                            else if (years == 0) return "今年";
                            else if (years == 1) return "明年";
                            return value + "年";
                        } else if (type == TimePicker.TYPE_MONTH) {
                            // Months show as a plain number followed by 月, with no zero padding.
                            return String.format("%d月", value);
                        }
                        // Day, hour and minute columns fall back to the library's default text.
                        return super.format(pickerView, type, index, value);
                    }
                }).create();
                
                // A custom top bar replaces the default one so that the dialog title can come from
                // the field's settings.
                CustomTopBar topbar = new CustomTopBar(pvTime.getRootLayout());
                topbar.getTitleView().setText(workflowFormComponentDatetimeParamsModel.getDialogTitle());
                pvTime.setTopBar(topbar);
                
                // Without a parsed start value, the picker keeps its own initial position inside
                // the range.
                if (chooseDate != null) {
                    pvTime.setSelectedDate(chooseDate.getTime());
                }
                pvTime.show();
            }
        });
        
        {//添加到内存
            // UI 字段值
            WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(),
                    workflowFormComponentParamsModel.getFieldName(),
                    WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, textView);
        }
        
        // As in read mode, the row is returned, while the inner TextView is registered as the
        // field's value view.
        return rowContinerLinearLayout;
    }
    
    /**
     * 处理参数明显
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    private WorkflowFormComponentDatetimeParamsModel getDateTimeParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1940, new Class[]{WorkflowFormComponentParamsModel.class}, WorkflowFormComponentDatetimeParamsModel.class);
        if (result.isSupported) {
            return (WorkflowFormComponentDatetimeParamsModel) result.result;
        }
        WorkflowFormComponentDatetimeParamsModel workflowFormComponentDatetimeParamsModel = workflowFormComponentParamsModel.getDatetimeParamsModel();
        // Fields without settings get a default title and a one-minute step.
        if (workflowFormComponentDatetimeParamsModel == null) {
            workflowFormComponentDatetimeParamsModel = new WorkflowFormComponentDatetimeParamsModel();
            workflowFormComponentDatetimeParamsModel.setDialogTitle("选择日期");
            workflowFormComponentDatetimeParamsModel.setMinuteOffset(1);
        }
        // A zero or negative step is forced to 1. When the model comes from the params, this
        // changes that shared object in place.
        if (workflowFormComponentDatetimeParamsModel.getMinuteOffset() <= 0) {
            workflowFormComponentDatetimeParamsModel.setMinuteOffset(1);
        }
        return workflowFormComponentDatetimeParamsModel;
    }
    
    /**
     * 初始化 PickerView 参数
     */
    private void initDefaultPicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These are static fields, so they change the defaults of every picker created afterwards,
        // not just this one.
        PickerView.sDefaultVisibleItemCount = 5;
        PickerView.sDefaultItemSize = 50;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sOutTextSize = 18;
        PickerView.sCenterTextSize = 20;
        PickerView.sCenterColor = _context.getResources().getColor(R.color.color6);
        PickerView.sOutColor = Color.GRAY;
        
        int m20 = Util.dip2px(_context, 20.0f);
        BasePicker.sDefaultPaddingRect = new Rect(m20, m20, m20, m20);
        // As an ARGB int, -1 is opaque white.
        BasePicker.sDefaultPickerBackgroundColor = -1;
        BasePicker.sDefaultCanceledOnTouchOutside = true;
        
        DefaultCenterDecoration.sDefaultLineWidth = 1.0f;
        DefaultCenterDecoration.sDefaultLineColor = _context.getResources().getColor(R.color.color6);
        int m10 = Util.dip2px(_context, 10.0f);
        int m2 = Util.dip2px(_context, 2.0f);
        // The negative vertical margins of 2dp let the centre lines reach slightly past the item's
        // top and bottom.
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(m10, -m2, m10, -m2);
    }
    
    /**
     * 获取值
     *
     * @param workflowFormComponentDatetimeParamsModel
     * @return
     */
    private String getValue(WorkflowFormComponentDatetimeParamsModel workflowFormComponentDatetimeParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentDatetimeParamsModel}, this, changeQuickRedirect, false, 1942, new Class[]{WorkflowFormComponentDatetimeParamsModel.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        
        String tempValue = "";
        // A null or empty stored value returns an empty string without touching dateFormat.
        if (!"".equals(StringUtil.nullToEmpty(workflowFormComponentDatetimeParamsModel.getValue()))) {
            
            // 时间值
            Date chooseDate = null;
            try {
                // The stored value has to match the field's own pattern. Anything unparsable is
                // swallowed and the result stays empty.
                chooseDate = dateFormat.parse(workflowFormComponentDatetimeParamsModel.getValue());
            } catch (Exception ex) {
            }
            
            // Reformatting normalises the text to the pattern. For example, with HH:mm, a stored
            // 9:5 parses leniently and comes back as 09:05.
            if (chooseDate != null) {
                tempValue = dateFormat.format(chooseDate);
            }
        }
        
        return tempValue;
    }
    
}
