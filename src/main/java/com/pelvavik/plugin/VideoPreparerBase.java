/*
 * Declares a single prepare step that takes a source of type T.
 */
package com.pelvavik.plugin;

/**
 * 视频准备接口
 */
public interface VideoPreparerBase<T> {
    void prepare(T source);
}
