/*
 * Shows the start ad from an image file saved earlier, with a skip label that counts down from
 * SHOW_SECONDS. A main-thread Handler runs the countdown runnable once per second; at zero, or
 * when the skip label is tapped, skip() tells the host activity, which must implement Listener.
 * Tapping the image reports a click instead, but only when the ad has a non-empty link. The
 * finished flag makes sure the host hears at most one of click or skip.
 */
package com.ixdarix.knowchat.activity.welcome;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementManager;

/**
 * 启动广告：显示上次启动时取到并保存的广告图，可跳过，点图打开广告页；倒计时结束自动跳过
 */
public class StartAdvFragment extends Fragment {

    /** 宿主（启动页）接收点击与跳过 */
    public interface Listener {
        void onAdvertisementClick(Advertisement mAdv);

        void onAdvertisementSkip();
    }

    private static final int SHOW_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Advertisement advertisement;
    private TextView skipView;
    private int secondsLeft = SHOW_SECONDS;
    /**
     * Set by the first click or skip; after that, no later tick, skip tap or image tap reaches the
     * host.
     */
    private boolean finished;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Example with 3 seconds: the ticks at 1 s and 2 s show 2 and 1, and the tick at 3 s
            // reaches 0 and skips.
            secondsLeft--;
            if (secondsLeft <= 0) {
                skip();
            } else {
                skipView.setText(getString(R.string.kc_start_adv_skip, secondsLeft));
                // The runnable reposts itself only while time is left, so the chain ends on its
                // own at zero.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.welcome_start_adv_fragment, container, false);
        // Arguments may be missing; advertisement then stays null, so image taps do nothing, but
        // the saved image is still shown.
        advertisement = getArguments() == null ? null : getArguments().getParcelable("StartAdv");
        ImageView imageView = root.findViewById(R.id.ivStartAdvImage);
        skipView = root.findViewById(R.id.tvStartAdvSkip);
        // decodeFile returns null when the file is missing or cannot be decoded, and the image
        // view is then left empty instead of failing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(AdvertisementManager.getImageFile(requireContext()).getAbsolutePath()));
        imageView.setOnClickListener(v -> {
            if (advertisement != null && !advertisement.linkUrl.isEmpty() && !finished) {
                finished = true;
                // The pending tick is cancelled so the countdown cannot reach skip after the click
                // has been reported.
                handler.removeCallbacks(countdown);
                ((Listener) requireActivity()).onAdvertisementClick(advertisement);
            }
        });
        // The label shows the full count at once; the first change comes from the tick posted
        // below.
        skipView.setText(getString(R.string.kc_start_adv_skip, secondsLeft));
        skipView.setOnClickListener(v -> skip());
        // The ad is recorded as shown through AdvertisementManager as soon as the view is built,
        // before any tap or timeout.
        new AdvertisementManager().setShown(requireContext(), true);
        handler.postDelayed(countdown, 1000L);
        return root;
    }

    /**
     * Shared by the countdown and the skip label; the finished check turns any second call into a
     * no-op.
     */
    private void skip() {
        if (!finished) {
            finished = true;
            handler.removeCallbacks(countdown);
            ((Listener) requireActivity()).onAdvertisementSkip();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending ticks so the runnable never calls getString, or reaches the host through
        // skip, after the view is gone.
        handler.removeCallbacks(countdown);
        super.onDestroyView();
    }
}
