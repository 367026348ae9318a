/*
 * Keeps a clear icon at the end of a text field while the field holds text, and empties the field
 * when that icon is tapped. A TextWatcher shows or hides the icon after every change. onTouchEvent
 * checks the icon's area on finger release, clears the text and then calls the clear listener.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alralin.nounsdk.noun_lite.R;

/**
 * A text field with a clear button at its end, shown while it holds text. A tap on the button
 * empties the field and tells the clear listener.
 */
public class DPClearableEditText extends EditText {

    public interface OnClearListener {
        void onClear();
    }

    private final Drawable clearIcon;
    private OnClearListener clearListener;

    public DPClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(R.drawable.ttdp_ic_clear, context.getTheme());
        // setCompoundDrawables draws a drawable only when it has bounds, so the bounds are set
        // here once, to the icon's own size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
        // Text set from XML arrives in the super constructor, before the watcher exists, so the
        // icon state is set once here.
        showClearIcon(length() > 0);
    }

    public void setClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon shows. For example, a width of 600, a
        // right padding of 20 and a 48 px icon accept x from 532 on. Returning true keeps this
        // release from reaching the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (clearListener != null) {
                clearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
