// Stand-in for Calendar (com.haibin.calendarview), not served by any registry: a date (year, month
// 1..12, day) with its scheme mark (text and colour). The lunar date comes from Android's
// android.icu.util.ChineseCalendar; the solar term from the sun's ecliptic longitude; the festivals
// from fixed dates in the two calendars. toString() is the yyyyMMdd key that setSchemeDate maps use.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Calendar {
    private static final String[] SOLAR_TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑",
            "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒",
            "立春", "雨水", "惊蛰"};
    private static final String[] GREGORIAN_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节",
            "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
            "1001国庆节", "1225圣诞节"};
    private static final String[] TRADITION_FESTIVALS = {"0101春节", "0115元宵节", "0505端午节", "0707七夕",
            "0815中秋节", "0909重阳节", "1208腊八节"};

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    private ChineseCalendar lunar() {
        return new ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
    }

    /** The lunar date of this day (year as the Gregorian year the lunar year starts in). */
    public Calendar getLunarCalendar() {
        ChineseCalendar lunar = lunar();
        Calendar c = new Calendar();
        c.setYear(lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637);
        c.setMonth(lunar.get(ChineseCalendar.MONTH) + 1);
        c.setDay(lunar.get(ChineseCalendar.DAY_OF_MONTH));
        return c;
    }

    /** The lunar month number when this day is in a leap month, else 0. */
    public int getLeapMonth() {
        ChineseCalendar lunar = lunar();
        return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? lunar.get(ChineseCalendar.MONTH) + 1 : 0;
    }

    public String getGregorianFestival() {
        return festival(GREGORIAN_FESTIVALS, month, day);
    }

    public String getTraditionFestival() {
        ChineseCalendar lunar = lunar();
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            return "";
        }
        if (lunar.get(ChineseCalendar.MONTH) == 11 && lunar.get(ChineseCalendar.DAY_OF_MONTH) == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
            return "除夕";
        }
        return festival(TRADITION_FESTIVALS, lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    private static String festival(String[] festivals, int month, int day) {
        String key = String.format("%02d%02d", month, day);
        for (String festival : festivals) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return "";
    }

    /** The solar term that begins on this day (China time), or "". */
    public String getSolarTerm() {
        GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        start.clear();
        start.set(year, month - 1, day);
        double from = sunLongitude(start.getTimeInMillis()), to = sunLongitude(start.getTimeInMillis() + 86400000L);
        int term = (int) Math.floor(to / 15);
        return term != (int) Math.floor(from / 15) ? SOLAR_TERMS[term] : "";
    }

    /** The sun's apparent ecliptic longitude in degrees [0, 360) at the given instant. */
    private static double sunLongitude(long millis) {
        double n = millis / 86400000.0 + 2440587.5 - 2451545.0;
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        double l = 280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        return ((l % 360) + 360) % 360;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
