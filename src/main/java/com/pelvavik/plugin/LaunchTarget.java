/*
 * Mutable fields with no checks, so any of them may be left null or zero.
 */
package com.pelvavik.plugin;

/**
 * 唤起目标：deep link 地址，以及打不开时使用的类型与路径
 */
public class LaunchTarget {
    public String url;
    public int kind;
    public String path;
}
