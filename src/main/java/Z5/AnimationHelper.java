package Z5;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

public abstract class AnimationHelper {

    /**
     * Animators are reloaded on every call, so each call builds fresh sets targeting the given
     * views; none is kept once it has played.
     */
    public static void playAnimations(Context context, View views, View listView, boolean show) {

        // Load animations
        AnimatorSet fadeInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_in);
        AnimatorSet slideInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_in);
        AnimatorSet fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_out);
        AnimatorSet slideOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_out);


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
