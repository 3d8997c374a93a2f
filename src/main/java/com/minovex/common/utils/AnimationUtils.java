/*
 * Helps with view animations: one helper stops a running legacy view Animation, and the other
 * loads a Lottie composition from a JSON file, serves its images from a folder on disk and starts
 * playback once loading finishes.
 */
package com.minovex.common.utils;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AnimationUtils {
    public static final Long defaultDuration = 300L;

    /**
     * Only affects animations started through View.startAnimation; a null view or a view with no
     * animation is left alone.
     */
    public static void cancelViewAnimation(View view) {
        if (view == null) {return;}
        if (view.getAnimation() == null) {return;}
        view.getAnimation().cancel();
        view.clearAnimation();
    }

    /**
     * jsonFile is the Lottie JSON file itself. If it is missing or cannot be opened, the method returns
     * quietly and the listener is never attached.
     */
    public static void playLottieAnimation(LottieAnimationView view, File jsonFile, File imageDir, Animator.AnimatorListener listener) {
        if (jsonFile == null || !jsonFile.exists()) {
            return;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(jsonFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            return;
        }
        // imageDir must not be null, since exists is called on it directly; when the folder is
        // missing no delegate is set and Lottie keeps its own image lookup.
        if (imageDir.exists()) {
            view.setImageAssetDelegate(new ImageAssetDelegate() {
                @Nullable
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = true;
                    try {
                        // Each asset is looked up by its file name directly inside imageDir; a
                        // missing or undecodable image gives back null.
                        bitmap = BitmapFactory.decodeFile(imageDir.getAbsolutePath() + File.separator + asset.getFileName(), options);
                    } catch (Exception e) {

                    }
                    return bitmap;
                }
            });
        }
        // Loading is asynchronous, so the composition, playback and listener are applied in the
        // callback, after this method has returned.
        LottieComposition.Factory.fromInputStream(stream, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition result) {
                if (result != null) {
                    view.setComposition(result);
                    view.playAnimation();
                    // The listener is added after playAnimation, so it attaches to an animation
                    // already under way.
                    if (listener != null) {
                        view.addAnimatorListener(listener);
                    }

                }

            }
        });
    }
}
