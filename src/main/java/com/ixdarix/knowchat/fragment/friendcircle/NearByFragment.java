/*
 * A dynamic list from DynamicBaseFragment whose feed type travels in the "DynamicType" argument.
 * It also inserts a just-published dynamic using its local pictures and reloads on request, but
 * only while its view exists.
 */
package com.ixdarix.knowchat.fragment.friendcircle;

import android.os.Bundle;

import com.ixdarix.knowchat.activity.accompany.nearby.DynamicBaseFragment;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.Picture;

/**
 * 旧版交友圈的“同城”页：同城动态的列表（DynamicBaseFragment，类型 TheSameCity）；本人刚发布的动态放在最前。
 */
public class NearByFragment extends DynamicBaseFragment {

    public NearByFragment() {
        this("TheSameCity");
    }

    /**
     * The type is stored in the arguments Bundle, which the framework restores when the fragment
     * is recreated.
     */
    protected NearByFragment(String dynamicType) {
        Bundle args = new Bundle();
        args.putString("DynamicType", dynamicType);
        setArguments(args);
    }

    /** 发布页交回的新动态：本地图片作为它的图片，加到列表最前 */
    public void addDynamic(Dynamic dynamic) {
        // Copies the local picture paths only when pictures exist and photos is still empty, so a
        // list that is already filled is never duplicated.
        if (dynamic.pictures != null && dynamic.photos.isEmpty()) {
            for (Picture picture : dynamic.pictures) {
                dynamic.photos.add(picture.getPath());
            }
        }
        dynamicRelease(dynamic);
    }

    /** 从第一页重新加载 */
    public void refresh() {
        // Reloading is skipped when the view is not created or has been destroyed.
        if (getView() != null) {
            locationSuccess("", "");
        }
    }

    /** 宿主转来的文字；程序中尚无发送方，收到时重新加载 */
    public void handleText(String action, String directory) {
        refresh();
    }
}
