package ext.java.extensions;

import java.math.BigDecimal;

public class FloatExtensions extends ExtensionMethods
{
    private float f;

    public FloatExtensions(float f)
    {
        this.f = f;
    }

    //Round the number with a certain number of decimals
    public float round(int numberOfDecimals)
    {
        //ROUND_HALF_UP
        return new BigDecimal(Float.toString(f)).setScale(numberOfDecimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
