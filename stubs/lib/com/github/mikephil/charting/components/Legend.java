// Stand-in for Legend (com.github.mikephil.charting.components), not served by any registry: whether
// the chart draws its legend (a colour box and label per entry).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
