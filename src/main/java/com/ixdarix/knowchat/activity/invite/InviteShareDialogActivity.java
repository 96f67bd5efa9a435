/*
 * Invite-share dialog activity: shows the share text passed in by start, and its go button sends
 * that text through the system share chooser. A ViewPager below holds two lists built from stored
 * app word configs of types 10010 and 10011, split by showType into link and poster entries.
 * Tapping an entry shares its title, content and link, then closes the dialog. When the store
 * yields no such entries, the configs are fetched by an XML POST, saved and bound again.
 */
package com.ixdarix.knowchat.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.invite.adapter.InviteShareViewPagerAdapter;
import com.ixdarix.knowchat.activity.invite.adapter.LinkShareAdapter;
import com.ixdarix.knowchat.activity.invite.adapter.PosterShareAdapter;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;
import com.ixdarix.knowchat.group.appword.AppWordConfigBrowseNewOnPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请分享框：显示网页给的分享文字，分享时交给系统分享；下方两页为邀请文案（10010、10011）中的链接分享与海报分享，
 * 点一项即以系统分享发出
 */
public class InviteShareDialogActivity extends BaseActivity {

    /**
     * Intent extra key under which start stores the share text and onCreate reads it back.
     */
    private static final String EXTRA_SHARE_CONTENT = "shareContent";

    private String shareContent;

    public static void start(Context context, String shareContent) {
        Intent intent = new Intent(context, InviteShareDialogActivity.class);
        intent.putExtra(EXTRA_SHARE_CONTENT, shareContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_share_dialog_activity);
        shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
        ((TextView) findViewById(R.id.tvInviteShareContent)).setText(shareContent);
        // Both buttons route to onClick, which closes the dialog for either and shares only for
        // the go button.
        findViewById(R.id.tvInviteShareGo).setOnClickListener(this);
        findViewById(R.id.tvInviteShareCancel).setOnClickListener(this);

        // One loader wraps the base activity's Glide manager and is shared by both adapters.
        GlideManager loader = new GlideManager(mGlideManager);
        linkAdapter = new LinkShareAdapter(loader, shareContent);
        // The poster QR code URL is the server's qrcode endpoint with the share text, encoded by
        // StringUtils.encode, as its text parameter; a null share text becomes the literal string
        // null.
        posterAdapter = new PosterShareAdapter(loader, shareContent,
                AppConfig.serverUrl + "qrcode?text=" + StringUtils.encode(String.valueOf(shareContent)));
        // One listener serves both lists; the cast relies on each adapter holding AppWordConfig
        // items.
        BaseQuickAdapter.OnItemClickListener share = (adapter, view, position) -> share((AppWordConfig) adapter.getItem(position));
        linkAdapter.setOnItemClickListener(share);
        posterAdapter.setOnItemClickListener(share);
        ((ViewPager) findViewById(R.id.vpInviteShare)).setAdapter(new InviteShareViewPagerAdapter(
                new View[]{list(linkAdapter), list(posterAdapter)}, new String[]{"链接分享", "海报分享"}));
        // Stored configs are bound first; the network fetch happens only when neither list got an
        // entry.
        if (!bindShares()) {
            XmlRequest request = new XmlRequest(Request.Method.POST, new AppWordConfigBrowseNewOnPack(UserManager.getMemberId()).getAppWordConfigBrowseNewUrl(),
                    xml -> {
                        // Saved before rebinding so bindShares reads the fresh store; if it still
                        // has no matching entries the lists stay empty and no further fetch is
                        // made.
                        AppWordConfigStore.save(this, xml);
                        bindShares();
                    }, error -> { });
            request.setXml(new AppWordConfigBrowseNewOnPack(UserManager.getMemberId()).getXml());
            // The activity is passed along so the cancelAll(this) call in onDestroy can match this
            // request.
            RequestManager.getInstance(this).addRequest(request, this);
        }
    }

    /**
     * Created in onCreate before bindShares first runs, since bindShares writes to both.
     */
    private LinkShareAdapter linkAdapter;
    private PosterShareAdapter posterAdapter;

    /**
     * Builds one ViewPager page as a vertical RecyclerView over the given adapter.
     */
    private RecyclerView list(BaseQuickAdapter<AppWordConfig, ?> adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    /** 邀请文案分到两页：ShowType 1 为链接，2 为海报；没有文案时为 false */
    private boolean bindShares() {
        List<AppWordConfig> links = new ArrayList<>();
        List<AppWordConfig> posters = new ArrayList<>();
        for (AppWordConfig config : AppWordConfigStore.getConfigs(this)) {
            // Only these two word types count, and within them a showType other than 1 or 2, e.g.
            // 3, is dropped from both lists.
            if ("10010".equals(config.wordType) || "10011".equals(config.wordType)) {
                if ("1".equals(config.showType)) {
                    links.add(config);
                } else if ("2".equals(config.showType)) {
                    posters.add(config);
                }
            }
        }
        // setNewData replaces what the lists held, so the call after the fetch overwrites the
        // earlier empty binding.
        linkAdapter.setNewData(links);
        posterAdapter.setNewData(posters);
        return !links.isEmpty() || !posters.isEmpty();
    }

    private void share(AppWordConfig config) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, config.title);
        // The shared text is the content and link joined by one space; the chooser title is the
        // config's cuewords.
        send.putExtra(Intent.EXTRA_TEXT, config.content + " " + config.linkUrl);
        startActivity(Intent.createChooser(send, config.cuewords));
        // Closes the dialog right after the chooser is started, so it is not left underneath.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests added with this activity in onCreate.
        RequestManager.getInstance(this).cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, here the cancel button, only closes the dialog.
        if (v.getId() == R.id.tvInviteShareGo) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareContent);
            startActivity(Intent.createChooser(send, getString(R.string.invite_share_title)));
        }
        finish();
    }
}
