// Stand-in for the ConvenientBanner library (not served): pages side by side that snap one at a time,
// turn by themselves after startTurning (round when setCanLoop), report taps and page changes, and
// show a dot per page.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final RecyclerView mPages;
    private final LinearLayout mDots;
    private final LinearLayoutManager mLayoutManager;
    private List<T> mData = new ArrayList<>();
    private int[] mIndicator;
    private boolean mCanLoop;
    private long mTurningTime;
    private int mCurrent;
    private OnItemClickListener mItemClickListener;
    private OnPageChangeListener mPageChangeListener;
    /**
     * Keeps turning while the user touches the pages, unlike the library's banner, which stops
     * turning on touch down and starts again on release.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // Wraps from the last page back to page 0 with a smooth scroll across the whole
                // list, whereas the library's loop mode repeats the pages in its adapter so
                // turning keeps moving forward.
                int next = mCurrent + 1 < mData.size() ? mCurrent + 1 : mCanLoop ? 0 : mCurrent;
                mPages.smoothScrollToPosition(next);
                pageSelected(next);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPages.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mPages);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && position != mCurrent) {
                        pageSelected(position);
                    }
                }
                if (mPageChangeListener != null) {
                    mPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        mData = data;
        mPages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Holder holder = creator.createHolder();
                View view = holder.createView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setTag(holder);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                ((Holder<T>) viewHolder.itemView.getTag()).updateUI(getContext(), position, mData.get(position));
                viewHolder.itemView.setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] indicator) {
        mIndicator = indicator;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mDots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        mTurningTime = turningTime;
        removeCallbacks(mTurn);
        postDelayed(mTurn, turningTime);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        return this;
    }

    private void pageSelected(int position) {
        mCurrent = position;
        showDots();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    private void showDots() {
        mDots.removeAllViews();
        if (mIndicator == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(mIndicator[i == mCurrent ? 1 : 0]);
            dot.setPadding(6, 6, 6, 6);
            mDots.addView(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
