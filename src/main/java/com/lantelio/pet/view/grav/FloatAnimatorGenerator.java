/*
 * Builds for each ball an endless animator that moves it up and down along a sine wave around the
 * y it had when the animator was made. The animator runs a float from 0 to duration over duration
 * milliseconds and restarts, and each update turns that value plus a per-ball phase offset into a
 * y position written straight into the Grav. The run length and the phase offset are fixed at
 * creation, while amplitude and the period used in the sine are read on every frame.
 */
package com.lantelio.pet.view.grav;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class FloatAnimatorGenerator implements GravAnimatorGenerator {
    /**
     * 浮动的幅度（像素）
     */
    private float amplitude = 25f;
    /**
     * 动画周期（毫秒）
     */
    private long duration = 3000;
    /**
     * 是否随机每个小球的动画起始时间
     */
    private boolean randomStart = true;

    /**
     * 设置浮动幅度
     *
     * @param amplitude 浮动幅度值
     * @return 当前动画生成器实例，支持链式调用
     */
    public FloatAnimatorGenerator setAmplitude(float amplitude) {
        // A negative amplitude is clamped to 0, which leaves the ball still.
        this.amplitude = Math.max(0, amplitude);
        return this;
    }

    /**
     * 设置动画周期
     *
     * @param duration 动画周期（毫秒），最小值为100毫秒
     * @return 当前动画生成器实例，支持链式调用
     */
    public FloatAnimatorGenerator setDuration(long duration) {
        // Anything under 100 ms is raised to 100.
        this.duration = Math.max(100, duration);
        return this;
    }

    /**
     * 设置是否随机起始时间
     *
     * @param randomStart true 表示随机起始时间，false 表示所有小球同时开始
     * @return 当前动画生成器实例，支持链式调用
     */
    public FloatAnimatorGenerator setRandomStart(boolean randomStart) {
        this.randomStart = randomStart;
        return this;
    }

    @Override
    public ValueAnimator generateGravAnimator(Grav grav, int width, int height) {
        // 记录初始Y位置作为中心位置
        final float centerY = grav.getY();
        final long duration = this.duration;

        // 随机起始时间（避免所有小球同时开始动画）
        float randomOffset = 0;
        if (randomStart) {
            // An offset in [0, duration) shifts the ball's phase by up to one whole cycle, so
            // balls do not bob in step.
            randomOffset = (float) (Math.random() * duration);
        }

        // 创建无限循环的正弦波动画
        ValueAnimator animator = ValueAnimator.ofFloat(0, duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);

        // 设置动画周期
        animator.setDuration(duration);

        // 添加随机起始偏移
        final float startOffset = randomOffset;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画进度
                float progress = (float) animation.getAnimatedValue() + startOffset;

                // 使用正弦函数计算Y轴偏移量
                // sin函数的值范围是[-1, 1]，乘以amplitude得到实际偏移量
                float offset = (float) (FloatAnimatorGenerator.this.amplitude
                        * Math.sin(2 * Math.PI * progress / FloatAnimatorGenerator.this.duration));

                // 更新小球的Y位置
                grav.setY(centerY + offset);
            }
        });

        return animator;
    }
}
