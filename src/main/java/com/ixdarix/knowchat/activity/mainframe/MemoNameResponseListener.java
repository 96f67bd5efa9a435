/*
 * Saves each remark name from a successful sync reply into the local remark name store, then
 * records the reply's newest timestamp in preferences.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.group.remarkname.MemoNameBrowseToPack;

/**
 * 备注名同步应答：写入本地备注名，记下最新时间戳
 */
class MemoNameResponseListener implements Response.Listener<String> {

    private final MainFrameActivity host;

    MemoNameResponseListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        MemoNameBrowseToPack pack = MemoNameBrowseToPack.parse(response);
        // Only returnFlag "1" counts as success; any other value, or a failed parse, leaves local
        // data untouched.
        if (pack == null || !"1".equals(pack.returnFlag)) {
            return;
        }
        RemarkNameDao dao = RemarkNameDao.getInstance(host);
        // Each entry is saved under the member it names, with that entry's own timestamp.
        for (MemoNameBrowseToPack.MemoName memoName : pack.memoNames) {
            dao.saveRemarkName(memoName.beMemberID, memoName.memoName, memoName.timeStamp);
        }
        // The timestamp is written after the loop, so it advances only once every entry has been
        // saved; if a save throws, the old value stays.
        PreferenceUtils.putLong("MemoName_NewestTimeStamp", pack.newestTimeStamp);
    }
}
