package com.altelin.jh.bridge.entity;

/**
 * 渠道实名认证结果，桥梁层原样转交给游戏
 */
public class BridgeRealNameInfo {
}
