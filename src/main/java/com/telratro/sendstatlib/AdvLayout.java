/*
 * Shows a yes/no dialog inflated into this RelativeLayout, sized from the screen's pixel
 * dimensions, inside an activity view whose id is given separately. That view fades in after a
 * delay and fades out on a button press. The activity, the inflated view, the display size, the
 * target id and the callback are all static, so the static methods act on whichever instance ran
 * init last. setLayout must store a nonzero id before show posts anything. setData fills in the
 * image and texts, and setSizes repositions the parts once they have measured heights. Detaching
 * clears the statics only for the matching activity.
 */
package com.telratro.sendstatlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

public class AdvLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Set from the constructing context, which must be an Activity or the cast in init fails; the
     * show runnable and hideDialog use it to find the container view.
     */
    private static Activity myActivity;
    private LayoutInflater mInflater;
    private static String TAG="AdvLayout";
    /**
     * Holds the result of inflate with attachToRoot true, which is this view itself, so the
     * lookups through it search the inflated children.
     */
    private static View dialog_layout;
    /**
     * heightPixels in portrait and widthPixels otherwise, so both branches scale from the same
     * side; zero until init runs.
     */
    private static int displayH=0;
    private static int displayW=0;
    /**
     * Id of a view in the activity that show and hideDialog toggle; 0 means unset, and show then
     * posts nothing.
     */
    private static int inflateLayout=0;

    interface AdvLayoutCallback {
        void onAdvClickYes();
        void onAdvClickNo();
    }
    /**
     * Shared by every instance; cleared on detach of the matching activity's view.
     */
    private static AdvLayoutCallback callback;
    public static void setCallback(AdvLayoutCallback cb) { callback = cb;}

    public AdvLayout(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public AdvLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public AdvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init(context);

    }

    /**
     * Sizes everything in raw pixels proportional to displayH. For example, in portrait with
     * heightPixels 1920 the text is 48 px, the buttons 57.6 px, the inner box 864 px wide and the
     * image 345 px square, since the int cast drops 345.6. In landscape with widthPixels 1920 the
     * text is 44.16 px, the inner box 768 px and the image 288 px.
     */
    public void init(Context context){
        myActivity=(Activity)context;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        myActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        dialog_layout = mInflater.inflate(R.layout.dialog, this, true);

        int orientation = myActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayW = displaymetrics.widthPixels;
            displayH = displaymetrics.heightPixels;
            ((TextView)dialog_layout.findViewById(R.id.dialog_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.025));
            ((Button)dialog_layout.findViewById(R.id.button_yes)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.030));
            ((Button)dialog_layout.findViewById(R.id.button_no)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.030));
            dialog_layout.findViewById(R.id.dialog_inner).getLayoutParams().width = (int)(displayH*0.45);
            dialog_layout.findViewById(R.id.dialog_image).getLayoutParams().width = (int)(displayH*0.18);
            dialog_layout.findViewById(R.id.dialog_image).getLayoutParams().height = (int)(displayH*0.18);
        } else {
            // Swapped so that displayH again holds the same physical side as in portrait.
            displayW = displaymetrics.heightPixels;
            displayH = displaymetrics.widthPixels;
            ((TextView)dialog_layout.findViewById(R.id.dialog_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.023));
            ((Button)dialog_layout.findViewById(R.id.button_yes)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.027));
            ((Button)dialog_layout.findViewById(R.id.button_no)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (displayH*0.027));
            dialog_layout.findViewById(R.id.dialog_inner).getLayoutParams().width = (int)(displayH*0.40);
            dialog_layout.findViewById(R.id.dialog_image).getLayoutParams().width = (int)(displayH*0.15);
            dialog_layout.findViewById(R.id.dialog_image).getLayoutParams().height = (int)(displayH*0.15);
        }

        dialog_layout.findViewById(R.id.button_yes).setOnClickListener(this);
        dialog_layout.findViewById(R.id.button_no).setOnClickListener(this);
        // Giving the backdrop a listener makes it clickable, so taps on it are consumed by
        // onClick's empty branch instead of reaching views beneath.
        dialog_layout.findViewById(R.id.dialog_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_yes) {
            // The fade-out starts before the callback runs, so the dialog hides whatever the
            // callback does.
            hideDialog();
            callback.onAdvClickYes();
        } else if (i == R.id.button_no) {
            hideDialog();
            callback.onAdvClickNo();
        } else if (i == R.id.dialog_layout) {
        }
    }
    /**
     * Only stores the id; nothing is shown until show is called.
     */
    public static void setLayout(int idLayout){
        inflateLayout = idLayout;
    }

    /**
     * Relies on getHeight, which is 0 before the first layout, so it is called again on focus
     * change. Portrait example: displayH 1920, image 345, form 600, so l_height is 300. The image
     * margin is 1152-300-345 = 507, the form margin is 1152-300-172 = 680 and the text margin is
     * 182. The image's centre thus sits on the form's top edge, and the text clears its lower
     * half. Margins go negative if form plus image exceed the 0.60 or 0.35 band.
     */
    public static void setSizes(){
        if (dialog_layout!=null) {
            RelativeLayout.LayoutParams dialog_img = (RelativeLayout.LayoutParams) dialog_layout.findViewById(R.id.dialog_image).getLayoutParams();
            RelativeLayout.LayoutParams dialog_form = (RelativeLayout.LayoutParams) dialog_layout.findViewById(R.id.dialog_form).getLayoutParams();
            RelativeLayout.LayoutParams dialog_text = (RelativeLayout.LayoutParams) dialog_layout.findViewById(R.id.dialog_text).getLayoutParams();
            int l_height;
            // Orientation is read fresh here, while displayH was fixed in init.
            int orientation = myActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialog_text.topMargin = dialog_layout.findViewById(R.id.dialog_image).getHeight()/2+10;
                dialog_layout.findViewById(R.id.dialog_text).setLayoutParams(dialog_text);
                l_height = dialog_layout.findViewById(R.id.dialog_form).getHeight() / 2;
                dialog_img.topMargin = (int) (displayH * 0.60 - l_height - dialog_layout.findViewById(R.id.dialog_image).getHeight());
                dialog_layout.findViewById(R.id.dialog_image).setLayoutParams(dialog_img);
                dialog_form.topMargin = (int) (displayH * 0.60 - l_height - dialog_layout.findViewById(R.id.dialog_image).getHeight()/2);
                dialog_layout.findViewById(R.id.dialog_form).setLayoutParams(dialog_form);
            } else {
                dialog_text.topMargin = dialog_layout.findViewById(R.id.dialog_image).getHeight()/2+10;
                dialog_layout.findViewById(R.id.dialog_text).setLayoutParams(dialog_text);
                l_height = dialog_layout.findViewById(R.id.dialog_form).getHeight() / 2;
                dialog_img.topMargin = (int) ((displayH * 0.35) - l_height - dialog_layout.findViewById(R.id.dialog_image).getHeight());
                dialog_layout.findViewById(R.id.dialog_image).setLayoutParams(dialog_img);
                dialog_form.topMargin = (int) ((displayH * 0.35) - l_height - dialog_layout.findViewById(R.id.dialog_image).getHeight()/2);
                dialog_layout.findViewById(R.id.dialog_form).setLayoutParams(dialog_form);
            }
            Log.d(TAG, String.valueOf(dialog_layout.findViewById(R.id.dialog_image).getHeight()) + " " + String.valueOf(l_height) + " " + String.valueOf(dialog_layout.findViewById(R.id.dialog_text).getHeight()));
        }
    }

    /**
     * Fires when the activity window gains or loses focus, by which time the children have
     * measured heights to place from.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setSizes();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the statics only if this view belongs to the stored activity, so detaching an
        // older instance leaves a newer one's state intact. Removing the pending runnable stops
        // show from later using a null activity.
        if (myActivity == getContext()) {
            dialogHdl.removeCallbacks(dialogUpdater);
            myActivity = null;
            dialog_layout = null;
            callback = null;
        }
    }

    /**
     * Does nothing before init or after detach; the Button texts are set through TextView, their
     * superclass.
     */
    public static void setData(Bitmap result, String windowText, String windowButtonYes, String windowButtonNo){
        if (dialog_layout!=null) {
            ((ImageView) dialog_layout.findViewById(R.id.dialog_image)).setImageBitmap(result);
            ((TextView) dialog_layout.findViewById(R.id.dialog_text)).setText(windowText);
            ((TextView) dialog_layout.findViewById(R.id.button_yes)).setText(windowButtonYes);
            ((TextView) dialog_layout.findViewById(R.id.button_no)).setText(windowButtonNo);
        }
    }

    /**
     * Each call posts another run after delay milliseconds, so repeated calls fade in repeatedly.
     */
    public static void show(int delay){
        if (inflateLayout!=0){
            dialogHdl.postDelayed(dialogUpdater, delay);
        }
    }

    /**
     * Created during static initialization without a Looper argument, so it binds to the Looper of
     * the thread that first loads AdvLayout, which must have one.
     */
    static final Handler dialogHdl = new Handler();
    static final Runnable dialogUpdater = new Runnable() {
        public void run() {
            AdvLayout.myActivity.findViewById(inflateLayout).setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(200).playOn(AdvLayout.myActivity.findViewById(inflateLayout));
        }
    };
    /**
     * INVISIBLE is applied only after the 200 ms fade ends; the null check covers a detach during
     * the animation.
     */
    public void hideDialog(){
        YoYo.with(Techniques.FadeOut).duration(200).withListener( new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if (AdvLayout.myActivity != null)
                    AdvLayout.myActivity.findViewById(inflateLayout).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        }).playOn(myActivity.findViewById(inflateLayout));
    }
}
