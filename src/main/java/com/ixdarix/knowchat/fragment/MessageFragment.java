/*
 * Shows one row per conversation on the message tab. At view creation it loads the rows from
 * message_home, newest first. updateHome then keeps that list and the database current as messages
 * arrive, and each rebuild of the rows also refreshes the unread badge on the main activity. The
 * click listener shares the same homes list, so a row position always points at the matching
 * conversation.
 */
package com.ixdarix.knowchat.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.MessageAdapter;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧主界面的消息 tab：每个会话一行（昵称与最后一条消息），新消息到达时由 MessageReceiver 更新；点一行打开这个会话
 */
public class MessageFragment extends Fragment {

    /**
     * Set only after the view and list are ready, and cleared in onDestroyView. It is non-null
     * only while adapter exists, so outside callers should reach updateHome through it.
     */
    public static MessageFragment instance;

    /**
     * Kept in display order, newest first. The click listener reads this same object, so its order
     * must match the adapter's rows.
     */
    private final List<KnowMessageHome> homes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_home, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lv_message_home)).setAdapter(adapter);
        ((ListView) view.findViewById(R.id.lv_message_home)).setOnItemClickListener(new MessageItemClickListener(this, homes));
        // homes is a field that outlives the view, so it is cleared before reloading to avoid
        // duplicate rows when the view is recreated.
        homes.clear();
        // The cursor is closed by try-with-resources. The getString indices below follow the
        // column order of this SELECT.
        try (Cursor c = MessageDao.getInstance(inflater.getContext()).getReadableDatabase()
                .rawQuery("SELECT addresser, nickname, messageBody, iconImage, messageType FROM message_home ORDER BY sendTime DESC", null)) {
            while (c.moveToNext()) {
                KnowMessageHome home = new KnowMessageHome();
                home.addresser = c.getString(0);
                home.nickname = c.getString(1);
                home.messageBody = c.getString(2);
                home.iconImage = c.getString(3);
                home.messageType = c.getString(4);
                homes.add(home);
            }
        }
        show();
        instance = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /** 新消息：这个会话的行换成最新的一条并排到最前，存入消息库，刷新 tab 上的未读数 */
    public void updateHome(KnowMessageHome home) {
        MessageDao.getInstance(getActivity()).saveMessageHome(home);
        // Walks backwards so that removing an item does not skip the next one. Every older row for
        // this addresser is dropped, not just the first.
        for (int i = homes.size() - 1; i >= 0; i--) {
            if (homes.get(i).addresser.equals(home.addresser)) {
                homes.remove(i);
            }
        }
        // Inserted at index 0 so the list stays newest first, matching the sendTime DESC order
        // used at load.
        homes.add(0, home);
        show();
    }

    /** 各行显示昵称与最后一条消息的内容（同聊天里的消息行），并刷新 tab 上的未读数 */
    private void show() {
        // Rebuilds every row from homes, so homes is the only source of what is shown.
        adapter.clear();
        for (KnowMessageHome home : homes) {
            KnowMessage last = new KnowMessage(home.addresser);
            last.messageType = home.messageType;
            last.messageBody = home.messageBody;
            // For example, nickname "Amy" and a last message whose content is "hi" give the row
            // "Amy：hi". The text comes from the same formatter the chat screen uses, through a
            // temporary KnowMessage.
            adapter.add(home.nickname + "：" + MessageAdapter.contentOf(last));
        }
        // The badge is refreshed only when the main activity exists.
        if (FragmentMainActivity.isInstanciated()) {
            FragmentMainActivity.instance().updateMessageNum();
        }
    }
}
