/*
 * Hosts an H5 game page in a WebView during a call, for a subclass that supplies the exit and
 * return-to-call behaviour. The host activity must implement NimGameFragmentInterface and the
 * arguments must carry a GameParameter, or onAttach or onCreate throws; onCreate then builds the
 * userInfo JSON. A subclass calls loadWebView with its inflated view, which loads gameUrl and
 * exposes JSObject to the page as jumpjava. Each page start arms a 10-second timer that
 * onPageFinished cancels. If the timer fires, or the page reports a duration under 10 through
 * showException, the fragment may send a timeout record and then calls changeCallingFragment.
 */
package com.zalravan.offercall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.common.GameParameter;
import com.zalravan.common.NimGameFragmentInterface;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ChatContentRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonDialog;

import java.security.InvalidParameterException;

@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public abstract class NimOfferCallingGameFragment extends BaseFragment implements View.OnClickListener  {

    protected NimGameFragmentInterface mGameFragmentInterface;

    protected static final String GAMEPARAMETER = "GameParameter";
    protected Handler mHandler = new Handler();
    FrameLayout fmProgressRing;
    public WebView wvH5Game;
    private ImageView ivGameExit;
    String memberID = "";
    public String iconImage3 = "";
    // Read from the IsDialer argument, and false when that argument is absent.
    protected boolean isDialer;
    public GameParameter mGameParameter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host activity does not implement
        // NimGameFragmentInterface.
        if (context instanceof NimGameFragmentInterface){
            mGameFragmentInterface = (NimGameFragmentInterface) context;
        }else{
            throw new InvalidParameterException("Attach Activity Must implements NimGameFragmentInterface");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        memberID = PreferenceUtils.getString(getActivity(), ConfigKeys.MEMBER_ID);
        iconImage3 = PreferenceUtils.getString(getActivity(), ConfigKeys.ICON_IMAGE3);
        Bundle args = getArguments();
        if (args != null) {
            mGameParameter = args.getParcelable(GAMEPARAMETER);
            isDialer = args.getBoolean("IsDialer",false);
        }
        // Missing arguments leave mGameParameter null and end up in this exception as well.
        if (mGameParameter == null) {
            throw new InvalidParameterException("GameParameter Must Not NUll!");
        }
        // JSON handed to the page by getUserInfo, built by plain concatenation. For callId c1 and
        // member m2 it starts {"Data":{"CallID":"c1","MemberID":"m2", followed by RoomID,
        // TypeCode, SourceID and IconImage3.
        userInfo = "{\"Data\":{\"CallID\":\"" + mGameParameter.callId + "\",\"MemberID\":\"" + memberID + "\",\"RoomID\":\"" +
                mGameParameter.roomId + "\",\"TypeCode\":\"" + mGameParameter.typeCode + "\",\"SourceID\":\"" + mGameParameter.sourceId +
                "\",\"IconImage3\":\"" + iconImage3 + "\"}}";
    }

    // Uses mGameParameter, so it must run after onCreate. The passed view must contain
    // fmProgressRing, wvH5Game and ivGameExit.
    protected void loadWebView(View view){
        fmProgressRing = (FrameLayout) findView(view,R.id.fmProgressRing);
        wvH5Game = (WebView) findView(view,R.id.wvH5Game);
        ivGameExit = (ImageView) findView(view,R.id.ivGameExit);
        ivGameExit.setOnClickListener(this);

        wvH5Game.getSettings().setJavaScriptEnabled(true);
        wvH5Game.getSettings().setUseWideViewPort(true);
        wvH5Game.getSettings().setLoadWithOverviewMode(true);
        wvH5Game.getSettings().setDefaultTextEncodingName("utf-8");
        wvH5Game.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is registered before loadUrl, so the first page can already call jumpjava.
        wvH5Game.addJavascriptInterface(new JSObject(), "jumpjava");

        wvH5Game.getSettings().setDomStorageEnabled(true);
        wvH5Game.getSettings().setAllowFileAccess(true);
        wvH5Game.getSettings().setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        wvH5Game.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        wvH5Game.getSettings().setAppCachePath(appCachePath);
        wvH5Game.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL first, so bridge calls from this page are checked against this
                // page's own origin.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
                // Every page start, including each redirect loaded below, restarts the full
                // 10-second window.
                startCountDown();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cancelling here means only a page that never finishes loading reaches the
                // timer's onFinish.
                cancleCountDown();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //加载失败
                ToastUtils.showResource(getActivity(),R.string.kc_load_fail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView; the new load passes through
                // onPageStarted again and updates currentPageUrl.
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient wcc = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The ring stays visible for every progress value below exactly 100.
                if (newProgress == 100) {
                    fmProgressRing.setVisibility(View.GONE);
                } else {
                    fmProgressRing.setVisibility(View.VISIBLE);
                }
            }
        };

        wvH5Game.setWebChromeClient(wcc);
        wvH5Game.loadUrl(mGameParameter.gameUrl);
    }

    private CountDownTimer timer;

    final void startCountDown(){
        if(timer == null){
            // Runs 10,000 ms in total with 1,000 ms ticks; the ticks do nothing and only onFinish
            // matters. The timer is built once and restarted on each call.
            timer = new CountDownTimer(10000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    ToastUtils.showResource(getActivity(),R.string.kc_load_fail);
                    // Only the receiver side sends the ReceivedTimeOut record; both sides leave
                    // the game.
                    if(StringUtils.equals(memberID,mGameParameter.receiverId)){
                        provideChatContent("ReceivedTimeOut");
                    }
                    changeCallingFragment();
                }
            };
        }
        timer.start();
    }

    final void cancleCountDown(){
        if(timer != null){
            timer.cancel();
        }
    }

    private String userInfo = "";

    // Written on the UI thread in onPageStarted and read by bridge methods, which WebView calls on
    // a background thread.
    private volatile String currentPageUrl;

    // Matches scheme and host ignoring case, and the port exactly; a null URL or missing game URL
    // never matches. Uri.getPort gives -1 when no port is written, so a page with :443 does not
    // match a game URL written without a port.
    private boolean isGameOrigin(String url) {
        if (url == null || mGameParameter == null || mGameParameter.gameUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri game = Uri.parse(mGameParameter.gameUrl);
        String gameScheme = game.getScheme();
        String gameHost = game.getHost();
        return gameScheme != null && gameScheme.equalsIgnoreCase(page.getScheme())
                && (gameHost == null ? page.getHost() == null : gameHost.equalsIgnoreCase(page.getHost()))
                && game.getPort() == page.getPort();
    }

    final class JSObject {

        public JSObject() {
        }

        @JavascriptInterface
        public String getUserInfo() {
           // Pages from any other origin get an empty string instead of the member and call data.
           if (!isGameOrigin(currentPageUrl)) {
               return "";
           }
           return userInfo;
        }

        @JavascriptInterface
        public void showException(final String duration) {
            // Calls from pages of any other origin are ignored.
            if (!isGameOrigin(currentPageUrl)) {
                return;
            }
            // Durations under 10 leave the game. "4" also sends ReceivedTimeOut when this member
            // is the receiver, and "12" does nothing.
            if(NumberParser.toInt(duration) < 10){
                if("4".equals(duration) ){
                    if(StringUtils.equals(memberID,mGameParameter.receiverId)){
                        provideChatContent("ReceivedTimeOut");
                    }
                }
                changeCallingFragment();
            }
        }
    }

    final void provideChatContent( String duration){
        ChatContentRequest request = new ChatContentRequest(mGameParameter.callId,
                duration,mGameParameter.senderId,mGameParameter.receiverId,
                mGameParameter.typeCode,mGameParameter.gameId,mGameParameter.gameUrl,mGameParameter.roomId);
        // Both the response and the error callbacks are empty, so the outcome of this POST never
        // reaches the UI.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,request.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },new RetryPolicy(10000,1,1.0F));
        apiRequest.setBody(request.getBody());
        RequestManager.getInstance(getActivity()).getRequestQueue(). add(apiRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGameExit:// 退出

                exitGame();
                break;
            default:
                break;
        }
    }

    private void exitGame() {
        // Only the positive button acts, and it hands off to the subclass's confirmExitGame.
        CommonDialog dialog = new CommonDialog(getActivity()).builder();
        dialog.setMessage((CharSequence) "是否退出答题？");
        dialog.setNegativeButton(null,null);
        dialog.setPositiveButton("确定退出", new CommonDialog.OnDialogButtonListener() {
            @Override
            public void onButtonClick(CommonDialog d, View v) {
                confirmExitGame();
            }
        });
        dialog.show();
    }

    /**
     *确认退出游戏 （必须实现）
     */
    protected abstract void confirmExitGame();

    @Override
    public void onDestroy() {
        // Stops the timer first, so its onFinish cannot run after the fragment is gone.
        cancleCountDown();
        // wvH5Game stays null when loadWebView never ran, so this check also covers that case.
        if(wvH5Game != null){
            wvH5Game.destroy();
            wvH5Game = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * 离开游戏界面 切换给、播放 UI （必须实现）
     */
    protected abstract void changeCallingFragment();
}
