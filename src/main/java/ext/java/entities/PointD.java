/*
 * A mutable point with double coordinates; distanceFrom gives the Euclidean distance through
 * Math.hypot.
 */
package ext.java.entities;

public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double distanceFrom(PointD other) {
        return Math.hypot(x - other.x, y - other.y);
    }
}
