/*
 * Holds one mark on an attendance calendar day as a color and a type, both ints.
 */
package koa.android.demo.me.extend.model;

/**
 * 考勤日历标记点 (color 为颜色资源id)
 */
public class CalendarMarkPointModel {

    /**
     * A resource id, so it must be resolved through the resources before it is used as a color
     * value.
     */
    private int color;
    private int type;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
