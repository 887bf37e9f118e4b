/*
 * Draws a field of animated microbe icons as a transparent background, one icon per ball position.
 * Once the view has a size, resetParticles asks the point generator for particleCount points,
 * turns each into a Grav and gives each Grav its animators, which then move the Grav's y on their
 * own. start runs those animators plus a RefreshRunnable that invalidates the view every 16 ms,
 * and onDraw draws a cached icon at each Grav's current position from the blue or gray set chosen
 * by changeColor. stop discards animators and balls, so start only works again after a fresh
 * resetParticles.
 */
package com.lantelio.pet.view.grav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hagen.Catit.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微生物背景
 *
 */
public class NewGravView extends View {
    private static final String TAG = "NewGravView";
    // 配置组件
    private GravGenerator gravGenerator;
    private PointGenerator pointGenerator;

    // 绘制资源
    private final Paint mPaint;
    private final Runnable refreshRunnable;
    private List<Grav> gravList;

    // 动画控制
    private List<ValueAnimator> animators;
    /**
     * Each generator here makes up to one animator per ball; init adds a single
     * FloatAnimatorGenerator.
     */
    private final List<GravAnimatorGenerator> animatorGenerators;
    /**
     * True between start and stop; RefreshRunnable stops reposting as soon as it turns false.
     */
    private boolean isStarted;
    private boolean isInitialized;

    // 属性变量
    private int particleCount;
    //蓝色微生物图标
    private int[] bgBlueArray = {
            R.mipmap.bacterial_00,
            R.mipmap.bacterial_01,
            R.mipmap.bacterial_02,
            R.mipmap.bacterial_03,
            R.mipmap.bacterial_04,
            R.mipmap.bacterial_05,
            R.mipmap.bacterial_06,
            R.mipmap.bacterial_07,
            R.mipmap.bacterial_08,
    };

    //灰色微生物图标
    private int[] bgGrayArray = {
            R.mipmap.bacterial_li_00,
            R.mipmap.bacterial_li_01,
            R.mipmap.bacterial_li_02,
            R.mipmap.bacterial_li_03,
            R.mipmap.bacterial_li_04,
            R.mipmap.bacterial_li_05,
            R.mipmap.bacterial_li_06,
            R.mipmap.bacterial_li_07,
            R.mipmap.bacterial_li_08,
    };
    //当前微生物状态
    private boolean mIsBlue = true;
    //缓存每个彩色微生物图标
    private final Map<Integer, Bitmap> bitmapCache;

    /**
     * Each constructor creates the cache, paint, runnable and generator list before init, because
     * init clears the cache and adds to the list.
     */
    public NewGravView(Context context) {
        super(context);
        this.particleCount = 50;
        this.bitmapCache = new HashMap<>();
        this.mPaint = new Paint(Paint.DITHER_FLAG);
        this.refreshRunnable = new RefreshRunnable(this);
        this.animatorGenerators = new ArrayList<>();
        this.isStarted = false;
        this.isInitialized = false;
        init(null);
    }

    public NewGravView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.particleCount = 50;
        this.bitmapCache = new HashMap<>();
        this.mPaint = new Paint(Paint.DITHER_FLAG);
        this.refreshRunnable = new RefreshRunnable(this);
        this.animatorGenerators = new ArrayList<>();
        this.isStarted = false;
        this.isInitialized = false;
        init(attrs);
    }

    public NewGravView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.particleCount = 50;
        this.bitmapCache = new HashMap<>();
        this.mPaint = new Paint(Paint.DITHER_FLAG);
        this.refreshRunnable = new RefreshRunnable(this);
        this.animatorGenerators = new ArrayList<>();
        this.isStarted = false;
        this.isInitialized = false;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // 防止重复初始化
        if (isInitialized) {
            return;
        }

        isInitialized = true;
        // Renders the view on a hardware layer, and the background below is fully transparent so
        // whatever lies behind the view shows through.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(0x00000000);
        mPaint.setAntiAlias(true); // 抗锯齿
        mPaint.setDither(true); // 图像抖动处理
        mPaint.setFilterBitmap(true); // 图像拉伸处理
        mPaint.setAlpha(255);
        // 清空旧缓存
        bitmapCache.clear();
        // 解析 XML 属性（如果有）
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.lantelio.pet.R.styleable.GravView);
            // Reads the styleable value at index 4, falling back to 50, and recycle hands the
            // TypedArray back.
            particleCount = typedArray.getInt(4, 50);
            typedArray.recycle();
        }
        pointGenerator = new RandomPointGenerator();
        gravGenerator = new DefaultGravGenerator();
        animatorGenerators.add(new FloatAnimatorGenerator());
    }

    // ==================== 生命周期 ====================

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Zero sizes are skipped. wasStarted is saved first because resetParticles calls stop,
        // which clears isStarted; a running view that is resized restarts with new balls, while a
        // stopped one stays stopped.
        if (w > 0 && h > 0) {
            boolean wasStarted = isStarted;
            resetParticles(w, h);
            if (wasStarted) {
                start();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first layout pass with a nonzero size this rebuilds and starts; the listener then
        // removes itself, so it fires once per attach. Since detaching calls stop, each reattach
        // adds a new listener and restarts the animation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (NewGravView.this.getWidth() > 0 && NewGravView.this.getHeight() > 0) {
                    resetParticles(NewGravView.this.getWidth(), NewGravView.this.getHeight());
                    NewGravView.this.start();
                }
                // 移除监听器避免重复触发
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void resetParticles(int w, int h) {
        if (pointGenerator == null || gravGenerator == null) return;

        // Stopping first cancels the old animators so they no longer write into the discarded Grav
        // objects.
        stop();
        List<PointF> points = pointGenerator.generatePoints(particleCount, w, h);
        gravList = new ArrayList<>(points.size());
        animators = new ArrayList<>();

        for (PointF point : points) {
            Grav grav = gravGenerator.generate(point, new Paint());
            gravList.add(grav);

            //小球动画
            for (GravAnimatorGenerator generator : animatorGenerators) {
                ValueAnimator animator = generator.generateGravAnimator(grav, w, h);
                if (animator != null) {
                    animators.add(animator);
                }
            }
        }
        // 预加载当前颜色的Bitmap
        preloadBitmaps();
    }

    /**
     * 预加载Bitmap到缓存中
     */
    private void preloadBitmaps() {
        // Only the current color's icons are loaded; the other set loads when changeColor switches
        // to it.
        int[] bitmapArray = mIsBlue ? bgBlueArray : bgGrayArray;
        Resources resources = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // inScaled false keeps the decoded bitmap at the resource's pixel size without density
        // scaling.
        options.inScaled = false;
        options.inDither = true;
        // 安全加载每个bitmap
        for ( final int  resId : bitmapArray) {
            // Ids already cached are skipped, so switching back to a color decodes nothing again.
            if (!bitmapCache.containsKey(resId)) {
                // The stream is closed by try-with-resources; a failed decode is only logged, and
                // that icon's balls are then skipped in onDraw.
                try (final InputStream inputStream = resources.openRawResource(resId)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    if (bitmap != null) {
                        // 记录 Bitmap 加载信息
                        Log.d(TAG, "Loaded bitmap: " + resId +
                                " | Size: " + bitmap.getWidth() + "x" + bitmap.getHeight()+
                                " | HasAlpha: " + bitmap.hasAlpha());
                        bitmapCache.put(resId, bitmap);
                    }else {
                        Log.e(TAG, "Failed to decode bitmap: " + resId);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception decoding bitmap: " + resId, e);
                }
            }
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        // Returns early while running or while animators is null, which is the case before the
        // first reset and after any stop, until resetParticles builds new ones.
        if (isStarted || animators == null) {
            return;
        }
        isStarted = true;

        // 启动小球动画
        for (ValueAnimator animator : animators) {
            if (!animator.isStarted() && !animator.isRunning()) {
                animator.start();
            }
        }

        // 启动刷新循环
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    /**
     * 停止动画
     */
    public void stop() {
        // After this gravList is null, so onDraw draws nothing until the next reset.
        isStarted = false;
        removeCallbacks(refreshRunnable);

        // 停止所有小球动画
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
            animators.clear();
        }
        animators = null;
        gravList = null;
    }

    /**
     * 改变微生物颜色
     *
     * @param isNormal 是否使用正常颜色，true 使用蓝色，false 使用灰色
     */
    public void changeColor(boolean isNormal) {
        // Asking for the color already shown does no work.
        if (mIsBlue == isNormal) {
            return;
        }
        this.mIsBlue = isNormal;
        // 预加载新颜色的Bitmap
        preloadBitmaps();
        invalidate();
    }

    // ==================== 绘制逻辑 ====================

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gravList == null || gravList.isEmpty()) {
            return;
        }
        int[] bitmapArray = mIsBlue ? bgBlueArray : bgGrayArray;
        // 绘制每个小球
        for (int i = 0; i < gravList.size(); i++) {
            Grav grav = gravList.get(i);
            // Icons are assigned by position modulo the array length: with 50 balls and 9 icons,
            // ball 10 gets index 1 and ball 17 gets index 8.
            int index = i % bitmapArray.length;
            int resId = bitmapArray[index];

            Bitmap bitmap = bitmapCache.get(resId);
            // A ball whose icon failed to load is skipped entirely, including its own grav.draw
            // call.
            if (bitmap != null) {
                // The bitmap's top-left corner is placed at the Grav's current position.
                canvas.drawBitmap(bitmap, grav.getX(), grav.getY(), mPaint);
                grav.draw(canvas);
            }
        }
    }
    // ==================== 资源管理 ====================

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super ends the animators and the refresh loop once the view leaves its
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Recycles every cached bitmap when the view is finalized, then defers to
            // super.finalize in any case.
            recycleBitmaps();
        } finally {
            super.finalize();
        }
    }

    /**
     * 回收所有缓存的 Bitmap
     */
    private void recycleBitmaps() {
        for (Bitmap bitmap : bitmapCache.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    /**
     * 刷新动画的 Runnable 类
     */
    private static class RefreshRunnable implements Runnable {
        /**
         * A weak reference so a queued runnable does not keep the view reachable by itself.
         */
        private final WeakReference<NewGravView> viewRef;

        RefreshRunnable(NewGravView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final NewGravView view = viewRef.get();
            // Ends the loop once the view has been collected or stopped.
            if (view == null || !view.isStarted) {
                return;
            }

            view.invalidate();
            // Reposts itself with a 16 ms delay, so redraws continue for as long as isStarted
            // stays true.
            view.postDelayed(this, 16);
        }
    }
}
