/*
 * Shows the user's annual leave as a list of leave records and a ring chart of used versus
 * remaining hours, with the remaining amount written in the centre. initData calls loadData, which
 * reuses AnnualLeaveCache.annualLeaveResultModel when it is already set and otherwise posts the
 * user id to the annual-leave endpoint. The HTTP callback forwards the outcome to _handler as
 * message 1 (response body) or 2 (failure). handleMsg parses the body, stores it in the static
 * cache and calls setViewContent, which fills the list, draws the chart and switches between the
 * list and no-data panels. The toolbar's right button opens the leave history page in a web view.
 */
package koa.android.demo.shouye.apply.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.apply.adapter.AnnualLeaveAdapter;
import koa.android.demo.shouye.apply.cache.AnnualLeaveCache;
import koa.android.demo.shouye.apply.model.AnnualLeaveModel;
import koa.android.demo.shouye.apply.model.AnnualLeaveResultModel;
import koa.android.demo.shouye.apply.util.AnnualLeaveUtil;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 年假查询
 */

public class AnnualLeaveActivity extends BaseActivity {

    /**
     * Robust patch slot: when it holds a patch for a method, PatchProxy runs that patch and the
     * method returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollView scrollView;
    private CustomToolBar toolbar;
    private LinearLayout shouye_app_annulleave_nodata_lr, shouye_app_annulleave_list_lr;
    private WorkFlowFormListView shouye_app_annulleave_list;
    /**
     * Stays null until setViewContent finds a non-empty leave list; the visibility check there
     * relies on dataList still being null when no data has arrived.
     */
    AnnualLeaveAdapter adapter = null;
    List<AnnualLeaveModel> dataList = null;
    private PieChart mPieChart;


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);
        shouye_app_annulleave_nodata_lr = findViewById(R.id.shouye_app_annulleave_nodata_lr);
        shouye_app_annulleave_list_lr = findViewById(R.id.shouye_app_annulleave_list_lr);
        shouye_app_annulleave_list = findViewById(R.id.shouye_app_annulleave_list);
        mPieChart = findViewById(R.id.mPieChart);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1387, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        toolbar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1388, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The history URL is built from the current kcp token and user id, so the web page
                // opens for the logged-in user.
                WebViewUtil.startActivity(_context, HttpUrlNoaH5.getAnnualleaveHistory(LoginCacheUtil.getKcpToken(_context), LoginCacheUtil.getUserId(_context)), "年假休假记录");
            }
        });

        // Hides the no-data panel while the first request is pending; setViewContent makes the
        // final choice between the two panels.
        shouye_app_annulleave_nodata_lr.setVisibility(View.GONE);


    }


    /**
     * Returns two lines of text: the remaining leave (total minus used hours, formatted by
     * AnnualLeaveUtil.hoursChangeToDate), then "共" followed by the formatted total. It reads the
     * static cache directly, so annualLeaveResultModel must be set before this is called.
     */
    private SpannableString generateCenterText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }
        String remainText = AnnualLeaveUtil.hoursChangeToDate(AnnualLeaveCache.annualLeaveResultModel.getTotalHours()
                - AnnualLeaveCache.annualLeaveResultModel.getUsedHours());

        // The red range [0, remainText.length) covers only the first line, and the gray range
        // starts at the newline. For example, with remainText of 3 chars and completeStr of 8, red
        // 1.1x covers 0 to 3 and gray 0.8x covers 3 to 8.
        String completeStr = remainText + "\n" +
                "共" + AnnualLeaveUtil.hoursChangeToDate(AnnualLeaveCache.annualLeaveResultModel.getTotalHours());
        SpannableString s = new SpannableString(completeStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f); //参数是字体大小的倍数

        //设置第一行为红色
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.v1_red_color1)), 0, remainText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体大小
        s.setSpan(sizeSpan, 0, remainText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A new span object is required: setting the same span instance again would move it to the
        // new range and drop the 1.1x size from the first line.
        sizeSpan = new RelativeSizeSpan(0.8f);
        //设置除了第一行的其他行灰色
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.v1_gray_color3)), remainText.length(), completeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体大小
        s.setSpan(sizeSpan, remainText.length(), completeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return s;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadData();
    }

    /**
     * Called only from loadData's cache-hit branch and from handleMsg case 1, both after the cache
     * is set. The adapter and chart are built only for a non-empty list. If the model or its list
     * is null or empty, dataList keeps its earlier value and the block below shows the no-data
     * panel while dataList is null or empty.
     */
    private void setViewContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (AnnualLeaveCache.annualLeaveResultModel != null) {
            if (AnnualLeaveCache.annualLeaveResultModel.getAnnualLeaveList() != null &&
                    AnnualLeaveCache.annualLeaveResultModel.getAnnualLeaveList().size() > 0) {
                dataList = AnnualLeaveCache.annualLeaveResultModel.getAnnualLeaveList();
                adapter = new AnnualLeaveAdapter(_context, dataList);
                shouye_app_annulleave_list.setAdapter(adapter);
                initPicCharData();
            }
        }


        if (dataList != null && dataList.size() > 0) {
            shouye_app_annulleave_list_lr.setVisibility(View.VISIBLE);
            shouye_app_annulleave_nodata_lr.setVisibility(View.GONE);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else {
            shouye_app_annulleave_list_lr.setVisibility(View.GONE);
            shouye_app_annulleave_nodata_lr.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Builds two slices from the cache: used hours, and total minus used. For example, total 80
     * and used 24 give slices 24 and 56. They are drawn gray and red in that order, because
     * setColors assigns colours to entries by index. Values, entry labels and the description are
     * coloured transparent, so only the ring and the centre text are visible.
     */
    private void initPicCharData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1384, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        List<PieEntry> data = new ArrayList<>();
        data.add(new PieEntry(AnnualLeaveCache.annualLeaveResultModel.getUsedHours(), "已修年假"));
        data.add(new PieEntry(AnnualLeaveCache.annualLeaveResultModel.getTotalHours() - AnnualLeaveCache.annualLeaveResultModel.getUsedHours(), "未修年假"));



        PieDataSet pieDataSet = new PieDataSet(data, "");
        pieDataSet.setColors(new int[]{getResources().getColor(R.color.v1_gray_color6), getResources().getColor(R.color.v1_red_color1)});
        pieDataSet.setValueTextColor(getResources().getColor(R.color.transparent));
        PieData pieData = new PieData(pieDataSet);


        mPieChart.setDrawCenterText(true);  //饼状图中间可以添加文字

        mPieChart.setCenterText(generateCenterText());  //设置圆环中间的文字

        // Every character of the centre text carries a ForegroundColorSpan, which takes precedence
        // over this base colour. The 20 size is the base that the RelativeSizeSpans scale, giving
        // about 22 for the remaining line and 16 for the total line.
        mPieChart.setCenterTextColor(Color.GREEN);
        mPieChart.setCenterTextSize(20f);

        // Hole and translucent-circle radii are percentages of the chart radius, so 80 leaves a
        // ring one fifth of the radius wide.
        mPieChart.setHoleRadius(80f);   //半径

        mPieChart.setTransparentCircleRadius(60f);  //半透明圈
        mPieChart.getDescription().setTextColor(getResources().getColor(R.color.transparent));//撤销底部说明
        mPieChart.setEntryLabelColor(getResources().getColor(R.color.transparent));   //设置饼块中心的字体颜色
        mPieChart.animateXY(500, 500);    //设置动画

        mPieChart.getLegend().setEnabled(false); //撤销图例
        mPieChart.setData(pieData);     //设置数据



        mPieChart.invalidate();//使更改的数据生效 用来刷新重绘


    }


    /**
     * The request is sent only when the static cache is empty. A model cached by an earlier visit
     * is shown at once and not refreshed for as long as the field keeps its value.
     */
    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (AnnualLeaveCache.annualLeaveResultModel == null) {
            JSONObject param = new JSONObject();
            param.put("userId", LoginCacheUtil.getUserId(_context));

            // Both callback methods only post a Message to _handler, so every view update for this
            // request is made in handleMsg.
            new HttpSendUtil(_context, HttpUrlNoa.getAnnualLeave(LoginCacheUtil.getKcpToken(_context)), param.toString(), new OkHttpCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    _handler.sendMessage(msg);
                }

                @Override
                public void onSucess(String result123) {
                    if (PatchProxy.proxy(new Object[]{result123}, this, changeQuickRedirect, false, 1390, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result123;
                    _handler.sendMessage(msg);
                }
            }).sendPost();
        } else {
            setViewContent();
        }
    }

    /**
     * Message 1 carries the response body string, parsed into
     * CommonResultModel<AnnualLeaveResultModel>. A null parse result or isSuccess false shows the
     * server message when there is one, and leaves the cache and views unchanged. Message 2 means
     * the request failed.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1386, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (msg.what) {
            case 1:
                CommonResultModel<AnnualLeaveResultModel> resulFavModel = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<AnnualLeaveResultModel>>() {
                });
                if (resulFavModel == null || !resulFavModel.isSuccess()) {
                    if (resulFavModel != null) {
                        getToast().showText(resulFavModel.getMessage());
                    }
                    return;
                }

                // The model must be cached before setViewContent runs, because setViewContent,
                // initPicCharData and generateCenterText all read the static field rather than a
                // parameter. If getData is null, setViewContent simply shows the no-data panel.
                AnnualLeaveCache.annualLeaveResultModel = resulFavModel.getData();
                setViewContent();
                break;
            case 2:
                getToast().showText("网络异常");
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.shouye_app_annualleave;
    }

}
