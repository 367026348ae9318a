package com.bytedance.sdk.dp.core.business.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.base.a.a;
import com.bytedance.sdk.dp.core.business.base.a.b;

/**
 * Page with a presenter. When the view exists (even if a subclass builds it in its own
 * onCreateView) the page creates its presenter {@code a_4 = a()}, attaches itself, then runs
 * {@code a(arguments)}, {@code a(view)} and {@code b()}. {@code o()} runs when the page becomes
 * shown (resumed, visible hint set, not hidden) and {@code p()} when it stops being shown.
 */
public abstract class d extends e {
    public a a_4;
    public View i_2;

    private boolean resumed;
    private boolean userVisible = true;
    private boolean hidden;
    private boolean shown;

    /** The layout: a layout resource id or a View. */
    protected abstract Object j();

    /** Creates the presenter. */
    public abstract a a();

    /** Reads the page's arguments. */
    protected abstract void a(Bundle bundle);

    /** Sets up the page's views. */
    protected abstract void a(View view);

    /** Runs after the views are set up; pages start loading here. */
    protected void b() {
    }

    /** The page became shown. */
    protected void o() {
    }

    /** The page stopped being shown. */
    protected void p() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {
        return i_2 == null ? null : (T) i_2.findViewById(id);
    }

    public boolean k() {
        return k_2 != null;
    }

    public Activity m() {
        return k_2 == null ? null : k_2.getActivity();
    }

    /** Leaves the page as the back key would. */
    protected void goBack() {
        Activity activity = m();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = j();
        i_2 = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return i_2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (i_2 == null) {
            i_2 = view;
        }
        a_4 = a();
        if (a_4 != null && this instanceof b) {
            a_4.a((b) this);
        }
        a(getArguments());
        a(view);
        b();
    }

    @Override
    public void onResume() {
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        resumed = false;
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        updateShown();
    }

    @Override
    public void onDestroyView() {
        if (a_4 != null) {
            a_4.b();
        }
    }

    private void updateShown() {
        boolean now = resumed && userVisible && !hidden;
        if (now != shown) {
            shown = now;
            if (now) {
                o();
            } else {
                p();
            }
        }
    }
}
