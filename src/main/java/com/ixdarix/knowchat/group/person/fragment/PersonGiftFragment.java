/*
 * Shows the gifts a person has received on their profile page as a four-column grid, and opens a
 * gift-shop dialog when the "see more" link or the empty placeholder is tapped. The gift list and
 * person details come from the fragment arguments, and the viewer's identity comes from the
 * intent. Together these decide which parts of the section are visible. Gift-send events arrive
 * through EventBus and are passed to a main-looper Handler. The Handler queues each shown notice
 * and plays it in a reusable animation dialog. Everything registered or scheduled is undone in
 * onDestroy.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.gift.GiftAnimDialog;
import com.ixdarix.knowchat.activity.gift.GiftShopInNoticeFragment;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.event.GiftSendEvent;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.notice.NoticeBodyGiftNotice;
import com.ixdarix.knowchat.group.person.adapter.PersonGiftAdapter;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：个人礼物Fragment
 */

public class PersonGiftFragment extends BasicFragment {


    // 存放礼物数据源
    private ArrayList<Gift> mGiftList;
    // 控件详情
    private LinearLayout mLlGiftRoot;
    private LinearLayout mLlGiftEmpty;
    private TextView mTvSeeMore;
    private RecyclerView mRecyclerViewGift;
    /**
     * Used both as the gift target and as the last argument to
     * GiftShopInNoticeFragment.newInstance.
     */
    private String mPersonId;
    private String mNickName, mPersonIconImage;
    // adapter
    private PersonGiftAdapter mGiftAdapter;
    // 加载图片的转换器
    private GlideManager mGlideManager;

    /**
     * The profile owner's id is read from the "key_member_id" intent extra and compared with the
     * logged-in member id to set mIsMinePage.
     */
    String mCurrentMemberId;
    private String mUserMemberId;
    boolean mIsMinePage;


    /**
     * Created lazily on the first show and reused after that, so later shows keep the arguments
     * captured at first creation.
     */
    private GiftShopInNoticeFragment giftShopInNoticeFragment;

    /**
     * 显示礼物列表（发送礼物页面）
     * @param show
     * true：显示
     */
    final void showGiftShop(boolean show) {
        if(show){
            // The instance is reused across calls, so any change to the profile fields after the
            // first show does not reach this dialog.
            if (giftShopInNoticeFragment == null) {
                giftShopInNoticeFragment = GiftShopInNoticeFragment.newInstance(
                        false, mPersonId, mNickName, mPersonIconImage, "PersonageHome", mPersonId);
            }
            giftShopInNoticeFragment.show(
                    getChildFragmentManager(), GiftShopInNoticeFragment.class.getCanonicalName());
        }else {
            // The isAdded check means nothing is dismissed before the dialog is attached.
            // dismissAllowingStateLoss lets this run from onDestroy, after state may already have
            // been saved.
            if(giftShopInNoticeFragment != null && giftShopInNoticeFragment.isAdded()){
                giftShopInNoticeFragment.dismissAllowingStateLoss();
            }
        }

    }


    /**
     * The bundle keys must match those read in initBundle. Note that PersonIewID is stored under
     * "PersonIconImage".
     */
    public static PersonGiftFragment newInstance(ArrayList<Gift> gifts, String PersonID, String nickname, String PersonIewID) {
        PersonGiftFragment fTemp = new PersonGiftFragment();
        Bundle bargs = new Bundle();
        bargs.putParcelableArrayList("Gift", gifts);
        bargs.putString("PersonID", PersonID);
        bargs.putString("NickName", nickname);
        bargs.putString("PersonIconImage", PersonIewID);
        fTemp.setArguments(bargs);
        return fTemp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlideManager = GlideUtils.getGlideManager(this);
        // Registration here is paired with unregister in onDestroy. Without the unregister, the
        // bus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra("key_member_id");
        // If the intent has no "key_member_id" extra, mCurrentMemberId is null, equals returns
        // false, and the page is treated as someone else's profile.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With a null bundle, mGiftList stays null. initView then sets no adapter and skips
        // initGiftContent, leaving the layout's default visibility.
        if (bundle != null) {
            mGiftList = bundle.getParcelableArrayList("Gift");
            mPersonId = bundle.getString("PersonID");
            mNickName = bundle.getString("NickName");
            mPersonIconImage = bundle.getString("PersonIconImage");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_gift;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlGiftRoot = (LinearLayout) view.findViewById(R.id.ll_gift_root);
        mLlGiftEmpty = (LinearLayout) view.findViewById(R.id.ll_gift_empty);
        mTvSeeMore = (TextView) view.findViewById(R.id.tv_see_more);
        mTvSeeMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSeeMore.getPaint().setAntiAlias(true);//抗锯齿
        mRecyclerViewGift = (RecyclerView) view.findViewById(R.id.recycler_view_gift);
        // Four fixed columns that fill vertically. For example, six gifts lay out as one row of
        // four and a second row of two.
        mRecyclerViewGift.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mRecyclerViewGift.setFocusableInTouchMode(false);
        // initGiftContent dereferences mGiftList, so it is called only inside this null check.
        if (mGiftList != null) {
            mGiftAdapter = new PersonGiftAdapter(getActivity(), mGlideManager, mGiftList);
            mRecyclerViewGift.setAdapter(mGiftAdapter);
            initGiftContent();
        }

    }

    /**
     * 初始化礼物控件情况
     */

    private void initGiftContent() {
        // On your own page, an empty list hides the whole section. On another person's page, the
        // section always shows, and an empty list swaps the grid and link for the empty
        // placeholder.
        if (mIsMinePage) {//查看自己个人主页
            if (mGiftList.size() > 0) {
                //有礼物
                mLlGiftRoot.setVisibility(View.VISIBLE);
                mRecyclerViewGift.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlGiftEmpty.setVisibility(View.GONE);
            } else {
                //无礼物
                mLlGiftRoot.setVisibility(View.GONE);
            }
        } else {//查看TA人个人主页
            // The root is forced visible here because the own-page branch may otherwise leave it
            // hidden.
            mLlGiftRoot.setVisibility(View.VISIBLE);
            if (mGiftList.size() > 0) {
                //有礼物
                mRecyclerViewGift.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlGiftEmpty.setVisibility(View.GONE);
            } else {
                //无礼物
                mRecyclerViewGift.setVisibility(View.GONE);
                mTvSeeMore.setVisibility(View.GONE);
                mLlGiftEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftShop(true);
            }
        });
        // The placeholder can only be tapped on another person's empty page, because on your own
        // empty page the whole root is gone.
        mLlGiftEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftShop(true);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the gift shop first so that no dialog outlives the fragment.
        showGiftShop(false);
        if (giftAnimDialog != null && giftAnimDialog.isShowing()) {
            giftAnimDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending SEND message and the delayed out-animation runnable
        // posted from onAnimationEnd.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * POSTING delivers on the poster's thread, which is why the UI work is routed through mHandler
     * on the main looper. Every event is marked handled, even one whose type is not SEND.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 50)
    public void onMessageEvent(GiftSendEvent event) {
        event.handled = true;
        if (event.type == SEND) {
            //刷新礼物栏
            mHandler.sendMessage(Message.obtain(mHandler, SEND, event.data));
        }
    }


    /**
     * The same value serves as the GiftSendEvent type filter and as the Message.what that
     * GiftAnimHandler switches on.
     */
    public static final int SEND = 2;
    /**
     * 播放礼物特效
     */
    private final int PLAY_GIFT_ANIM = 0x1F6;
    // 礼物活动窗口
    GiftAnimDialog giftAnimDialog;
    /**
     * 赠送礼物的成功结果列表
     */
    ArrayList<NoticeBodyGiftNotice> giftSendSuccessList = new ArrayList<NoticeBodyGiftNotice>();
    /**
     * 播放礼物特效事件处理回调
     */
    Handler mHandler = new GiftAnimHandler(this, Looper.getMainLooper());

    /**
     * 播放礼物特效事件处理回调
     */
    static class GiftAnimHandler extends Handler {

        /**
         * Held weakly so that queued or delayed messages do not keep the fragment alive. Once it
         * is collected, messages are dropped.
         */
        private final  WeakReference<PersonGiftFragment> mChatBaseFragmentWeakReference;

        private GiftAnimHandler(PersonGiftFragment chatBaseFragment, Looper looper) {
            super(looper);

            mChatBaseFragmentWeakReference = new WeakReference<>(chatBaseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PersonGiftFragment chatBaseFragment = mChatBaseFragmentWeakReference.get();
            // If the fragment has been collected, the message is discarded.
            if (chatBaseFragment == null) {
                return;
            }
            switch (msg.what) {
                case SEND:
                    // Notices marked hidden are skipped entirely: they are not queued and not
                    // animated.
                    if (!((NoticeBodyGiftNotice) msg.obj).isHidden()) {
                            // Each shown notice is queued and the newest one is played. The list is
                            // emptied only when the dialog is dismissed.
                            chatBaseFragment.giftSendSuccessList.add((NoticeBodyGiftNotice) msg.obj);
                            // This always reads the element just added. For example, a list of two
                            // becomes three and get(2) returns the new notice.
                            NoticeBodyGiftNotice noticeBodyGiftNo = chatBaseFragment.giftSendSuccessList.get(chatBaseFragment.giftSendSuccessList.size() - 1);
                            // 播放赠送礼物特效
                            if (chatBaseFragment.giftAnimDialog == null) {
                                // The dialog is built once. Its dismiss listener empties the
                                // queue, so the next notice starts a fresh list.
                                chatBaseFragment.giftAnimDialog = new GiftAnimDialog(chatBaseFragment.getActivity());
                                chatBaseFragment.giftAnimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // 弹窗关闭时清空礼物列表
                                        chatBaseFragment.giftSendSuccessList.clear();
                                    }
                                });
                            }
                            // A dialog that is already open is reused, so a second send during
                            // playback only replaces the content shown.
                            if (!chatBaseFragment.giftAnimDialog.isShowing()) {
                                chatBaseFragment.giftAnimDialog.show();
                            }
                            // parseInt throws if the gift tag is not a decimal integer. Any
                            // Throwable here dismisses the dialog, which clears the queue through
                            // its listener, and sets it to null so the next SEND builds a new one.
                            try {
                                chatBaseFragment.giftAnimDialog.setGiftTag(Integer.parseInt(noticeBodyGiftNo.getGiftTag()));
                                chatBaseFragment.giftAnimDialog.StarViewPager(noticeBodyGiftNo.getSenderNickName(), noticeBodyGiftNo.getSenderIconImage(), noticeBodyGiftNo.getGiftImage(), String.valueOf(noticeBodyGiftNo.getGiftCount()), false,noticeBodyGiftNo.getGiftno());
                                chatBaseFragment.giftAnimDialog.setData(noticeBodyGiftNo.getSenderNickName(), noticeBodyGiftNo.getSenderIconImage(), noticeBodyGiftNo.getGiftImage(), String.valueOf(noticeBodyGiftNo.getGiftCount()), false);
                            } catch (Throwable e) {
                                if (chatBaseFragment.giftAnimDialog != null) {
                                    chatBaseFragment.giftAnimDialog.dismiss();
                                    chatBaseFragment.giftAnimDialog = null;
                                }
                            }
                            // The zoom-in animation runs first. About 5000 ms after it ends, the
                            // gift_anim2 out-animation is started on the dialog.
                            Animation zoomAnimation = chatBaseFragment.loadAnimation(R.anim.gift_anim1);
                            zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // mHandler is assigned at field declaration, so this check
                                    // only guards against it being cleared. The runnable it posts
                                    // is removed in onDestroy.
                                    if (chatBaseFragment.mHandler != null)
                                        chatBaseFragment.mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Animation outAnimation = chatBaseFragment.loadAnimation(R.anim.gift_anim2);
                                                // The dialog may have been nulled by the catch path
                                                // before the delay elapsed.
                                                if (chatBaseFragment.giftAnimDialog != null) {
                                                    chatBaseFragment.giftAnimDialog.startAnimation(chatBaseFragment.PLAY_GIFT_ANIM, outAnimation, chatBaseFragment.mHandler);
                                                }
                                            }
                                        }, 5000);
                                }
                            });
                            // Skipped when the catch block above has just cleared the dialog.
                            if (chatBaseFragment.giftAnimDialog != null)
                                chatBaseFragment.giftAnimDialog.setAnimation(chatBaseFragment.PLAY_GIFT_ANIM, zoomAnimation, chatBaseFragment.mHandler);
                    }
                    break;
            }
        }
    }


}
