/*
 * Holds typed references to the views of the activity_main layout, found once when inflate builds
 * the binding, so callers reach the banner, the frame and the list without their own lookups;
 * getRoot returns the LinearLayout to pass to setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.adswappsstudio.AdViewWapps;
import com.dalrirex.shoppinglistshared.R;

/**
 * View Binding of activity_main: the lists, the group that holds them (and the empty view and the
 * messages), and the banner under them.
 */
public final class ActivityMainBinding {
    private final LinearLayout rootView;
    public final AdViewWapps bannerView;
    public final FrameLayout mainLayout;
    public final RecyclerView recyclerView;

    private ActivityMainBinding(LinearLayout rootView, AdViewWapps bannerView, FrameLayout mainLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.mainLayout = mainLayout;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the root itself;
        // the layout's root must be a LinearLayout or the cast below throws.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((LinearLayout) root, root.findViewById(R.id.banner_view),
                root.findViewById(R.id.main_layout), root.findViewById(R.id.recycler_view));
    }
}
