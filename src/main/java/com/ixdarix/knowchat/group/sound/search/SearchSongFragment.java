/*
 * Takes a song or singer keyword, sends it through the presenter and swaps the result area to
 * match the reply. The listeners set up in initListener send back presses, text edits, editor
 * actions, clear clicks and search clicks to this fragment. onSearch builds the request, and the
 * presenter answers through onSongSearchSuccess. That method replaces the container
 * fl_search_content with either an empty view or a tabbed result view.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicActivity;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.bean.ResourceListBean;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.common.EmptyFragment;
import com.ixdarix.knowchat.group.sound.result.SongResultTabFragment;
import com.ixdarix.knowchat.network.onpack.SoundResourceSearchOnPack;
import com.ixdarix.knowchat.network.topack.SoundResourceSearchToPack;
import com.ixdarix.knowchat.utils.FragmentUtils;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StringUtils;

public class SearchSongFragment extends KcBasicMvpFragment<SearchSongPresenter> implements SearchContract.SearchContractView {

    private ImageView mIvSearchBack;
    EditText mEtSearchSong;
    ImageView mIvSearchClear;
    private TextView mSearchBtn;

    public static SearchSongFragment newInstance() {
        Bundle args = new Bundle();
        SearchSongFragment songFragment = new SearchSongFragment();
        songFragment.setArguments(args);
        return songFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_search_song;
    }

    @Override
    protected SearchSongPresenter setPresenter() {
        return new SearchSongPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvSearchBack = view.findViewById(R.id.iv_search_back);
        mEtSearchSong = view.findViewById(R.id.et_search_song);
        mIvSearchClear = view.findViewById(R.id.iv_search_clear);
        mSearchBtn = view.findViewById(R.id.btn_search);
    }

    @Override
    protected void initData() {
        super.initData();
        ((BasicActivity)getActivity()).setupClearButton(mIvSearchClear);
        initSearchEt();
    }

    private void initSearchEt() {
        // Every typed character passes through SearchSongInputFilter, which is given this
        // fragment. setFilters replaces any filters declared on the EditText in the layout.
        InputFilter[] filter = new InputFilter[] {new SearchSongInputFilter(this)};
        mEtSearchSong.setFilters(filter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvSearchBack.setOnClickListener(new SearchBackClickListener(this));
        mEtSearchSong.addTextChangedListener(new SearchTextWatcher(this));
        mEtSearchSong.setOnEditorActionListener(new SearchEditorActionListener(this));
        mIvSearchClear.setOnClickListener(new SearchClearClickListener(this));
        mSearchBtn.setOnClickListener(new SearchButtonClickListener(this));
    }

    final void onSearch() {
        // Surrounding whitespace is dropped, so input made only of spaces counts as empty. It ends
        // with a prompt toast and nothing is sent.
        String searchKey = mEtSearchSong.getText().toString().trim();
        if (StringUtils.isEmpty(searchKey)) {
            toast("请输入歌曲名/歌手名");
            return;
        }
        KeyboardUtils.hideKeyboard((View) mEtSearchSong);
        // Each search starts from the first page, with cursor 0 and an empty init time, and is
        // keyed to the current member ID.
        SoundResourceSearchOnPack pack = new SoundResourceSearchOnPack();
        pack.setMemberID(UserManager.getMemberId());
        pack.setKeyword(searchKey);
        pack.setCursorLocation(0);
        pack.setInitTime("");
        pack.setSearchType(2);
        mPresenter.searchSong(pack);
    }

    @Override
    public void onSongSearchSuccess(SoundResourceSearchOnPack pack, SoundResourceSearchToPack toPack) {
        ResourceListBean resourceListBean = toPack.getSongResult();
        ResourceListBean singerList = toPack.getSingerResult();
        // A list counts only when the bean, its resource list and at least one entry are all
        // present, so null and empty are treated the same.
        boolean hasSongList = resourceListBean != null && resourceListBean.getResources() != null
                && resourceListBean.getResources().size() > 0;
        boolean hasSingerList = singerList != null && singerList.getResources() != null && singerList.getResources().size() > 0;
        if (!hasSongList && !hasSingerList) {
            FragmentUtils.replaceFragment(getFragmentManager(), EmptyFragment.newInstance(), R.id.fl_search_content);
        } else {
            // The keyword comes from the request pack, not the EditText, so edits made while the
            // request was pending do not change what the result tabs show.
            FragmentUtils.replaceFragment(getFragmentManager(), SongResultTabFragment.newInstance(pack.getKeyword(),
                    toPack), R.id.fl_search_content);
        }
    }
}
