/*
 * Shows a search result under two tabs, songs and singers, with each matching resource listed as
 * one text row. The keyword and the result travel in the fragment arguments, and initBundle reads
 * them back by the same keys. Both tab clicks and the first fill go through showList. showList
 * rebuilds the rows and highlights the tab that owns the list.
 */
package com.ixdarix.knowchat.group.sound.result;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.bean.ResourceListBean;
import com.ixdarix.knowchat.network.topack.SoundResourceSearchToPack;

/**
 * 搜索结果：“歌曲”与“歌手”两个标签，各列出匹配的歌曲（歌名 - 歌手）
 */
public class SongResultTabFragment extends BasicFragment {

    private String mKeyword;
    private SoundResourceSearchToPack mResult;
    private LinearLayout mLlResultList;
    private TextView mTvSongTab;
    private TextView mTvSingerTab;

    public static SongResultTabFragment newInstance(String keyword, SoundResourceSearchToPack result) {
        Bundle args = new Bundle();
        args.putString("key_keyword", keyword);
        // The result must be Serializable to go into the Bundle; initBundle casts it back from the
        // same key.
        args.putSerializable("key_result", result);
        SongResultTabFragment fragment = new SongResultTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_song_result_tab;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mKeyword = bundle.getString("key_keyword");
        mResult = (SoundResourceSearchToPack) bundle.getSerializable("key_result");
    }

    @Override
    protected void initView(View view) {
        mLlResultList = view.findViewById(R.id.ll_result_list);
        mTvSongTab = view.findViewById(R.id.tv_song_tab);
        mTvSingerTab = view.findViewById(R.id.tv_singer_tab);
    }

    @Override
    protected void initListener() {
        // Both handlers dereference mResult, so it must already be restored from the arguments
        // when a tab is clicked.
        mTvSongTab.setOnClickListener(v -> showList(mResult.getSongResult()));
        mTvSingerTab.setOnClickListener(v -> showList(mResult.getSingerResult()));
    }

    /**
     * If both lists are empty, the singer tab is selected and no rows are shown.
     */
    @Override
    protected void initData() {
        // 歌曲无结果时先显示歌手
        showList(mResult.getSongResult().getResources().isEmpty() ? mResult.getSingerResult() : mResult.getSongResult());
    }

    private void showList(ResourceListBean list) {
        // Tabs are matched by reference equality with the two lists held in mResult, so only a
        // list object taken from mResult selects a tab.
        mTvSongTab.setSelected(list == mResult.getSongResult());
        mTvSingerTab.setSelected(list == mResult.getSingerResult());
        // Old rows are removed first, so switching tabs replaces the list instead of appending to
        // it.
        mLlResultList.removeAllViews();
        for (ResourceListBean.Resource resource : list.getResources()) {
            TextView row = new TextView(getActivity());
            // The padding is in raw pixels, not dp.
            row.setPadding(0, 16, 0, 16);
            row.setText(resource.resourceName + " - " + resource.singerName);
            row.setTag(mKeyword);
            mLlResultList.addView(row);
        }
    }
}
