/*
 * Parses a vector-drawable XML stream into a tree of groups, paths and clip paths, then draws that
 * tree onto a Canvas. inflate reads the pull parser once and keeps a stack of open groups, so each
 * element lands in the group whose tag encloses it. draw recurses through the tree. It combines
 * each group's transform with its parent's and applies the result to copies of the stored paths.
 * Two Paint objects are reused for every path drawn.
 */
package vector.parser;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * The root of a vector file (the vector-drawable form): its size, viewport and element tree.
 */
public class Vector {
    // viewport size, the space the path data is written in
    public int width;
    public int height;
    // the android:width and android:height numbers
    public int defaultWidth;
    public int defaultHeight;

    /**
     * Implicit top-level group: elements outside any group tag are added here, and drawing starts
     * from it.
     */
    final GroupElement root = new GroupElement();

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Strips a trailing run of lowercase letters (a unit such as "dp") and truncates the float:
     * "24dp" gives 24 and "23.5" gives 23. Text that is still not a number after stripping throws
     * NumberFormatException.
     */
    private static int parseSize(String value) {
        return (int) Float.parseFloat(value.replaceAll("[a-z]+$", ""));
    }

    public void inflate(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The top of the stack is the group that new elements join, and root sits at the bottom.
        ArrayDeque<GroupElement> groups = new ArrayDeque<>();
        groups.push(root);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // Read before the switch, so a new group is added to its enclosing group before it
                // is pushed itself.
                GroupElement current = groups.peek();
                switch (parser.getName()) {
                    case "vector":
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            switch (key) {
                                case "android:width":
                                    defaultWidth = parseSize(value);
                                    break;
                                case "android:height":
                                    defaultHeight = parseSize(value);
                                    break;
                                case "android:viewportWidth":
                                    width = parseSize(value);
                                    break;
                                case "android:viewportHeight":
                                    height = parseSize(value);
                                    break;
                            }
                        }
                        break;
                    case "group":
                        GroupElement group = new GroupElement();
                        group.inflate(parser);
                        current.children.add(group);
                        // Pushed after being added, so every element up to this group's end tag
                        // becomes its child.
                        groups.push(group);
                        break;
                    case "path":
                        PathElement path = new PathElement();
                        path.inflate(parser);
                        current.children.add(path);
                        // Paths and clip paths are leaves and are never pushed, so their end tags
                        // need no pop.
                        break;
                    case "clip-path":
                        ClipPathElement clip = new ClipPathElement();
                        clip.inflate(parser);
                        current.children.add(clip);
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                // Only group end tags pop, which matches the only tag that pushes.
                groups.pop();
            }
            // The parser advances once on every pass, whatever the event was.
            event = parser.next();
        }
    }

    /**
     * matrix maps viewport coordinates onto the canvas and acts as the parent transform of root.
     */
    public void draw(Canvas canvas, Matrix matrix) {
        drawGroup(root, canvas, matrix);
    }

    private void drawGroup(GroupElement group, Canvas canvas, Matrix parentMatrix) {
        // The group's own transform is applied first, then the parent's. For example, a group
        // translating by (10, 0) under a parent scaling by 2 sends (1, 0) to (11, 0) and then to
        // (22, 0). The copy keeps the group's stored matrix unchanged.
        Matrix matrix = new Matrix(group.transformMatrix);
        matrix.postConcat(parentMatrix);
        // Clips added by this group's children are undone by the matching restore, so they never
        // reach the group's siblings.
        canvas.save();
        for (BasePathElement element : group.children) {
            if (element instanceof GroupElement) {
                drawGroup((GroupElement) element, canvas, matrix);
            } else if (element.path != null) {
                // Transforming a copy leaves the parsed path as it was for the next draw.
                Path path = new Path(element.path);
                // A fillType of 1 selects even-odd; any other value gives nonzero winding.
                path.setFillType(element.fillType == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
                path.transform(matrix);
                // A clip narrows the canvas only for the children drawn after it in list order.
                if (element.isClipPath()) {
                    canvas.clipPath(path);
                } else if (element instanceof PathElement) {
                    drawPath((PathElement) element, canvas, path);
                }
            }
        }
        canvas.restore();
    }

    private void drawPath(PathElement element, Canvas canvas, Path path) {
        // A colour of 0 is fully transparent, so the fill is skipped. setColor resets the alpha
        // from the colour before it is scaled, so alphas do not compound across paths: alpha 255
        // with fillAlpha 0.5 gives 127.
        if (element.fillColor != null && element.fillColor.getColor() != 0) {
            fillPaint.setColor(element.fillColor.getColor());
            fillPaint.setAlpha((int) (fillPaint.getAlpha() * element.fillAlpha));
            canvas.drawPath(path, fillPaint);
        }
        if (element.strokeColor != null && element.strokeWidth > 0) {
            // The shared stroke Paint gets every setting again for each path, so nothing carries
            // over from the previous one.
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(element.strokeColor.getColor());
            strokePaint.setAlpha((int) (strokePaint.getAlpha() * element.strokeAlpha));
            strokePaint.setStrokeWidth(element.strokeWidth);
            strokePaint.setStrokeCap(element.strokeCap);
            strokePaint.setStrokeJoin(element.strokeJoin);
            strokePaint.setStrokeMiter(element.miterLimit);
            canvas.drawPath(path, strokePaint);
        }
    }
}
