// Stand-in for OnBannerListener (com.youth.banner.listener, Banner 1.4), not served by any registry:
// told the position (from 0) of the banner image that was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
