/*
 * Creates one Grav ball per given point, with a radius, alpha and color taken from the generator's
 * settings, for the particle view to place and animate. The setters return the generator itself so
 * settings can be chained, and generate reads the current settings on each call, so a change
 * affects only balls made afterwards.
 */
package com.lantelio.pet.view.grav;

import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

public class DefaultGravGenerator implements GravGenerator {
    /**
     * One Random serves every generate call, so each ball gets its own size and alpha.
     */
    private final Random random = new Random();
    // 小球半径范围
    private float baseRadius = 24f;
    /**
     * Full width of the radius spread, centred on baseRadius; with the defaults 24 and 16 a random
     * radius falls in [16, 40).
     */
    private float radiusRange = 16f;
    private boolean randomizeSize = true;
    //透明度随机
    private boolean randomizeAlpha = true;
    // 基础颜色
    private int color = 0xFF33B5E5;

    public DefaultGravGenerator() {
    }

    /**
     * 设置小球基础半径
     *
     * @param radius 基础半径值
     * @return 当前生成器实例，支持链式调用
     */
    public DefaultGravGenerator setBaseRadius(float radius) {
        this.baseRadius = radius;
        return this;
    }

    /**
     * 设置小球半径变化范围
     *
     * @param range 半径变化范围值
     * @return 当前生成器实例，支持链式调用
     */
    public DefaultGravGenerator setRadiusRange(float range) {
        this.radiusRange = range;
        return this;
    }

    /**
     * 设置是否随机小球大小
     *
     * @param randomize true 表示随机大小，false 表示固定大小
     * @return 当前生成器实例，支持链式调用
     */
    public DefaultGravGenerator setRandomizeSize(boolean randomize) {
        this.randomizeSize = randomize;
        return this;
    }

    /**
     * 设置是否随机 alpha（透明度）
     *
     * @param randomize true 表示随机透明度，false 表示完全不透明
     * @return 当前生成器实例，支持链式调用
     */
    public DefaultGravGenerator setRandomizeAlpha(boolean randomize) {
        this.randomizeAlpha = randomize;
        return this;
    }

    /**
     * 设置小球颜色
     *
     * @param color 颜色值（ARGB）
     * @return 当前生成器实例，支持链式调用
     */
    public DefaultGravGenerator setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public Grav generate(PointF point, Paint paint) {
        // With size randomization off the radius is exactly baseRadius, and the floor of 8 below
        // does not apply.
        float radius = baseRadius;
        if (randomizeSize) {
            float minRadius = 8f;
            // The floor matters for small bases: base 10 with range 16 gives 2 plus [0, 16), so
            // any draw below 8 becomes 8.
            radius = Math.max(minRadius, baseRadius - radiusRange / 2 + random.nextFloat() * radiusRange);
        }

        Grav grav = new Grav(point.x, point.y);
        grav.setRadius(radius);
        // Random alpha is 10 plus nextInt(75), i.e. 10 to 84 inclusive, so randomized balls are
        // always well below full opacity; otherwise alpha is 255.
        grav.setAlpha(randomizeAlpha ? (10 + random.nextInt(75)) : 255);
        grav.setColor(color);
        return grav;
    }
}
