/*
 * Mutable holder; Utils.isValid accepts it only when userName is not empty.
 */
package com.pelvavik.plugin;

/**
 * 微信小程序：原始ID与页面路径
 */
public class MiniProgramInfo {
    public String userName;
    public String path;
}
