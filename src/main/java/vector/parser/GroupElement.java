/*
 * Vector group element: inflate reads name, translation, pivot, scale and rotation attributes from
 * the current XML tag, then updateMatrix folds them into transformMatrix. Attributes that are
 * absent keep their field defaults, and those defaults give an identity transform.
 */
package vector.parser;

import android.graphics.Matrix;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GroupElement extends BasePathElement {
    final Matrix matrix = new Matrix();
    final ArrayList<BasePathElement> children = new ArrayList<>();
    float rotation = 0.0f;
    private float pivotX = 0.0f;
    private float pivotY = 0.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    final Matrix transformMatrix = new Matrix();

    private String groupName = null;

    /**
     * Moves the pivot to the origin, scales, rotates by rotation degrees about the origin, then
     * moves back and adds the translation, so the pivot stays fixed under scale and rotation. With
     * pivot (10, 10), scale 2 and no translation, (20, 10) goes to (10, 0), then (20, 0), then
     * (30, 10), while (10, 10) stays where it is.
     */
    private void updateMatrix() {
        transformMatrix.reset();
        transformMatrix.postTranslate(-pivotX, -pivotY);
        transformMatrix.postScale(scaleX, scaleY);
        transformMatrix.postRotate(rotation, 0, 0);
        transformMatrix.postTranslate(translateX + pivotX, translateY + pivotY);
    }

    public void inflate(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            switch (key) {
                case "android:name":
                    groupName = value;
                    break;
                case "android:translateX":
                    // Float.parseFloat throws on a malformed number, which ends inflate before
                    // updateMatrix runs.
                    translateX = Float.parseFloat(value);
                    break;
                case "android:translateY":
                    translateY = Float.parseFloat(value);
                    break;
                case "android:pivotX":
                    pivotX = Float.parseFloat(value);
                    break;
                case "android:pivotY":
                    pivotY = Float.parseFloat(value);
                    break;
                case "android:scaleX":
                    scaleX = Float.parseFloat(value);
                    break;
                case "android:scaleY":
                    scaleY = Float.parseFloat(value);
                    break;
                case "android:rotation":
                    rotation = Float.parseFloat(value);
                    break;
            }
        }
        updateMatrix();
    }
}
