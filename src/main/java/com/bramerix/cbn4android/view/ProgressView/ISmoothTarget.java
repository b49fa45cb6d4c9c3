package com.bramerix.cbn4android.view.ProgressView;

/**
 * Implemented by progress views that can jump straight to a percent or animate toward it.
 */
public interface ISmoothTarget {
    /**
     * 直接设置进度
     * @param percent 进度
     */
    void setPercent(float percent);

    /**
     * 带动画效果的设置进度
     * @param percent 进度
     */
    void setSmoothPercent(float percent);

    /**
     * 带动画效果的设置进度
     * @param percent 进度
     * @param duration 动画时长
     */
    void setSmoothPercent(float percent, long duration);

    /**
     * 获取当前进度
     * @return 进度
     */
    float getPercent();
}
