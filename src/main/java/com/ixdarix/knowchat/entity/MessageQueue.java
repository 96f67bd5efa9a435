package com.ixdarix.knowchat.entity;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 待处理的消息队列（推送线程放入，消息服务线程取出）
 */
public class MessageQueue<T> extends ConcurrentLinkedQueue<T> {
}
