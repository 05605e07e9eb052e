/*
 * Named width:height ratios stored as floats so getValue divides without truncation;
 * getAspectRatio returns the exact match for a size, such as R16_9 for 1920x1080, or null.
 */
package ext.java.entities;

public enum  AspectRatio {

    R1_1(1, 1),
    R3_2(3, 2),
    R4_3(4, 3),
    R5_3(5, 3),
    R5_4(5, 4),
    R16_9(16, 9),
    R16_10(16, 10);

    private float width;
    private float height;

    AspectRatio(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public float getValue()
    {
        return width / height;
    }

    public static AspectRatio getAspectRatio(Size scaledSize) {
        for (AspectRatio ar : AspectRatio.values())
            if(((float) scaledSize.width / scaledSize.height) == ar.getValue())
                return ar;
        return null;
    }
}
