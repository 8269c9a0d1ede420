/*
 * Builds a fixed, hard-coded calendar mark data set. getMarkData sets a visible range from January
 * 2018 to December 2021 and attaches the record list made by getMarkRecordModel. Each record is
 * one day holding a list of point models, and each point pairs a color resource id with an integer
 * type. Both methods first ask PatchProxy whether a replacement result is supplied through
 * changeQuickRedirect, and return it when one is. Otherwise they build new objects on each call.
 */
package koa.android.demo.me.extend.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.me.extend.model.CalendarMarkDataModel;
import koa.android.demo.me.extend.model.CalendarMarkPointModel;
import koa.android.demo.me.extend.model.CalendarMarkRecordModel;

public class CalendarMarkDataUtil {

    /**
     * Static hook that PatchProxy.proxy consults in both methods; when it supplies a result, that
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 模拟获取数据
     */
    public static CalendarMarkDataModel getMarkData(){
        // The true flag and null target describe a static call to PatchProxy; a supported result
        // is cast to the declared return type and returned as is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 989, new Class[0], CalendarMarkDataModel.class);
        if (proxyResult.isSupported) {
            return (CalendarMarkDataModel) proxyResult.result;
        }
        CalendarMarkDataModel dataModel = new CalendarMarkDataModel();
        // Months are 1-based here, since December is given as 12: the range runs from January 2018
        // through December 2021, which is 4 × 12 = 48 months.
        dataModel.setBeginYear(2018);
        dataModel.setBeginMonth(1);
        dataModel.setEndYear(2021);
        dataModel.setEndMonth(12);
        dataModel.setMarkRecordModelList(getMarkRecordModel());
        return dataModel;
    }

    private static List<CalendarMarkRecordModel> getMarkRecordModel(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 990, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Records are added newest first: 2020-09-26, 2020-09-19, 2020-09-12, then 2020-08-31.
        // Every date falls inside the range set in getMarkData.
        List<CalendarMarkRecordModel> result = new ArrayList<>();

        CalendarMarkRecordModel calendarMarkRecordModel = new CalendarMarkRecordModel();
        calendarMarkRecordModel.setYear(2020);
        calendarMarkRecordModel.setMonth(9);
        calendarMarkRecordModel.setDay(26);
        List<CalendarMarkPointModel> calendarMarkPointModelList = new ArrayList<>();
        CalendarMarkPointModel calendarMarkPointModel01 = new CalendarMarkPointModel();
        // setColor receives an R.color resource id, not an ARGB value, so a consumer must resolve
        // it through Resources before drawing.
        calendarMarkPointModel01.setColor(R.color.v1_red_color3);
        // Within a day the types ascend from 1, and each type keeps one color on every day: 1 uses
        // v1_red_color3, 2 uses v1_green_color1, 3 uses v1_red_color4 and 4 uses v1_black_color1.
        calendarMarkPointModel01.setType(1);
        calendarMarkPointModelList.add(calendarMarkPointModel01);
        CalendarMarkPointModel calendarMarkPointModel02 = new CalendarMarkPointModel();
        calendarMarkPointModel02.setColor(R.color.v1_green_color1);
        calendarMarkPointModel02.setType(2);
        calendarMarkPointModelList.add(calendarMarkPointModel02);
        CalendarMarkPointModel calendarMarkPointModel03 = new CalendarMarkPointModel();
        calendarMarkPointModel03.setColor(R.color.v1_red_color4);
        calendarMarkPointModel03.setType(3);
        calendarMarkPointModelList.add(calendarMarkPointModel03);
        calendarMarkRecordModel.setCalendarMarkPointModelList(calendarMarkPointModelList);
        // The 26th carries three points (types 1 to 3), the 19th two, and the 12th one.
        result.add(calendarMarkRecordModel);

        CalendarMarkRecordModel calendarMarkRecordModel1 = new CalendarMarkRecordModel();
        calendarMarkRecordModel1.setYear(2020);
        calendarMarkRecordModel1.setMonth(9);
        calendarMarkRecordModel1.setDay(19);
        List<CalendarMarkPointModel> calendarMarkPointModelList1 = new ArrayList<>();
        CalendarMarkPointModel calendarMarkPointModel11 = new CalendarMarkPointModel();
        calendarMarkPointModel11.setColor(R.color.v1_red_color3);
        calendarMarkPointModel11.setType(1);
        calendarMarkPointModelList1.add(calendarMarkPointModel11);
        CalendarMarkPointModel calendarMarkPointModel12 = new CalendarMarkPointModel();
        calendarMarkPointModel12.setColor(R.color.v1_green_color1);
        calendarMarkPointModel12.setType(2);
        calendarMarkPointModelList1.add(calendarMarkPointModel12);
        calendarMarkRecordModel1.setCalendarMarkPointModelList(calendarMarkPointModelList1);
        result.add(calendarMarkRecordModel1);

        CalendarMarkRecordModel calendarMarkRecordModel3 = new CalendarMarkRecordModel();
        calendarMarkRecordModel3.setYear(2020);
        calendarMarkRecordModel3.setMonth(9);
        calendarMarkRecordModel3.setDay(12);
        List<CalendarMarkPointModel> calendarMarkPointModelList3 = new ArrayList<>();
        CalendarMarkPointModel calendarMarkPointModel31 = new CalendarMarkPointModel();
        calendarMarkPointModel31.setColor(R.color.v1_red_color3);
        calendarMarkPointModel31.setType(1);
        calendarMarkPointModelList3.add(calendarMarkPointModel31);
        calendarMarkRecordModel3.setCalendarMarkPointModelList(calendarMarkPointModelList3);
        result.add(calendarMarkRecordModel3);

        CalendarMarkRecordModel calendarMarkRecordModel4 = new CalendarMarkRecordModel();
        calendarMarkRecordModel4.setYear(2020);
        calendarMarkRecordModel4.setMonth(8);
        // August 31 carries all four types, the longest point list in the set.
        calendarMarkRecordModel4.setDay(31);
        List<CalendarMarkPointModel> calendarMarkPointModelList4 = new ArrayList<>();
        CalendarMarkPointModel calendarMarkPointModel41 = new CalendarMarkPointModel();
        calendarMarkPointModel41.setColor(R.color.v1_red_color3);
        calendarMarkPointModel41.setType(1);
        calendarMarkPointModelList4.add(calendarMarkPointModel41);
        CalendarMarkPointModel calendarMarkPointModel42 = new CalendarMarkPointModel();
        calendarMarkPointModel42.setColor(R.color.v1_green_color1);
        calendarMarkPointModel42.setType(2);
        calendarMarkPointModelList4.add(calendarMarkPointModel42);
        CalendarMarkPointModel calendarMarkPointModel43 = new CalendarMarkPointModel();
        calendarMarkPointModel43.setColor(R.color.v1_red_color4);
        calendarMarkPointModel43.setType(3);
        calendarMarkPointModelList4.add(calendarMarkPointModel43);
        CalendarMarkPointModel calendarMarkPointModel44 = new CalendarMarkPointModel();
        calendarMarkPointModel44.setColor(R.color.v1_black_color1);
        calendarMarkPointModel44.setType(4);
        calendarMarkPointModelList4.add(calendarMarkPointModel44);
        calendarMarkRecordModel4.setCalendarMarkPointModelList(calendarMarkPointModelList4);
        result.add(calendarMarkRecordModel4);

        // The result is a mutable ArrayList of four records.
        return result;
    }

}
