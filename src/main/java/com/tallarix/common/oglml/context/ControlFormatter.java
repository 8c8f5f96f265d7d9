package com.tallarix.common.oglml.context;

import java.awt.Color;

/**
 * Reads the style values of controls.
 */
public class ControlFormatter
{
    /**
     * A colour from "#RRGGBB", "0xRRGGBB", a decimal RGB or a java.awt.Color name such as
     * "red"; null for text that is none of these.
     */
    public Color parseColor(String text)
    {
        try
        {
            return Color.decode(text);
        }
        catch (NumberFormatException e)
        {
            try
            {
                Object named = Color.class.getField(text.toLowerCase()).get(null);
                return named instanceof Color ? (Color) named : null;
            }
            catch (ReflectiveOperationException e2)
            {
                return null;
            }
        }
    }
}
