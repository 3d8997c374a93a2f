/*
 * Concrete scene subclass with no fields or behavior beyond AbsPhotoScene.
 */
package com.minovex.data.local.photo;

/**
 * 普通相框类型
 */
public class FramePhotoWallScene extends AbsPhotoScene {

    public FramePhotoWallScene() {
    }

}
