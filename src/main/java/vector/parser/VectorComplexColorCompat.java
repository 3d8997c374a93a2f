package vector.parser;

/**
 * A path's fill or stroke colour as read from the vector file.
 */
public final class VectorComplexColorCompat {
    private final int color;

    private VectorComplexColorCompat(int color) {
        this.color = color;
    }

    public static VectorComplexColorCompat from(int color) {
        return new VectorComplexColorCompat(color);
    }

    public int getColor() {
        return color;
    }
}
