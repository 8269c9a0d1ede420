// Stand-in for LoadingFactory (com.dyhdyh.widget.loading.factory), not served by any registry: makes
// the view that a LoadingBar shows over its parent.
package com.dyhdyh.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

public interface LoadingFactory {
    View onCreateView(ViewGroup parent);
}
