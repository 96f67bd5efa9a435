/*
 * Binds one contact row, with listType deciding which parts appear: the remark icon only for VIP
 * viewers on type 1, and the action label's text per type, with 4 being the blacklist. The display
 * name comes from the local remark-name store first and falls back to the server nickname. Badges,
 * level medal, gender, age and city are set from the ContactPerson fields. Clicks on the remark
 * icon and the action button are registered as child clicks.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.HonorLevelIcons;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.GlideUtils;
import com.ixdarix.knowchat.utils.StringUtils;

public class BaseContactsAdapter extends BaseQuickAdapter {

    /**
     * 列表类型，4：黑名单
     */
    private int listType;
    /**
     * Fetched again on every bind and only read through getRemarkName.
     */
    private RemarkNameDao remarkNameCache;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindContact(helper, (ContactPerson) item);
    }

    @Override
    public ContactPerson getItem(int position) {
        // Narrows the item type so callers get a ContactPerson without casting.
        return (ContactPerson) super.getItem(position);
    }

    public BaseContactsAdapter(int type) {
        super(R.layout.holer_base_contacts_item);
        this.listType = type;
    }

    protected void bindContact(BaseViewHolder helper, ContactPerson item) {
        remarkNameCache = RemarkNameDao.getInstance(mContext);

        //备注
        ImageView remarkName = helper.getView(R.id.iv_remark_name);
        // The remark icon is shown only when the viewer is VIP and the list type is 1; every other
        // combination hides it.
        if (UserManager.isVip()) {
            if (listType == 1) {
                remarkName.setVisibility(View.VISIBLE);
            } else {
                remarkName.setVisibility(View.GONE);
            }
        } else {
            remarkName.setVisibility(View.GONE);
        }
        // The click is registered even when the icon is hidden.
        helper.addOnClickListener(R.id.iv_remark_name);
        //头像
        ImageView ivIcon = helper.getView(R.id.iv_contacts_icon);
        GlideUtils.with(mContext).load(item.avatarUrl)
                .placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head)
                .circleCrop().into(ivIcon);
        //昵称
        String name = remarkNameCache.getRemarkName(item.memberId);
        // A non-empty, locally saved remark name wins over the server nickname.
        if (StringUtils.isEmpty(name)) {
            helper.setText(R.id.tv_contacts_nickname, item.nickName);
        } else {
            helper.setText(R.id.tv_contacts_nickname, name);
        }
        //VIP
        ImageView vip = helper.getView(R.id.iv_contacts_VIP);
        ImageView is_S_Vip = helper.getView(R.id.iv_is_s_vip);
        // The S-VIP flag takes priority: with sVipFlag 1 and vipFlag "Yes", only the S-VIP badge
        // shows. The plain VIP badge needs sVipFlag other than 1 and vipFlag exactly "Yes".
        if (item.sVipFlag == 1) {
            is_S_Vip.setVisibility(View.VISIBLE);
            vip.setVisibility(View.GONE);
        } else {
            is_S_Vip.setVisibility(View.GONE);
            if ("Yes".equals(item.vipFlag)) {
                vip.setVisibility(View.VISIBLE);
            } else {
                vip.setVisibility(View.GONE);
            }
        }
        //等级勋章
        ImageView level = helper.getView(R.id.iv_contacts_grades);
        //榜单类型
        if (StringUtils.isEqual(item.gradeType, "2001") ||
                StringUtils.isEqual(item.gradeType, "2002")) {
            // The medal appears only for grade types 2001 or 2002 whose gradeCode has an entry in
            // LEVEL_ICONS; a missing entry hides it.
            if (HonorLevelIcons.LEVEL_ICONS.get(item.gradeCode) != null) {
                level.setVisibility(View.VISIBLE);
                //勋章信息
                level.setImageResource(HonorLevelIcons.LEVEL_ICONS.get(item.gradeCode));
            } else {
                level.setVisibility(View.GONE);
            }
        } else {
            level.setVisibility(View.GONE);
        }
        //性别年龄
        TextView gender = helper.getView(R.id.tv_contacts_age);
        // Only the exact value "Male" gets the male styling; any other value, null included, falls
        // back to the female background and icon.
        if ("Male".equals(item.gender)) {
            gender.setBackgroundResource(R.drawable.shape_gender_m);
            gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_man, 0, 0, 0);
        } else {
            gender.setBackgroundResource(R.drawable.shape_gender_f);
            gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_woman, 0, 0, 0);
        }
        gender.setText(item.age);

        //城市
        TextView city = helper.getView(R.id.tv_contacts_city);
        String cityName = CityUtils.getCityName(item.cityCode);
        // The city line is hidden when the code maps to no name.
        if (StringUtils.isNotEmpty(cityName)) {
            city.setVisibility(View.VISIBLE);
            city.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_location, 0, 0, 0);
            city.setText(cityName);
        } else {
            city.setVisibility(View.GONE);
        }
        //操作按钮：关注状态/移出黑名单
        TextView tvAction = helper.getView(R.id.tv_contacts_action);
        // Types 1 and 3 always read as followed, and type 4 as remove from blacklist. Type 2
        // follows the relation, and a relation outside the four listed values leaves the label as
        // it was.
        if (listType == 3 || listType == 1) {
            tvAction.setText(R.string.kc_have_attention);
        } else if (listType == 2) {
            if ("Friend".equals(item.relation) || "Attention".equals(item.relation)) {
                tvAction.setText(R.string.kc_have_attention);
            } else if ("Fans".equals(item.relation) || "Strager".equals(item.relation)) {
                tvAction.setText(R.string.kc_add_attention);
            }
        } else if (listType == 4) {
            tvAction.setText(R.string.kc_remove_blacklist);
        }
        helper.addOnClickListener(R.id.tv_contacts_action);
    }
}
