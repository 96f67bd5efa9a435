/*
 * Declares only a callback interface whose implementers receive the chosen city name.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/**
 * 选城市的回调约定：选定的城市名交给实现者
 */
public class CityPicker {

    public interface CityListener {
        void getCity(String city);
    }
}
