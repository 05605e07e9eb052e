package ext.java.extensions;

public class AngleExtensions extends ExtensionMethods
{

    private static double A0 = 0;
    private static double A180 = Math.PI;

    private static double A360 = 2 * A180;

    public static double Deg(int degreeAngle)
    {
        return Deg((double)degreeAngle);
    }

    //Degrés vers radians, puis normalisation
    public static double Deg(double degreeAngle)
    {
        return NormalizeAngle(A180/180*degreeAngle);
    }

    //Normalizer = Ramener un nombre à une valeur attendu
    public static double NormalizeAngle(double angle)
    {
        // Adds full turns until the value is not negative, so -90° (-π/2) becomes 3π/2 before the
        // modulo.
        double startAngle = angle;

        while (startAngle < A0)
        {
            startAngle += A360;
        }

        // The modulo folds values at or above 2π back into [0, 2π); an input of exactly 2π returns
        // 0.
        return startAngle % A360;
    }

    //Bien calculé la distance entre 2 angles.
    public static double Distance(double angle1, double angle2)
    {
        // Result is the shortest arc between the two angles, always in [0, π]; e.g. 350° and 10°
        // give 20°, not 340°.
        double diference = Math.abs(angle1 - angle2) % A360;

        if (diference > A180)
        {
            diference = A360 - diference;
        }

        return diference;
    }

    //Tester si l'angle est dans l'espace des angles
    public static boolean IsInRange(double angle, double referenceAngle, double rangeSize)
    {
        // The range is centred on referenceAngle, so half of rangeSize is allowed on each side,
        // bounds included.
        return Distance(angle, referenceAngle) <= rangeSize/2;
    }

}
