/*
 * Mutable region node: a province keeps its cities in the cities list, which starts empty, and
 * toString shows the name.
 */
package com.ixdarix.knowchat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区：省份带下属城市；代码 8 位，省份以 "0000" 结尾
 */
public class CityEntity {

    public String code;
    public String name;
    public List<CityEntity> cities = new ArrayList<>();

    public CityEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
