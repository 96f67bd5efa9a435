package com.ixdarix.knowchat.event;

/**
 * 网络类型变化
 */
public class NetworkChangeEvent {
}
