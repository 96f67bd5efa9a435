/*
 * Collects list filter conditions and drops null or empty values, so a blank condition is never
 * sent; put returns this so calls can be chained.
 */
package com.ixdarix.knowchat.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务列表筛选条件：GENDER、CALLTYPE、PRICE_RANGE、REGION_CODE，空值不放入
 */
public class FilterParams {

    private final Map<String, String> params = new HashMap<>();

    public FilterParams put(String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Returns the live map, not a copy, so later puts still show in it.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
