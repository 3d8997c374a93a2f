/*
 * Shared base for parsed vector elements. It holds the path data nodes, the fill type and the
 * name, and builds an android Path from the nodes.
 */
package vector.parser;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Target: Vector Element
 */
public class BasePathElement {

    protected PathParser.PathDataNode[] nodes = null;
    protected Path path;
    int fillType = 0; // 1 for evenOdd, 0 otherwise
    String name;

    public void createPath() {
        // Without pathData the nodes stay null, and path stays null as well.
        if (nodes != null) {
            path = new Path();
            PathParser.PathDataNode.nodesToPath(nodes, path);
        }
    }

    public boolean isClipPath() {
        return false;
    }
}
