package com.pelvavik.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 生命周期探测View。通过附着/分离窗口事件触发注册的生命周期监听。
 */
public class LifecycleProbeView extends View {
    /**
     * 生命周期状态常量
     */
    private static final int STATE_ATTACHED = 1;

    /**
     * Zero is the third state: never attached since construction.
     */
    private static final int STATE_DETACHED = -1;

    /**
     * 生命周期监听器
     */
    public ViewLifeCycleListener listener;

    /**
     * 当前生命周期状态
     */
    public int lifeCycleState;

    public LifecycleProbeView(Context context) {
        super(context);
        // A 0x0 size so the probe takes no room in the ad container.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        lifeCycleState = 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The state is set before the listener check, so a listener set later can still replay the
        // attach.
        lifeCycleState = STATE_ATTACHED;
        if (null != listener) {
            // The listener must be a NativeAdLoader.NativeAdImpl, or this cast throws
            // ClassCastException.
            NativeAdLoader.NativeAdImpl impl = (NativeAdLoader.NativeAdImpl) listener;
            // Posted, so the task runs on the view's queue after the current attach pass, not
            // inside it.
            post(new LifecycleTask(impl, this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCycleState = STATE_DETACHED;
        if (null != listener) {
            NativeAdLoader.NativeAdImpl impl = (NativeAdLoader.NativeAdImpl) listener;
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 设置生命周期监听器
     */
    public void setViewLifeCycleListener(ViewLifeCycleListener lifeCycleListener) {
        this.listener = lifeCycleListener;
        if (lifeCycleState == STATE_ATTACHED) {
            if (listener != null) {
                NativeAdLoader.NativeAdImpl impl = (NativeAdLoader.NativeAdImpl) listener;
                post(new LifecycleTask(impl, this));
            }
        } else if (lifeCycleState == STATE_DETACHED) {
            if (listener != null) {
                NativeAdLoader.NativeAdImpl impl = (NativeAdLoader.NativeAdImpl) listener;
            }
        }
    }
}
