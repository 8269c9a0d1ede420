// Stand-in for Description (com.github.mikephil.charting.components), not served by any registry:
// the chart's description text, drawn at its bottom right in the text colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {
    private String text = "Description Label";
    private int textColor = Color.BLACK;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
