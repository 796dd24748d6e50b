package Z5;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

public abstract class AnimationHelper {

    private static AnimatorSet slideInAnimator;
    private static AnimatorSet fadeInAnimator;
    private static AnimatorSet slideOutAnimator;
    private static AnimatorSet fadeOutAnimator;

    /**
     * Animators are reloaded on every call, so each call builds fresh sets targeting the given
     * views.
     */
    public static void playAnimations(Context context, View views, View listView, boolean show) {

        // Load animations
        fadeInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_in);
        slideInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_in);
        fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_out);
        slideOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_out);


        // Create animator sets
        AnimatorSet showAnimatorSet = new AnimatorSet();
        AnimatorSet hideAnimatorSet = new AnimatorSet();

        // Configure animator sets
        // Views to show
        fadeInAnimator.setTarget(views);
        slideInAnimator.setTarget(listView);
        // Shows by fading in the views and sliding in the list at the same time.
        showAnimatorSet.playTogether(fadeInAnimator, slideInAnimator);

        // Views to hide
        fadeOutAnimator.setTarget(views);
        slideOutAnimator.setTarget(listView);
        // Hides with the reverse pair, also played together; only one of the two sets is started.
        hideAnimatorSet.playTogether(slideOutAnimator, fadeOutAnimator);


        // Play the animations
        if (show) {
            showAnimatorSet.start();
        } else {
            hideAnimatorSet.start();
        }
    }

}
