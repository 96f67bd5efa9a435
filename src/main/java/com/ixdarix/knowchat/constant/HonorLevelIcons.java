/*
 * Maps honor level codes "1" to "3" to drawable IDs, filled once in a static block. ICONS and
 * LEVEL_ICONS are the same mutable map object, and any other code returns null from get.
 */
package com.ixdarix.knowchat.constant;

import com.ixdarix.knowchat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 荣誉等级对应的图标
 */
public class HonorLevelIcons {

    public static final Map<String, Integer> ROLE_LEVEL_ICONS = new HashMap<>();
    /** 同 ROLE_LEVEL_ICONS */
    public static final Map<String, Integer> ICONS = ROLE_LEVEL_ICONS;

    static {
        ROLE_LEVEL_ICONS.put("1", R.drawable.ic_honor_level_1);
        ROLE_LEVEL_ICONS.put("2", R.drawable.ic_honor_level_2);
        ROLE_LEVEL_ICONS.put("3", R.drawable.ic_honor_level_3);
    }

    /** 榜单等级勋章（等级编码对应的图标），与角色等级同一套图标 */
    public static final Map<String, Integer> LEVEL_ICONS = ROLE_LEVEL_ICONS;
}
