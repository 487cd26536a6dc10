/*
 * Checks that DownloadConfirmWrapper passes confirm and cancel on to the wrapped callback and then
 * closes the dialog that its source gives. It does not close the dialog when it has no source or
 * when Config.skipConfirmDialog is set.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadConfirmWrapperTest {
    @Test
    public void forwardsThenClosesTheDialogUnlessDisabled() {
        List<String> calls = new ArrayList<>();
        DownloadConfirmCallBack gdt = new DownloadConfirmCallBack() {
            public void onConfirm() { calls.add("confirm"); }
            public void onCancel() { calls.add("cancel"); }
        };
        // The source yields a closer that records close, so each dialog close shows up in the call
        // list.
        DialogCallbackSource source = () -> () -> calls.add("close");
        new DownloadConfirmWrapper(gdt, source).onConfirm();
        new DownloadConfirmWrapper(gdt, source).onCancel();
        new DownloadConfirmWrapper(gdt).onConfirm();
        Config.skipConfirmDialog = true;
        // The finally block restores the static flag even if the call throws.
        try {
            new DownloadConfirmWrapper(gdt, source).onCancel();
        } finally {
            Config.skipConfirmDialog = false;
        }
        assertEquals(Arrays.asList("confirm", "close", "cancel", "close", "confirm", "cancel"), calls);
    }
}
