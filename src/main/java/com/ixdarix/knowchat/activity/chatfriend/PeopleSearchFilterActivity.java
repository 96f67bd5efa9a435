/*
 * Builds a people-search query from a nickname, gender and provide-chat radio groups, a
 * province/city picker and an age-range picker, then opens ChatFriendListActivity with
 * PEOPLE_SEARCH and the choices as extras. Each picker is a bottom sheet shown over the
 * wheel_layer overlay, and the overlay's tag records which sheet is open, so hideLayout and
 * onBackPressed know what to close. Wheel positions are saved into the *CurrentItem fields only on
 * confirm, and showLayout restores the wheels from those fields, so scrolling and then cancelling
 * is discarded. Turning the province wheel calls onChanged and then updateCities, which refills
 * the city wheel for the new province.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.AgeWheelAdapter;
import com.ixdarix.knowchat.adapter.CityWheelAdapter;
import com.ixdarix.knowchat.adapter.ProvinceWheelAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.City;
import com.ixdarix.knowchat.entity.Option;
import com.ixdarix.knowchat.entity.Province;
import com.ixdarix.knowchat.listener.WheelChangeListener;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.view.WheelView;
import com.ixdarix.knowchat.view.WheelView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人过滤器
 */
public class PeopleSearchFilterActivity extends BaseActivity 
        implements WheelChangeListener {
    private ImageView back_iv;
    private TextView query_tv;
    private EditText input_et;
    ImageView clear_input_iv;
    
    private RadioGroup gender_gp;
    private RadioButton gender_all;
    private RadioGroup providechat_yesno_gp;
    private RadioButton providechat_yesno_all;
    
    /**
     * Its tag holds the sheet most recently passed to showLayout.
     */
    FrameLayout wheel_layer;  
    private LinearLayout city_ll;
    private TextView city_txt_tv;
    private LinearLayout city_choose_ll;
    private TextView city_cancel_tv;
    private TextView city_confirm_tv;
    private WheelView2 province_wv;
    private WheelView2 city_wv;

    private LinearLayout age_ll;
    private TextView age_txt_tv;
    private LinearLayout age_choose_ll;
    private TextView age_cancel_tv;
    private TextView age_confirm_tv;
    private WheelView2 age_wv;
    
    private List<Province> proList;
    private List<City> cityList = new ArrayList<City>();

    /**
     * Committed wheel indexes: they change only on confirm and are restored each time a sheet
     * opens.
     */
    private int provinceCurrentItem = 0;
    private int cityCurrentItem = 0;
    /**
     * Sent as the regionType extra: "City", "Province", or empty when no region is chosen.
     */
    private String regionType = "";

    /**
     * Built on first use by initAgeList.
     */
    private List<Option> ageList = null;
    private int ageCurrentItem = 0;

    /** 上下文 */
    private Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peoplesearch_filter);
        context = this;
        
        initView();
    }
    
    /** 初始化找人过滤页面 */
    private void initView() {
        back_iv = (ImageView) findViewById(R.id.ps_filter_back);
        query_tv = (TextView) findViewById(R.id.ps_filter_query);
        input_et = (EditText) findViewById(R.id.ps_filter_input);
        clear_input_iv = (ImageView) findViewById(R.id.ps_filter_clear_input);
        
        // 性别
        gender_gp = (RadioGroup) findViewById(R.id.ps_filter_gender);
        gender_all = (RadioButton) findViewById(R.id.ps_filter_gender_all);
        // Both radio groups start on their "all" button, so a query sent without touching them
        // carries that button's tag.
        gender_gp.check(gender_all.getId());
        
        // 是否提供聊天筛选
        providechat_yesno_gp = (RadioGroup) findViewById(R.id.ps_filter_providechat_yesno);
        providechat_yesno_all = (RadioButton) findViewById(R.id.ps_filter_providechat_yesno_all);
        providechat_yesno_gp.check(providechat_yesno_all.getId());
        
        // 选择条动画层
        wheel_layer = (FrameLayout) findViewById(R.id.ps_filter_wheel_layer);
        // 城市
        city_ll = (LinearLayout) findViewById(R.id.ps_filter_city);
        city_txt_tv = (TextView) findViewById(R.id.ps_filter_city_txt);
        city_choose_ll = (LinearLayout) findViewById(R.id.ps_filter_city_choose_layout);
        city_cancel_tv = (TextView) findViewById(R.id.ps_filter_city_cancel);
        city_confirm_tv = (TextView) findViewById(R.id.ps_filter_city_confirm);
        province_wv = (WheelView2) findViewById(R.id.ps_filter_province_wheel);
        city_wv = (WheelView2) findViewById(R.id.ps_filter_city_wheel);
        
        // 初始化城市滚轮控件
        initCityWheel();
        // 年龄
        age_ll = (LinearLayout) findViewById(R.id.ps_filter_age);
        age_txt_tv = (TextView) findViewById(R.id.ps_filter_age_txt);
        age_choose_ll = (LinearLayout) findViewById(R.id.ps_filter_age_choose_layout);
        age_cancel_tv = (TextView) findViewById(R.id.ps_filter_age_cancel);
        age_confirm_tv = (TextView) findViewById(R.id.ps_filter_age_confirm);
        age_wv = (WheelView2) findViewById(R.id.ps_filter_age_wheel);

        // 初始化年龄段滚轮控件
        initAgeWheel();

        // 设置事件监听
        setEventListener();
    }
    
    /** 初始化城市滚轮控件 */
    private void initCityWheel() {
        // When the list is null or empty, neither the province wheel nor the city wheel gets an
        // adapter.
        proList = ((MyApplication) getApplication()).getProvinceList();
        if (proList != null && proList.size() > 0) {
            province_wv.setViewAdapter(new ProvinceWheelAdapter(this, proList));
            province_wv.setCurrentItem(0);
            province_wv.setVisibleItems(7);
            // Fills the city wheel to match province 0 before any listener is attached.
            updateCities();
        }
    }
    
    /** 初始化年龄段滚轮控件 */
    private void initAgeWheel() {
        // The age list is built only once, on first use.
        if (ageList == null) {
            initAgeList();
        }
        age_wv.setViewAdapter(new AgeWheelAdapter(this, ageList));
        age_wv.setVisibleItems(7);
    }
    
    /** 设置事件监听 */
    private void setEventListener() {
        back_iv.setOnClickListener(this);
        query_tv.setOnClickListener(this);
        clear_input_iv.setOnClickListener(this);
        input_et.addTextChangedListener(new FilterInputWatcher(this));
        wheel_layer.setOnClickListener(this);
        city_ll.setOnClickListener(this);
        city_cancel_tv.setOnClickListener(this);
        city_confirm_tv.setOnClickListener(this);
        // Only the province wheel has a change listener; moving the city wheel triggers nothing
        // until confirm.
        province_wv.addChangedListener(this);
        age_ll.setOnClickListener(this);
        age_cancel_tv.setOnClickListener(this);
        age_confirm_tv.setOnClickListener(this);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this)); // 页面统计
        MobclickAgent.onResume(this); // 友盟统计
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this)); // 页面统计
        MobclickAgent.onPause(this); // 友盟统计
    }
    
    @Override
    public void onClick(View v) {
        // 返回
        if (back_iv == v) {
            onBackPressed();
        } 
        // 查询
        else if (query_tv == v) {
            showPeopleSearchList();
        } else if (clear_input_iv == v) {
            input_et.setText("");
        }
        // 城市
        else if (city_ll == v) {
            showLayout(city_choose_ll);
        } else if (city_cancel_tv == v) {
            hideLayout();
        } else if (city_confirm_tv == v) {
            // The wheel positions are saved before the labels are rebuilt; updateCityTxt reads the
            // wheels directly, not these fields.
            provinceCurrentItem = province_wv.getCurrentItem();
            cityCurrentItem = city_wv.getCurrentItem();
            hideLayout();
            updateCityTxt();
        }
        // 年龄
        else if (age_ll == v) {
            showLayout(age_choose_ll);
        } else if (age_cancel_tv == v) {
            hideLayout();
        } else if (age_confirm_tv == v) {
            // Same commit-then-label order as the city confirm.
            ageCurrentItem = age_wv.getCurrentItem();
            hideLayout();
            updateAgeTxt();
        }
        // 动画层
        else if (wheel_layer == v) {
            hideLayout();
        }
    }
    
    /**
     * 显示选择条
     */
    private void showLayout(LinearLayout layout) {
        // The tag is set even when the sheet is already visible, so a later hide always closes the
        // sheet named most recently.
        wheel_layer.setTag(layout);
        // An already-visible sheet is not reset or animated again.
        if (layout.getVisibility() == View.GONE) {
            if (layout == city_choose_ll) {
                // The wheels jump back to the last confirmed indexes, which discards any scrolling
                // left over from a cancel.
                province_wv.setCurrentItem(provinceCurrentItem);
                city_wv.setCurrentItem(cityCurrentItem);
            } else if (layout == age_choose_ll) {
                age_wv.setCurrentItem(ageCurrentItem);
            }
            wheel_layer.setVisibility(View.VISIBLE);
            wheel_layer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fade_in));
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_in_from_bottom));
        }
    }
    
    /**
     * 隐藏选择条
     */
    private void hideLayout() {
        LinearLayout layout = (LinearLayout) wheel_layer.getTag();
        // Does nothing when the sheet's tag is "started" or when the overlay or the sheet is
        // already hidden. Otherwise the sheet slides out with a WheelAnimationListener attached
        // while the overlay fades; this method changes no visibility itself.
        if (!"started".equals(layout.getTag()) && wheel_layer.getVisibility() == View.VISIBLE && layout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_out_to_bottom);
            animation.setAnimationListener(new WheelAnimationListener(this, layout));
            layout.startAnimation(animation);
            wheel_layer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fade_out));
        }
    }
    
    /**
     * 显示找人列表页
     */
    private void showPeopleSearchList() {
        // Extras come from the widgets' current state: the trimmed nickname, regionType, and the
        // region key and age value held as tags on the two label views.
        Intent intent = new Intent(context, ChatFriendListActivity.class);
        intent.putExtra("ChatFriendType", AttentionRelation.PEOPLE_SEARCH);
        Bundle bundle = new Bundle();
        bundle.putString("nickname", input_et.getText().toString().trim());
        bundle.putString("regionType", regionType);
        bundle.putString("regionName", city_txt_tv.getTag().toString());
        // getCheckedRadioButtonId returns -1 when no button is checked; no view is then found, and
        // gender is sent as an empty string.
        RadioButton genderRB = (RadioButton) findViewById(gender_gp.getCheckedRadioButtonId());
        if (genderRB != null) {
            bundle.putString("gender", genderRB.getTag().toString());
        } else {
            bundle.putString("gender", "");
        }
        bundle.putString("ages", age_txt_tv.getTag().toString());
        RadioButton provideChatRB = (RadioButton) findViewById(providechat_yesno_gp.getCheckedRadioButtonId());
        if (provideChatRB != null) {
            bundle.putString("provideChatYesNo", provideChatRB.getTag().toString());
        } else {
            bundle.putString("provideChatYesNo", "");
        }
        intent.putExtras(bundle);
        // PEOPLE_SEARCH is both the list type extra and the request code.
        startActivityForResult(intent, AttentionRelation.PEOPLE_SEARCH);
    }
    
    /**
     * 更新城市显示
     */
    private void updateCityTxt() {
        // Index 0 on a wheel means no choice there. For example, province 3 with city 0 shows
        // province 3's name, tags its key and sets "Province"; province 3 with city 2 uses that
        // city's key and sets "City"; province 0 shows "all" with an empty tag.
        int proCur = province_wv.getCurrentItem();
        if (proCur > 0) {
            Province p = proList.get(proCur);
            int cityCur = city_wv.getCurrentItem();
            if (cityCur > 0) {
                // Reads the province's own city list, which is the list the city wheel shows
                // whenever that list has more than one entry.
                City c = p.getCities().get(cityCur);
                city_txt_tv.setText(c.getName());
                city_txt_tv.setTag(c.getKey());
                regionType = "City";
            } else {
                city_txt_tv.setText(p.getName());
                city_txt_tv.setTag(p.getKey());
                regionType = "Province";
            }
        } else {
            city_txt_tv.setText(R.string.all);
            city_txt_tv.setTag("");
            regionType = "";
        }
    }
    
    /**
     * 更新年龄段显示
     */
    private void updateAgeTxt() {
        int ageCur = age_wv.getCurrentItem();
        // Index 0 is the "All" option, whose value is empty, so the ages extra is then empty.
        if (ageCur >= 0) {
            Option option = ageList.get(ageCur);
            age_txt_tv.setText(option.text);
            age_txt_tv.setTag(option.value);
        }
    }
    
    @Override
    public void onBackPressed() {
        // While the overlay is visible, back closes the open sheet instead of leaving, unless that
        // sheet's tag is "started".
        if (wheel_layer.getVisibility() == View.VISIBLE) {
            LinearLayout layout = (LinearLayout) wheel_layer.getTag();
            if ("started".equals(layout.getTag())) {
                super.onBackPressed();
            } else {
                hideLayout();
            }
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only province changes matter, because the city list depends on the province.
        if (wheel == province_wv) {
            updateCities();
        }
    }
    
    /**
    * Updates the city wheel
    */
    private void updateCities() {
        // Province 0, or a province with at most one city, gets a single blank City so the wheel
        // is never empty and updateCityTxt falls back to the province. For example, a province
        // with five cities loads all five, and the city wheel is reset to index 0.
        int pCurrent = province_wv.getCurrentItem();
        cityList.clear();
        if (pCurrent > 0) {
            List<City> list = proList.get(pCurrent).getCities();
            if (list != null && list.size() > 1) {
                cityList.addAll(list);
            } else {
                cityList.add(new City());
            }
        } else {
            cityList.add(new City());
        }
        city_wv.setViewAdapter(new CityWheelAdapter(this, cityList));
        city_wv.setCurrentItem(0);
        city_wv.setVisibleItems(7);
    }
    
    /** 初始化年龄段列表 */
    private void initAgeList() {
        // Seven options; the first shows "All" and has an empty value, while each of the others
        // uses its range text as both label and value.
        ageList = new ArrayList<Option>();
        ageList.add(new Option("All", ""));
        ageList.add(new Option("00-20", "00-20"));
        ageList.add(new Option("21-25", "21-25"));
        ageList.add(new Option("26-30", "26-30"));
        ageList.add(new Option("31-40", "31-40"));
        ageList.add(new Option("41-50", "41-50"));
        ageList.add(new Option("50-99", "50-99"));
    }
    
}
