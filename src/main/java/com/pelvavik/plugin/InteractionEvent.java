/*
 * A host listener that hears when a dialog is shown, and that can be released through HostBridge.
 */
package com.pelvavik.plugin;

/**
 * 宿主的交互监听
 */
public interface InteractionEvent extends HostBridge {
    void onDialogShow();
}
