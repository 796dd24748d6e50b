/*
 * Keeps a view's expanded flag and an expanded-component id hint, and moves them into and out of a
 * Bundle for instance-state saving. The key names written in onSaveInstanceState must match the
 * ones read back in onRestoreInstanceState. When the restored state is expanded and the parent is
 * a CoordinatorLayout, the parent's f method is called with the view.
 */
package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableStateHelper {

    private final View view;

    private boolean expanded = false;
    private int expandedComponentIdHint = 0;


    public ExpandableStateHelper(Expandable expandable) {
        // The Expandable must also be a View, or this cast throws ClassCastException.
        view = (View) expandable;
    }

    private void notifyParentLayout() {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) viewParent).f(view);
        }
    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onRestoreInstanceState(Bundle bundle) {
        // Missing keys fall back to collapsed and a hint of 0.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyParentLayout();
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
