/*
 * Shows a pulsing hand over an enter button from its layout; tapping the button posts a
 * SceneGuideEvent for step 1 with false and stops the pulse. The animator is created and started
 * in the constructor, then tied to window attachment so a detached view does not keep animating.
 */
package app.scene.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.ui.business.photo.event.SceneGuideEvent;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

public class ScenePreviewGuide extends RelativeLayout {
    private ValueAnimator scaleAnimator;

    public ScenePreviewGuide(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.view_scene_preview_guide, this);
        ImageView imvEnter = view.findViewById(R.id.imv_enter);
        imvEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event goes out before the animator is torn down; nulling the field keeps
                // onAttachedToWindow from starting the pulse again.
                EventBus.getDefault().post(new SceneGuideEvent(1,false));
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                    scaleAnimator = null;
                }
            }
        });
        ImageView handleImage=view.findViewById(R.id.img_guide_handle);
        // Pulses 1 → 1.2 → 1 every second, repeating forever. The enter tap cancels it; detaching
        // from the window stops it until the view is attached again.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (handleImage == null) {
                    return;
                }
                handleImage.setScaleX((float) animation.getAnimatedValue());
                handleImage.setScaleY((float) animation.getAnimatedValue());
            }
        });
        scaleAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the pulse after a detach, but not after the enter tap, which left the field
        // null; the isStarted check skips an animator that is already running.
        if (scaleAnimator != null && !scaleAnimator.isStarted()) {
            scaleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel only stops the animator; the field keeps it so the next attach can start it
        // again.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
