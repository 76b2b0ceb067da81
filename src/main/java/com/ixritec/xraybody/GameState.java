/*
 * Fades the menu view out to begin a game and back in to repeat one, and reports the end of each
 * 500 ms fade through GameStateCallback. Both fades run on the same R.id.menu view, and
 * EndListener lets each listener override only onAnimationEnd. A callback must be set before
 * either fade ends, because both listeners call it directly.
 */
package com.ixritec.xraybody;

import android.app.Activity;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

public class GameState {
    private Activity activity;

    public interface GameStateCallback {
        void onStartGameEnd();
        void onRepeatGameEnd();
    }
    private GameStateCallback callback;
    public void setCallback(GameStateCallback cb) { callback = cb;}

    public GameState(Activity act) {
        activity = act;
    }

    public void startGame() {
        YoYo.with(Techniques.FadeOut).duration(500).withListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden only after the fade has finished, so the animation stays
                // visible while it runs and the menu neither draws nor takes touches afterwards.
                activity.findViewById(R.id.menu).setVisibility(View.INVISIBLE);
                callback.onStartGameEnd();
            }
        }).playOn(activity.findViewById(R.id.menu));
    }

    public void repeatGame() {
        YoYo.with(Techniques.FadeIn).duration(500).withListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                callback.onRepeatGameEnd();
            }
        }).playOn(activity.findViewById(R.id.menu));
    }

    /**
     * Gives empty bodies to the start, cancel and repeat events, so an anonymous subclass only has
     * to write onAnimationEnd.
     */
    abstract class EndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {}

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}
    }
}
