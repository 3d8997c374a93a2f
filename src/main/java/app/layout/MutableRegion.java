package app.layout;

/**
 * Same named record as Region, except that the width can be changed after construction. Name,
 * x, y and height stay fixed. The newbie missions build it as (name, progress, target, state,
 * order): their state is the width and their order within the day the height.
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

    public int getProgress() {
        return x;
    }

    public int getTarget() {
        return y;
    }

    public int getState() {
        return width;
    }

    public int getOrder() {
        return height;
    }

    /**
     * No bounds check, so zero or negative widths are stored as given.
     */
    public void setWidth(int width) { this.width = width; }
}
