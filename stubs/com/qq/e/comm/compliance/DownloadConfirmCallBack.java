/* Stand-in for the GDT SDK's download confirmation callback, which no registry we reach serves. */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
