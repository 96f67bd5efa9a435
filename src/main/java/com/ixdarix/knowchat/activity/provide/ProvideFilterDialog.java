/*
 * Filter dialog for the provider list, built from dialog_provide_filter. On confirm it reads three
 * radio groups into a FilterParams under GENDER, CALLTYPE and PRICE_RANGE. It then dismisses
 * itself and passes the params to the listener, if one is set.
 */
package com.ixdarix.knowchat.activity.provide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.FilterParams;

/**
 * 服务列表筛选：性别、通话方式、价格区间，确认后回调筛选条件
 */
public class ProvideFilterDialog extends Dialog {

    public interface OnFilterConfirmListener {
        void onFilterConfirm(FilterParams params);
    }

    private OnFilterConfirmListener listener;

    public ProvideFilterDialog(Context context) {
        super(context);
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_provide_filter);
        findViewById(R.id.btn_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender maps to "Male", "Female" or "All", and call type to "PV", "PA" or "All".
                // A group with nothing checked falls to "All".
                FilterParams params = new FilterParams()
                        .put("GENDER", checked(R.id.rg_filter_gender, R.id.rb_filter_gender_male, "Male", R.id.rb_filter_gender_female, "Female", "All"))
                        .put("CALLTYPE", checked(R.id.rg_filter_call_type, R.id.rb_filter_call_video, "PV", R.id.rb_filter_call_audio, "PA", "All"))
                        .put("PRICE_RANGE", checkedPrice());
                dismiss();
                if (listener != null) {
                    listener.onFilterConfirm(params);
                }
            }
        });
    }

    /**
     * Maps a group's checked button to the first or second value, or to other for anything else.
     * With nothing checked, getCheckedRadioButtonId returns -1, which matches neither id.
     */
    private String checked(int groupId, int firstId, String first, int secondId, String second, String other) {
        int id = ((RadioGroup) findViewById(groupId)).getCheckedRadioButtonId();
        return id == firstId ? first : id == secondId ? second : other;
    }

    /** 价格区间代码："0" 不限，"1" 免费，"2" 1-30 聊币，"3" 30 聊币以上 */
    private String checkedPrice() {
        // With no selection the group returns -1, which matches no button and falls through to
        // "0", the same as the unrestricted option.
        int id = ((RadioGroup) findViewById(R.id.rg_filter_price)).getCheckedRadioButtonId();
        if (id == R.id.rb_filter_price_free) {
            return "1";
        } else if (id == R.id.rb_filter_price_low) {
            return "2";
        } else if (id == R.id.rb_filter_price_high) {
            return "3";
        }
        return "0";
    }
}
