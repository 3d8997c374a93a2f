package award;

/**
 * One prize of the lucky wheel: its type (0 hints, 1 pictures, 2 ad-free days), how many, its
 * chance to be drawn and the angle the wheel stops at to show it.
 */
public class AwardRule implements Cloneable {

    private int type;
    private int count;
    private double probability;
    private int angle;

    public AwardRule(int type, int count, double probability, int angle) {
        this.type = type;
        this.count = count;
        this.probability = probability;
        this.angle = angle;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getProbability() {
        return probability;
    }

    public int getAngle() {
        return angle;
    }

    @Override
    public AwardRule clone() {
        try {
            return (AwardRule) super.clone();
        } catch (CloneNotSupportedException e) {
            return new AwardRule(type, count, probability, angle);
        }
    }
}
