// Stand-in for OnPatternChangeListener (com.github.ihsg.patternlocker), not served by any registry:
// what PatternLockerView reports while a pattern is drawn (cells as indices 0..8, in touch order).
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
