/*
 * Wraps one double for angle helpers that treat it as radians: normalizing into [0, 2π) or testing
 * whether it lies within a range around a reference.
 */
package ext.java.extensions;

public class DoubleExtensions extends ExtensionMethods
{
    private double doubleNumber;

    public DoubleExtensions(double doubleNumber)
    {
        this.doubleNumber = doubleNumber;
    }

    public double angleNormalize()
    {
        return AngleExtensions.NormalizeAngle(doubleNumber);
    }

    public boolean angleIsInRange(double referenceAngle, double rangeSize)
    {
        return AngleExtensions.IsInRange(doubleNumber, referenceAngle, rangeSize);
    }
}
