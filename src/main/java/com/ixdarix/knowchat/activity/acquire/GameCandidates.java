/*
 * Two static, mutable lists, one per gender. Both start empty and are shared across the process.
 */
package com.ixdarix.knowchat.activity.acquire;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配中轮换显示的候选头像（开始匹配时由服务端给出）
 */
class GameCandidates {
    static List<String> maleCandidates = new ArrayList<>();
    static List<String> femaleCandidates = new ArrayList<>();
}
