package animat;

import android.view.View;
import android.view.animation.Animation;

public class ViewUtil {

    /**
     * Shows the view and plays the animation on it.
     */
    public static void animateIn(View view, Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Plays the animation on the view and gives it visibilityAfter (View.GONE or View.INVISIBLE)
     * when the animation ends.
     */
    public static void animateOut(final View view, Animation animation, final int visibilityAfter) {
        view.clearAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibilityAfter);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
