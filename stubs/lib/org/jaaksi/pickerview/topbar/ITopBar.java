// Stand-in for PickerView (org.jaaksi.pickerview.topbar), not served by any registry: what a picker
// needs of its top bar. BasePicker.setTopBar puts the view on top and wires the two buttons.
package org.jaaksi.pickerview.topbar;

import android.view.View;

public interface ITopBar {
    View getTopBarView();

    View getBtnCancel();

    View getBtnConfirm();
}
