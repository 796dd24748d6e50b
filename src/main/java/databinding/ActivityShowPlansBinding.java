/*
 * Holds typed references to the frame and the RecyclerView of activity_show_plans: inflate builds
 * a new view tree, while bind wraps a tree that already exists, looking each child up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;

/**
 * View Binding of layout/activity_show_plans.
 */
public final class ActivityShowPlansBinding {

    private final LinearLayout rootView;

    public final FrameLayout contentLayout;

    public final RecyclerView recyclerView;

    private ActivityShowPlansBinding(LinearLayout rootView, FrameLayout contentLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityShowPlansBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_show_plans, null, false);
        return bind(root);
    }

    /**
     * The root must be a LinearLayout and the ids must resolve to a FrameLayout and a
     * RecyclerView, or the casts throw; an id that is not found leaves its field null.
     */
    public static ActivityShowPlansBinding bind(View rootView) {
        return new ActivityShowPlansBinding((LinearLayout) rootView, (FrameLayout) rootView.findViewById(R.id.contentLayout),
                (RecyclerView) rootView.findViewById(R.id.recyclerView));
    }
}
