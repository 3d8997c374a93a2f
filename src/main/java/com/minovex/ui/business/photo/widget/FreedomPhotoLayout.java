/*
 * Lets the user arrange photos freely on a scene. Each PhotoImage is drawn through its own 3x3
 * matrix, masked by an optional frame background and covered by a frame foreground. Touches select
 * the topmost photo under the finger, then drag it, pinch-zoom it, rotate and scale it from a
 * corner button, or delete it with another button. The selected photo is edited through the shared
 * photoMatrix, which is loaded from the photo on selection and written back on touch up. List
 * order is draw order, so the selected photo is moved to the end. bindScene must come before
 * loadPhoto or any touch, because scene and photoSceneView are used there without null checks.
 */
package com.minovex.ui.business.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.DimenUtils;
import com.minovex.common.utils.GcUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.library.base.CollectionUtil;
import com.minovex.ui.business.photo.event.DeleteSceneImageEvent;

import app.files.FilePaths;
import app.photo.scene.PhotoSceneView;
import bitmap.BitmapUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class FreedomPhotoLayout extends View implements View.OnTouchListener {
    /**
     * These two ratios bound a photo's size relative to its untransformed rect: no smaller than
     * half and no larger than three times.
     */
    private static float maxScaleRatio = 3f;
    private static float minScaleRatio = 0.5f;
    /**
     * Static and reset from 20dp by initPaint in every new instance; it is a pixel floor checked
     * when shrinking.
     */
    private static float minPhotoSize;//缩放时的最小尺寸
    private AbsPhotoScene scene;
    private Paint borderPaint;
    /**
     * The previous pointer position, refreshed after each onTouch, so during a MOVE it holds the
     * prior event's point.
     */
    private float lastX;
    private float lastY;
    /**
     * The current pointer position in view coordinates, computed at the start of onTouch.
     */
    private float touchX;
    private float touchY;
    private PhotoImage curPhotoImage;
    private int touchMode;//0-unknown, 1-move, 2:zoom, 3-rotate&scale
    private Bitmap closeButton;
    private Bitmap scaleButton;
    /**
     * These are the hit areas of the two buttons. They are sized from the button bitmaps and moved
     * to the border corners on each drawButtons call, so they keep the last drawn position even
     * after the controls are hidden.
     */
    private RectF closeRect;
    private RectF scaleRect;
    /**
     * The live transform of curPhotoImage while it is being edited; the other photos draw from
     * their stored matrix values.
     */
    private Matrix photoMatrix;
    private Context context;
    private List<PhotoImage> photoImages;//场景中所有的图片
    private PhotoSceneView.PhotoSceneListener listener;
    private PhotoSceneView photoSceneView;
    /**
     * The lower limit for dragging. It is 0 until setBackgroundHeight is called, which blocks
     * every downward drag once the photo's center is below the top edge.
     */
    private float backgroundHeight;
    private boolean showBoard = true;//操作控件是否显示
    /**
     * A reused buffer for getLocationOnScreen, so no array is allocated per touch event.
     */
    int[] location = new int[2];
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private ScaleGestureDetector scaleDetector;

    public FreedomPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close_whitebtn);
        scaleButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale_whitebtn);
        closeRect = new RectF(0, 0, closeButton.getWidth(), closeButton.getHeight());
        scaleRect = new RectF(0, 0, scaleButton.getWidth(), scaleButton.getHeight());
        photoMatrix = new Matrix();

        photoImages = new ArrayList<>();
        this.context = context;
        initPaint(this.context);
        setOnTouchListener(this);

        // The detector only sees the events that onTouchMove forwards in mode 2; when a pinch
        // ends, the scene is marked modified.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scalePhoto(detector);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                photoSceneView.setSceneModify(true);
            }
        });
        invalidate();
    }

    /**
     * Returns ten floats: the rect's four corners clockwise from top-left as x,y pairs at indexes
     * 0 to 7, then its center at 8 and 9, all mapped through m. For example, rect 0,0,100,50 with
     * a translation of (10,20) gives (10,20), (110,20), (110,70), (10,70) and center (60,45).
     */
    private float[] mapPhotoPoints(PhotoImage pi, Matrix m) {
        float[] mapPoints = new float[10];
        float[] orgPoints = new float[10];

        RectF rect = pi.getPhotoRect();
        orgPoints[0] = rect.left;
        orgPoints[1] = rect.top;
        orgPoints[2] = rect.right;
        orgPoints[3] = rect.top;
        orgPoints[4] = rect.right;
        orgPoints[5] = rect.bottom;
        orgPoints[6] = rect.left;
        orgPoints[7] = rect.bottom;
        orgPoints[8] = rect.centerX();
        orgPoints[9] = rect.centerY();
        m.mapPoints(mapPoints, orgPoints);
        return mapPoints;
    }

    private void drawControls(Canvas canvas) {
        // Controls appear only for a selected photo while showBoard is true.
        if (curPhotoImage != null && showBoard) {
            float[] boardPoints = mapPhotoPoints(curPhotoImage, photoMatrix);
            drawBorder(canvas, boardPoints);
            drawButtons(canvas, boardPoints);
        }
    }

    /**
     * Because the outline follows the four mapped corners, it rotates and scales with the photo.
     */
    private void drawBorder(Canvas canvas, float[] boardPoints) {
        Path path = new Path();
        path.moveTo(boardPoints[0], boardPoints[1]);
        path.lineTo(boardPoints[2], boardPoints[3]);
        path.lineTo(boardPoints[4], boardPoints[5]);
        path.lineTo(boardPoints[6], boardPoints[7]);
        path.lineTo(boardPoints[0], boardPoints[1]);
        canvas.drawPath(path, borderPaint);
    }

    private void drawButtons(Canvas canvas, float[] boardPoints) {
        // The close button is centered on the top-left corner and the scale button on the
        // bottom-right corner, and each hit rect moves with its button, so the buttons follow
        // rotation.
        float newX = boardPoints[0] - closeRect.width() / 2;
        float newY = boardPoints[1] - closeRect.height() / 2;
        closeRect.offsetTo(newX, newY);
        canvas.drawBitmap(closeButton, newX, newY, null);

        newX = boardPoints[4] - scaleRect.width() / 2;
        newY = boardPoints[5] - scaleRect.height() / 2;
        scaleRect.offsetTo(newX, newY);
        canvas.drawBitmap(scaleButton, newX, newY, null);
    }

    private void drawPhotos(Canvas canvas) {

        if (CollectionUtil.isEmpty(photoImages)) {
            return;
        }

        // Photos are drawn in list order, so later entries cover earlier ones.
        for (int i = 0; i < photoImages.size(); i++) {
            PhotoImage pi = photoImages.get(i);
            Matrix matrix = new Matrix();
            if (curPhotoImage != null && pi.getImageId().equals(curPhotoImage.getImageId())) {//当前编辑的data使用实时的matrix数据
                matrix = photoMatrix;
            } else {
                matrix.setValues(pi.getMatrixValues());
            }
            // A photo without a decoded picture is skipped entirely, frames included.
            if (pi.getBitmapPicture() != null) {

                // Each photo gets its own offscreen layer so the DST_IN mask clips only this
                // photo's pixels and not what lies underneath.
                canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(pi.getBitmapPicture(), matrix, null);

                Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (pi.getBitmapPhotoImageBg() != null) {
                    // DST_IN keeps the picture only where the frame background is opaque, cutting
                    // the picture to the frame's shape; the foreground is then drawn normally on
                    // top.
                    layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(pi.getBitmapPhotoImageBg(), matrix, layerPaint);
                }
                layerPaint.setXfermode(null);
                if (pi.getBitmapPhotoImageFg() != null) {
                    canvas.drawBitmap(pi.getBitmapPhotoImageFg(), matrix, layerPaint);
                }
                canvas.restore();

            }
        }

        drawControls(canvas);
        destroyDrawingCache();
    }

    /**
     * Sets up a 1dp white stroke for the border, sets the static minPhotoSize, and puts the view
     * on a hardware layer.
     */
    private void initPaint(Context ctx) {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DimenUtils.dpToPx(this.context, 1));
        borderPaint.setStyle(Paint.Style.STROKE);
        minPhotoSize = DimenUtils.dpToPx(ctx, 20);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Decodes the thumbnail, the frame foreground and the frame background, each scaled to the
     * photo's width and height truncated to int; a missing file leaves that bitmap unset.
     */
    private void loadPhotoBitmaps(PhotoImage pi) {
        int w = (int) pi.getWidth();
        int h = (int) pi.getHeight();

        File thumbnailFile = FilePaths.getThumbnailFile(pi.getImageId());
        if (thumbnailFile.exists()) {
            pi.setBitmapPicture(BitmapUtils.decodeScaled(thumbnailFile, w, h, false));
        }
        File frameFgFile = FilePaths.getPhotoWallResFile(pi.getSceneId(), pi.getFrameFg());
        if (frameFgFile.exists()) {
            pi.setBitmapPhotoImageFg(BitmapUtils.decodeScaled(frameFgFile, w, h, false));
        }

        File frameBgFile = FilePaths.getPhotoWallResFile(pi.getSceneId(), pi.getFrameBg());
        if (frameBgFile.exists()) {
            pi.setBitmapPhotoImageBg(BitmapUtils.decodeScaled(frameBgFile, w, h, false));
        }

        // All later matrix math runs in this local rect, starting at 0,0 with the photo's size.
        pi.setPhotoRect(new RectF(0, 0, w, h));

        //加载默认的变换矩阵：平移变换
        if (pi.getMatrixValues() == null) {
            // Stored matrix values take precedence, so a restored photo keeps its rotation and
            // scale; x and y only place photos that have no matrix yet.
            Matrix matrix = new Matrix();
            float values[] = new float[9];
            matrix.postTranslate(pi.getX(), pi.getY());
            matrix.getValues(values);
            pi.setMatrixValues(values);
        }
    }

    //判断是否点击在编辑按钮上
    private boolean onButtonTouch(float[] coords) {
        // The scale button is tested first, so where the two rects overlap the press means
        // rotate-and-scale; the showBoard check ignores rects left at their last drawn place.
        if (scaleRect.contains(coords[0], coords[1]) && showBoard) {
            touchMode = 3;
            return true;
        }

        if (closeRect.contains(coords[0], coords[1]) && showBoard) {

            // The close button deletes only a selected photo with a non-empty id; otherwise the
            // method falls through and returns false.
            if (curPhotoImage != null && !TextUtils.isEmpty(curPhotoImage.getImageId())) {
                Bundle bundle = new Bundle();
                bundle.putString("pic_edit", "delete");
                bundle.putString("id", scene.getId());
                AnalyticsHub.logEvent("scr_scene_edit", bundle);

                // The photo is removed from both the view list and the scene, the deletion is
                // announced, and the selection is cleared; touchMode 0 makes the rest of the
                // gesture do nothing.
                photoImages.remove(curPhotoImage);
                scene.removePhotoImage(curPhotoImage);
                EventBus.getDefault().post(new DeleteSceneImageEvent(curPhotoImage.getImageId()));
                if (listener != null) listener.onImageDeleted();

                setCurPhotoRecord(null);

                touchMode = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * 判断鼠标交互命中了图形
     */
    private boolean hitTestPhoto(PhotoImage pi, Matrix mat, float[] coords) {
        // The touch point is mapped back through the inverse matrix into the photo's local rect,
        // so rotated or scaled photos are hit by their true outline; a null photo never hits.
        if (pi != null) {
            float[] invertPoints = new float[2];
            Matrix inverse = new Matrix();
            mat.invert(inverse);
            inverse.mapPoints(invertPoints, coords);
            return pi.getPhotoRect().contains(invertPoints[0], invertPoints[1]);
        }
        return false;
    }

    /**
     * 移动图片
     */
    private void translatePhoto(float disX, float disY) {
        // Only the center is checked, so a photo may hang partly off an edge. Once the center is
        // past an edge, only moves back inward are accepted; other moves are dropped whole, not
        // clamped.
        float[] mappedPoints = mapPhotoPoints(curPhotoImage, photoMatrix);
        //禁止移出屏幕外
        float centerX = mappedPoints[8];
        float centerY = mappedPoints[9];
        // The horizontal limit is the view width.
        if ((centerX < 0 && disX < 0) || (centerX > getMeasuredWidth() && disX > 0)) {
            return;
        }
        if ((centerY < 0 && disY < 0) || (centerY > backgroundHeight && disY > 0)) {
            return;
        }

        // Offsets keep their fractions, so moves smaller than 1px are not dropped.
        photoMatrix.postTranslate(disX, disY);
    }

    /**
     * 旋转缩放默认围绕当前图片的中心点
     */
    private void rotateAndScalePhoto(PhotoImage photoImage, Matrix mat) {
        float[] mappedPoints = mapPhotoPoints(photoImage, mat);
        // The new half-diagonal becomes the finger's distance from the center, so the factor is
        // curLen/orgLen. For example, a half-diagonal of 100 with the finger 150 away gives
        // postScale 1.5.
        float curLen = (float) Math.sqrt(Math.pow(touchX - mappedPoints[8], 2) + Math.pow(touchY - mappedPoints[9], 2));//触摸点到中心点的距离
        float orgLen = (float) Math.sqrt(Math.pow(mappedPoints[4] - mappedPoints[0], 2) + Math.pow(mappedPoints[5] - mappedPoints[1], 2)) / 2;//实时对角线长度的一半

        double curDis = Math.sqrt(Math.pow(photoImage.getPhotoRect().width(), 2) + Math.pow(photoImage.getPhotoRect().height(), 2)) / 2;
        // curDis is the original half-diagonal, so a 100x100 rect (≈70.7) accepts finger distances
        // of about 35.4 to 212.1 that are also at least minPhotoSize; outside that range only
        // rotation applies.
        if (curLen >= curDis * minScaleRatio && curLen >= minPhotoSize && curLen <= curDis * maxScaleRatio) {//限制缩放范围
            mat.postScale(curLen / orgLen, curLen / orgLen, mappedPoints[8], mappedPoints[9]);
        }

        PointF p1 = new PointF();
        PointF p2 = new PointF();
        p1.set(lastX - mappedPoints[8], lastY - mappedPoints[9]);
        p2.set(touchX - mappedPoints[8], touchY - mappedPoints[9]);

        double degreesPerRadian = 180.0 / Math.PI;
        double lenP1 = vectorLength(p1);
        double lenP2 = vectorLength(p2);
        // The angle between center-to-last and center-to-current comes from their dot product,
        // clamped so that float error above 1 cannot turn acos into NaN.
        double cos = (p1.x * p2.x + p1.y * p2.y) / (lenP1 * lenP2);
        if (cos > 1) {
            cos = 1;
        }
        double angle = Math.acos(cos) * degreesPerRadian;
        p1.x /= lenP1;
        p1.y /= lenP1;
        p2.x /= lenP2;
        p2.y /= lenP2;
        // t1 is p2 turned a quarter turn. For example, a last point straight above the center and
        // a current point straight to its right give +90, which turns the photo clockwise on
        // screen.
        PointF t1 = new PointF(p2.y, -p2.x);
        boolean isRightSide = p1.x * t1.x + p1.y * t1.y > 0;
        if (!isRightSide) {
            angle = -angle;
        }
        mat.postRotate((float) angle, mappedPoints[8], mappedPoints[9]);
    }

    /**
     * 图片缩放
     */
    private void scalePhoto(ScaleGestureDetector detector) {
        // Reached only in touchMode 2, which is entered from mode 1, so a photo is selected. This
        // method compares full diagonals, while rotateAndScalePhoto compares half-diagonals.
        float[] mappedPoints = mapPhotoPoints(curPhotoImage, photoMatrix);
        float curLen = (float) Math.sqrt(Math.pow(mappedPoints[0] - mappedPoints[4], 2) + Math.pow(mappedPoints[1] - mappedPoints[5], 2));//实时的对角线长度
        double curDis = Math.sqrt(Math.pow(curPhotoImage.getPhotoRect().width(), 2) + Math.pow(curPhotoImage.getPhotoRect().height(), 2));//原始对角线大小

        float scaleFactor = detector.getScaleFactor();
        // Shrinking is allowed while the diagonal is at least half the original and at least
        // minPhotoSize; growing is allowed while it is at most three times the original.
        if ((scaleFactor < 1 && curLen >= minScaleRatio * curDis && curLen >= minPhotoSize) || (scaleFactor > 1 && (curLen <= curDis * maxScaleRatio))) {//限制缩放范围
            photoMatrix.postScale(scaleFactor, scaleFactor, mappedPoints[8], mappedPoints[9]);
        }
    }

    //图片选择
    private void selectPhotoAt(float[] coords) {

        PhotoImage pi = null;
        for (int i = photoImages.size() - 1; i >= 0; i--) {//从上往下判断
            pi = photoImages.get(i);
            Matrix mat = new Matrix();
            // Each photo is tested with its stored matrix values rather than photoMatrix, so the
            // selection is found at the place written back on the last touch up.
            mat.setValues(pi.getMatrixValues());

            if (hitTestPhoto(pi, mat, coords)) {
                break;
            } else {
                pi = null;
            }
        }
        // A hit moves the photo to the end of both the view list and the scene and starts a drag.
        // A miss resets the mode and hides the controls but keeps curPhotoImage.
        if (pi != null) {
            setCurPhotoRecord(pi);
            scene.removePhotoImage(pi);
            scene.addPhotoImage(pi);//把选中图片放到最后，最后面的最后绘制
            touchMode = 1;
            showBoard = true;
        } else {
            touchMode = 0;
            showBoard = false;
        }
    }


    //设置当前选中的图片
    private void setCurPhotoRecord(PhotoImage pi) {
        // photoMatrix starts from the photo's saved transform; null clears the selection and
        // leaves photoMatrix as it was.
        if (pi != null) {
            photoImages.remove(pi);//先移除选中的data,再添加到末尾：同一个对象
            photoImages.add(pi);
            photoMatrix.setValues(pi.getMatrixValues());
        }
        curPhotoImage = pi;
        invalidate();
    }

    //计算两个手指距离
    private float getFingerDistance(MotionEvent event) {
        // Needs at least two pointers; it is called only on ACTION_POINTER_DOWN, when a second
        // finger exists.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }

    //触摸按下
    private void onTouchDown() {
        float[] coords = new float[]{touchX, touchY};

        if (onButtonTouch(coords)) {//触摸按钮
            return;
        }
        if (hitTestPhoto(curPhotoImage, photoMatrix, coords)) {
            touchMode = 1;//编辑选中原来图片
            showBoard = true;
        } else {
            showBoard = false;
        }
        selectPhotoAt(coords);

    }

    //触摸移动
    private void onTouchMove(MotionEvent event) {
        // Mode 1 drags by the delta since the last event, mode 3 rotates and scales from the
        // button, and mode 2 feeds the pinch to the detector; mode 0 only records the point.
        if (touchMode == 1) {
            translatePhoto(touchX - lastX, touchY - lastY);
        } else if (touchMode == 3) {
            if (curPhotoImage != null && curPhotoImage.getPhotoRect() != null) {
                rotateAndScalePhoto(curPhotoImage, photoMatrix);
            }
        } else if (touchMode == 2)
            scaleDetector.onTouchEvent(event);
        lastX = touchX;
        lastY = touchY;
    }

    //触摸抬起
    private void onTouchUp() {
        // Logs which kind of edit finished, keyed by touchMode; a tap that left mode 0 logs
        // nothing.
        if (scene != null && !TextUtils.isEmpty(scene.getId())) {
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("id", scene.getId());
            if (touchMode == 1) {
                bundle.putString("pic_edit", "move");
                AnalyticsHub.logEvent("scr_scene_edit", bundle);
            } else if (touchMode == 3) {
                bundle.putString("pic_edit", "button");
                AnalyticsHub.logEvent("scr_scene_edit", bundle);
            } else if (touchMode == 2) {
                bundle.putString("pic_edit", "zoom_finger");
                AnalyticsHub.logEvent("scr_scene_edit", bundle);
            }
        }


        // The scene is marked modified whenever a photo is selected, even after a plain tap, and
        // the saved matrix then drives drawing and hit tests.
        if (curPhotoImage != null) {
            photoSceneView.setSceneModify(true);
            //保存修改后的变换矩阵
            float[] values = new float[9];
            photoMatrix.getValues(values);
            curPhotoImage.setMatrixValues(values);
        }
    }

    public void loadPhoto(PhotoImage pi) {
        // The scene is marked modified even when pi is rejected; a photo without a positive width
        // and height is ignored.
        photoSceneView.setSceneModify(true);
        if (pi != null && pi.getWidth() > 0 && pi.getHeight() > 0) {
            loadPhotoBitmaps(pi);
            // This also appends the photo to the view list and makes it the selection.
            setCurPhotoRecord(pi);
        }
    }

    /**
     * 矢量的长度
     **/
    private double vectorLength(PointF p) {
        return Math.sqrt(p.x * p.x + p.y * p.y);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawPhotos(canvas);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given whatever the mode, so wrap_content fills the size the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates minus the view's screen position give view-local points.
        getLocationOnScreen(location);
        touchX = event.getRawX() - location[0];
        touchY = event.getRawY() - location[1];

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float distance = getFingerDistance(event);
                // A second finger turns a drag into a pinch only when the fingers are more than
                // 10px apart; button modes are not affected.
                if (touchMode == 1 && distance > 10f) {
                    touchMode = 2;
                }
                break;
        }
        // Refreshed after every event, including DOWN, so the first MOVE measures from the press
        // point; returning true consumes every event.
        lastX = touchX;
        lastY = touchY;

        return true;
    }

    public void releaseResources() {
        // After recycling, the bitmaps are unusable; the list is then cleared, which also empties
        // the caller's list given to setPhotoImageList.
        for (PhotoImage pi : photoImages) {
            if (pi != null && pi.getBitmapPicture() != null && !pi.getBitmapPicture().isRecycled()) {
                pi.getBitmapPicture().recycle();
            }

            if (pi != null && pi.getBitmapPhotoImageFg() != null && !pi.getBitmapPhotoImageFg().isRecycled()) {
                pi.getBitmapPhotoImageFg().recycle();
            }

            if (pi != null && pi.getBitmapPhotoImageBg() != null && !pi.getBitmapPhotoImageBg().isRecycled()) {
                pi.getBitmapPhotoImageBg().recycle();
            }
        }

        photoImages.clear();
        curPhotoImage = null;
        GcUtils.requestGc();
        invalidate();
    }

    public void bindScene(AbsPhotoScene scene, PhotoSceneView photoSceneView) {
        this.scene = scene;
        this.photoSceneView = photoSceneView;
    }

    /**
     * The list itself is kept, not a copy, so selections, deletions and loadPhoto change the
     * caller's list in place.
     */
    public void setPhotoImageList(List<PhotoImage> dataList) {
        this.photoImages = dataList;
        invalidate();
    }

    public void setShowBoard(boolean showBoard) {
        this.showBoard = showBoard;
        invalidate();
    }

    public void setBackgroundHeight(float backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public void setListener(PhotoSceneView.PhotoSceneListener listener) {
        this.listener = listener;
    }

}
