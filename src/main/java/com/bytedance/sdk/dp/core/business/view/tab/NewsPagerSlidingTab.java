/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager and keeps the row in step with
 * the pager. setViewPager builds one TextView per page title and registers pageListener on the
 * pager. That listener stores the current page and the scroll fraction in selected and offset,
 * restyles the tabs on a page change, and forwards every call to the optional outside listener.
 * updateTabs styles each tab's text from selected. onDraw paints the bottom divider and an
 * indicator under the selected tab, which slides toward the next tab as the page scrolls.
 */
package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one text tab per page title of the pager's adapter, the selected
 * one in its own colour and size, an indicator under it that follows the page scroll, and an
 * optional bottom divider. Tapping a tab selects its page; tapping the selected tab again asks a
 * NewsTabFragPagerAdapter to scroll that page to the top when it is the custom tab.
 */
public class NewsPagerSlidingTab extends HorizontalScrollView {

    /** One tab: the category (the page's key) and the title shown. */
    public static class Tab {
        public final String category;
        public final String title;

        public Tab(String category, String title) {
            this.category = category;
            this.title = title;
        }
    }

    private final LinearLayout strip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int colorNormal = Color.GRAY;
    private int colorSelected = Color.BLACK;
    private int textSize;
    private int textSizeSelected;
    private int indicatorColor = Color.RED;
    private int dividerColor;
    private int indicatorWidth;
    private boolean roundCorner;
    private boolean indicatorScale;
    /**
     * Index of the current page, as last reported by the pager.
     */
    private int selected;
    /**
     * Fraction, from 0 to 1, that the pager has scrolled from selected toward the next page;
     * onDraw uses it to slide the indicator.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the left-hand page of the two in view. So selected and
            // offset place the indicator between position and position + 1 without restyling the
            // text.
            selected = position;
            offset = positionOffset;
            invalidate();
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            offset = 0;
            updateTabs();
            View tab = strip.getChildAt(position);
            if (tab != null) {
                // Scrolls the strip so the new tab sits in the middle: a 400 px wide view and a
                // 100 px tab at left 500 scroll to 500 - (400 - 100) / 2 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; clearing this flag lets the divider and the
        // indicator be drawn.
        setWillNotDraw(false);
        // Both sizes start at 14sp in pixels, so the selected tab differs only by colour and bold
        // text until a setter changes them.
        textSize = textSizeSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The text setters restyle the tabs through updateTabs; the indicator and divider setters only
     * redraw.
     */
    public void setTabTextColorNormal(int color) {
        colorNormal = color;
        updateTabs();
    }

    public void setTabTextColorSelected(int color) {
        colorSelected = color;
        updateTabs();
    }

    /** In px. */
    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
    }

    /** In px. */
    public void setTextSizeSelected(int size) {
        textSizeSelected = size;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** 0 draws no divider. */
    public void setBottomDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setRoundCornor(boolean round) {
        roundCorner = round;
        invalidate();
    }

    /** When on, the indicator is as wide as its tab; otherwise it has the indicator width. */
    public void setEnableIndicatorScale(boolean scale) {
        indicatorScale = scale;
        invalidate();
    }

    /** In px. */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs from the pager's adapter; call again after the adapter changes. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            // The listener is removed from the old pager, so a rebound strip listens to one pager
            // only.
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        strip.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            // A tap on another tab switches pages. A tap on the current tab goes to a
            // NewsTabFragPagerAdapter, which scrolls its custom tab to the top when that position
            // is the custom tab.
            tab.setOnClickListener(v -> {
                if (pager.getCurrentItem() != position) {
                    pager.setCurrentItem(position);
                } else if (adapter instanceof NewsTabFragPagerAdapter) {
                    ((NewsTabFragPagerAdapter) adapter).onTabReselected(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The pager may already be on another page, so the styling and the indicator start from
        // its current item.
        selected = viewPager.getCurrentItem();
        offset = 0;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? colorSelected : colorNormal);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? textSizeSelected : textSize);
            tab.getPaint().setFakeBoldText(isSelected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int height = getHeight();
        // The divider is one density unit tall and spans the wider of the view and the strip, so
        // it runs under tabs scrolled out of view.
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            canvas.drawRect(0, height - density, Math.max(getWidth(), strip.getWidth()), height, paint);
        }
        // If there is no tab at selected, for example with an empty adapter, no indicator is
        // drawn.
        View tab = strip.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(selected + 1);
        if (next != null && offset > 0) {
            // Slides both edges by offset: a tab from 0 to 100, a next tab from 100 to 180 and an
            // offset of 0.5 give an indicator from 50 to 140.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The fixed width applies only when scaling is off and a positive width is set; otherwise
        // the indicator spans the interpolated tab. In both cases it is centred on the tab, at 95
        // in the example above.
        float width = indicatorScale || indicatorWidth <= 0 ? right - left : indicatorWidth;
        float center = (left + right) / 2;
        float thickness = 3 * density;
        // The bar is 3 density units thick and sits 2 units above the bottom edge; round corners
        // use half the thickness as their radius.
        rect.set(center - width / 2, height - thickness - 2 * density, center + width / 2, height - 2 * density);
        paint.setColor(indicatorColor);
        if (roundCorner) {
            canvas.drawRoundRect(rect, thickness / 2, thickness / 2, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }
}
