/*
 * Holds a name plus x, y, width and height, set once in the constructor and only read back through
 * getters; no method changes them.
 */
package app.layout;

public class Region {
    private String name;
    private int x;
    private int y;
    private int width;
    private int height;

    public Region(String name, int x, int y, int width, int height) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getY() { return y; }
    public int getWidth() { return width; }
    public String getName() { return name; }
    public int getX() { return x; }
    public int getHeight() { return height; }
}
