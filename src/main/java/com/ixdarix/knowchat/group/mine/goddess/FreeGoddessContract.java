/*
 * Callback interface the free goddess presenter reports to: one success call with the parsed list
 * pack, one failure call.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.ixdarix.knowchat.network.topack.mine.FreeMshonorBrowseToPack;

/**
 * 免费女神页面与其 presenter 之间的约定
 */
public interface FreeGoddessContract {

    interface View {
        void onFreeMshonorBrowseSuccess(FreeMshonorBrowseToPack toPack);

        void onFreeMshonorBrowseFailure();
    }
}
