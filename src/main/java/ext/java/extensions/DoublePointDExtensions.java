/*
 * Computes the direction from point1 to point2 as a radian angle in [0, 2π), with the y difference
 * reversed: from (0,0) to (0,1), atan2(−1,0) is −π/2, normalized to 3π/2.
 */
package ext.java.extensions;

import ext.java.entities.PointD;

public class DoublePointDExtensions extends ExtensionMethods
{
    private PointD point1;
    private PointD point2;

    public DoublePointDExtensions(PointD point1, PointD point2)
    {
        this.point1 = point1;
        this.point2 = point2;
    }

    public double GetAngle()
    {
        //calcul avec atan2 abouti à utiliser normalizeAngle:
        return extendDouble(Math.atan2(point1.y - point2.y, point2.x - point1.x)).angleNormalize();
    }
}
