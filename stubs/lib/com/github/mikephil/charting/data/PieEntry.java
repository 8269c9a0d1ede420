// Stand-in for PieEntry (com.github.mikephil.charting.data), not served by any registry: one slice's
// value and label.
package com.github.mikephil.charting.data;

public class PieEntry {
    private float value;
    private String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
