/*
 * Holds a lottieFileName with an integer x and y. With no setters, these fields can only be filled
 * reflectively, for example by Gson.
 */
package com.minovex.data.local.photo;

public class PhotoAnimationImage {

    private String lottieFileName;

    private int x;
    private int y;

    public PhotoAnimationImage() {
    }

    public String getLottieFileName() {
        return lottieFileName;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
    
}
