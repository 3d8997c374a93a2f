/*
 * Vector clip-path element: it reads the fill type, path data and name from the current XML tag's
 * attributes, builds its Path, and reports itself as a clip path.
 */
package vector.parser;

import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

public class ClipPathElement extends BasePathElement {

    ClipPathElement() {
        super();
    }

    @Override
    public boolean isClipPath() {
        return true;
    }

    public void inflate(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            // Keys are matched as full strings including the android: prefix, and unknown
            // attributes are ignored; any fillType other than evenOdd resets it to 0.
            switch (key) {
                case "android:fillType":
                    if (TextUtils.equals(value, "evenOdd")) {
                        fillType = 1;
                    } else {
                        fillType = 0;
                    }
                    break;
                case "android:pathData":
                    nodes = PathParser.createNodesFromPathData(value);
                    break;
                case "android:pathName":
                    name = value;
            }
        }
        createPath();
    }
}
