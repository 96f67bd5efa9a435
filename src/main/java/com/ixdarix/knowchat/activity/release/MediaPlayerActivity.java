/*
 * Plays a video given by the "path" extra in a VideoView with playback controls, closing when
 * playback ends or the view is tapped.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放发布前选的本地视频（extra "path"），放完或点一下即关闭
 */
public class MediaPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // With no path there is nothing to play, so the activity closes before any view is set.
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(path));
        video.setOnCompletionListener(mp -> finish());
        video.setOnClickListener(v -> finish());
        setContentView(video);
        video.start();
    }
}
