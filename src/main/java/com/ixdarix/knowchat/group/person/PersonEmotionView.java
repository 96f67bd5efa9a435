/*
 * Renders one emotion story as a tag. The constructors inflate holder_person_emotion into this
 * frame and keep its views; bindStory then shows the audit icon when the story's flag is under
 * audit, picks a background from the story's list position and shows the story name. The view can
 * be bound again, since each bind resets all three views.
 */
package com.ixdarix.knowchat.group.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.common.manager.EmotionStoryManager;

import java.util.Random;

/**
 * 他人首页，情感故事View
 */
public class PersonEmotionView extends FrameLayout {

    private LinearLayout rootLayout;
    private ImageView auditIcon;
    private TextView emotionText;

    /**
     * 情感故事背景
     */
    private int[] emotionBackgrounds = new int[]{
            R.drawable.shape_emotion_pink,
            R.drawable.shape_emotion_blue,
            R.drawable.shape_emotion_brown,
            R.drawable.shape_emotion_yellow,
            R.drawable.shape_emotion_red
    };

    public PersonEmotionView(@NonNull Context context) {
        this(context, null);
    }

    public PersonEmotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so initViews runs once per instance whichever constructor
     * creates the view.
     */
    public PersonEmotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout to this frame, so the returned view is
        // the frame itself and the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_person_emotion, this);
        rootLayout = (LinearLayout) view.findViewById(R.id.holder_emotion_root);
        auditIcon = (ImageView) view.findViewById(R.id.iv_holder_audit);
        emotionText = (TextView) view.findViewById(R.id.tv_holder_emotion);
    }

    /**
     * 绑定情感故事数据
     */
    public void bindStory(int position, EmotionStoryBean story) {
        // Visibility is set in both branches so a view that is bound again never keeps the icon
        // from an earlier story.
        if (EmotionStoryManager.isAuditing(story.getStoryFlag())) {
            auditIcon.setVisibility(VISIBLE);
        } else {
            auditIcon.setVisibility(GONE);
        }
        int positionBackground;
        // Positions 0 to 4 map to fixed colors in array order. Any position past the end gets a
        // color chosen at random on each bind: for position 7, one of indices 0 to 4 is picked,
        // and the choice can differ the next time it binds.
        if (position >= emotionBackgrounds.length) {
            positionBackground = emotionBackgrounds[(new Random().nextInt(emotionBackgrounds.length))];
        } else {
            positionBackground = emotionBackgrounds[position];
        }
        rootLayout.setBackgroundResource(positionBackground);
        emotionText.setText(story.getStoryName());
    }


}
