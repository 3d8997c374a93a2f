/*
 * Vector path element that turns one XML tag's attributes into paint settings and a Path. inflate
 * walks the attributes, and any field whose attribute is absent keeps its initial value. After the
 * loop, a fill or stroke color that is missing or unparseable is set to 0, and then createPath
 * builds the Path from the parsed nodes.
 */
package vector.parser;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import logger.Logger;

import org.xmlpull.v1.XmlPullParser;

public class PathElement extends BasePathElement {
    VectorComplexColorCompat strokeColor;
    VectorComplexColorCompat fillColor;
    /**
     * A stroke width of 0 and the full 0-to-1 trim range with no offset are the values used when
     * the tag leaves them out.
     */
    float strokeWidth = 0.0f;
    float strokeAlpha = 1.0f;
    float fillAlpha = 1.0f;
    float trimPathStart = 0.0f;
    float trimPathEnd = 1.0f;
    float trimPathOffset = 0.0f;
    Paint.Cap strokeCap = Paint.Cap.BUTT;
    Paint.Join strokeJoin = Paint.Join.MITER;
    float miterLimit = 4f;

    PathElement() {
        super();
    }

    /**
     * Maps a cap name to a Paint.Cap; an unknown name returns defValue, which inflate passes as
     * the current cap, so the setting stays unchanged.
     */
    private Paint.Cap parseCap(String value, Paint.Cap defValue) {
        switch (value) {
            case "butt":
                return Paint.Cap.BUTT;
            case "round":
                return Paint.Cap.ROUND;
            case "square":
                return Paint.Cap.SQUARE;
        }
        return defValue;
    }

    /**
     * Same pattern for joins: round, miter or bevel, and defValue for anything else.
     */
    private Paint.Join parseJoin(String value, Paint.Join defValue) {
        switch (value) {
            case "round":
                return Paint.Join.ROUND;
            case "miter":
                return Paint.Join.MITER;
            case "bevel":
                return Paint.Join.BEVEL;
        }
        return defValue;
    }

    public void inflate(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            // Attribute names are compared including the android: prefix, and unrecognized names
            // are skipped.
            switch (key) {
                case "android:pathName":
                    name = value;
                    break;
                case "android:pathData":
                    nodes = PathParser.createNodesFromPathData(value);
                    break;
                case "android:fillColor":
                    // Color.parseColor throws IllegalArgumentException for an unknown color
                    // string; the error is logged, and fillColor stays as it was, normally null
                    // until the fallback below sets it.
                    try {
                        fillColor = VectorComplexColorCompat.from(Color.parseColor(value));
                    } catch (Exception e) {
                        Logger.logDebug("paint_operator", "vector parse fillColor error" + value);
                    }
                    break;
                case "android:fillType":
                    // Any value other than evenOdd, including one with different letter case, sets
                    // fillType back to 0.
                    if (TextUtils.equals(value, "evenOdd")) {
                        fillType = 1;
                    } else {
                        fillType = 0;
                    }
                    break;
                case "android:fillAlpha":
                    // Numeric attributes use Float.parseFloat without a catch, so a malformed
                    // number throws out of inflate and no Path is built.
                    fillAlpha = Float.parseFloat(value);
                    break;
                case "android:strokeColor":
                    try {
                        strokeColor = VectorComplexColorCompat.from(Color.parseColor(value));
                    } catch (Exception e) {
                        Logger.logDebug("paint_operator", "vector parse strokeColor error" + value);
                    }
                    break;
                case "android:strokeWidth":
                    strokeWidth = Float.parseFloat(value);
                    break;
                case "android:strokeAlpha":
                    strokeAlpha = Float.parseFloat(value);
                    break;
                case "android:trimPathOffset":
                    trimPathOffset = Float.parseFloat(value);
                    break;
                case "android:trimPathEnd":
                    trimPathEnd = Float.parseFloat(value);
                    break;
                case "android:trimPathStart":
                    trimPathStart = Float.parseFloat(value);
                    break;
                case "android:strokeMiterLimit":
                    miterLimit = Float.parseFloat(value);
                    break;
                case "android:strokeLineCap":
                    strokeCap = parseCap(value, strokeCap);
                    break;
                case "android:strokeLineJoin":
                    strokeJoin = parseJoin(value, strokeJoin);
                    break;
            }
        }
        // Color int 0 is transparent black; a missing or unparseable color falls back to it, so
        // neither color field is null after inflate.
        if (fillColor == null) {
            fillColor = VectorComplexColorCompat.from(0);
        }
        if (strokeColor == null) {
            strokeColor = VectorComplexColorCompat.from(0);
        }
        // createPath runs last so that it sees the nodes from any pathData attribute; without one,
        // path stays null.
        createPath();
    }
}
