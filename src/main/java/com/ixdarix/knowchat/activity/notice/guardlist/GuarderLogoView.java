/*
 * Shows a single guarder image, loaded from a URL into the ImageView inflated from
 * guarder_logo_layout. The image is cropped to fill, with a default drawable shown while loading
 * or on failure.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.GlideUtils;

public class GuarderLogoView extends FrameLayout {

    private ImageView iconView;

    public GuarderLogoView(@NonNull Context context) {
        this(context, null);
    }

    public GuarderLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuarderLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.guarder_logo_layout, this, true);
        iconView =  view.findViewById(R.id.ivGuarderIcon);
    }

    public void setGuarderIconImage(String iconUrl) {
        // Any exception thrown while starting the load is printed and swallowed, so it never
        // reaches the caller; the view then keeps whatever image it had.
        try {
            // dontAnimate swaps the placeholder for the loaded image without a transition.
            GlideUtils.with(getContext())
                    .load(iconUrl)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.guarder_default)
                    .error(R.drawable.guarder_default)
                    .into(iconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
