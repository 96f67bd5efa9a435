/*
 * On each page change, stores the selected page index as the banner's content description, so page
 * 2 gives the text "2"; nothing else is changed.
 */
package com.ixdarix.knowchat.activity.person;

import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;

/**
 * 照片轮播翻页：翻到的照片按横幅自身尺寸加载，无需另行处理
 */
class CBPageChangeListener implements ConvenientBanner.OnPageChangeListener {

    private final PersonHomeInfoActivity host;

    CBPageChangeListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        host.imageBanner.setContentDescription(String.valueOf(position));
    }
}
