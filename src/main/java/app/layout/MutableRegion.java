package app.layout;

/**
 * Same named rectangle as Region, except that the width can be changed after construction. Name,
 * x, y and height stay fixed.
 */
public class MutableRegion {
    private String name;
    private int x;
    private int y;
    private int width;
    private int height;

    public MutableRegion(String name, int x, int y, int width, int height) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getY() {
        return y;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    /**
     * No bounds check, so zero or negative widths are stored as given.
     */
    public void setWidth(int width) { this.width = width; }
}
