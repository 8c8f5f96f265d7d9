package com.tallarix.common.lnf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Formats Swing components the same way across the program's look and feels.
 */
public class UIUtils
{
    /**
     * Classic unless the look and feel defines the program's colours (Color.panelbg,
     * Color.lightdivider and Color.selected).
     */
    public static boolean isClassicUI()
    {
        return UIManager.getColor("Color.panelbg") == null || UIManager.getColor("Color.lightdivider") == null
            || UIManager.getColor("Color.selected") == null;
    }

    /**
     * A panel set in by 5 pixels on each side.
     */
    public static void formatInsetJPanel(JComponent comp)
    {
        comp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * A bottom panel: the panel background of the look and feel.
     */
    public static void formatBottomJPanel(JComponent comp)
    {
        Color bg = UIManager.getColor(isClassicUI() ? "Panel.background" : "Color.panelbg");
        comp.setOpaque(true);
        comp.setBackground(bg);
    }

    /**
     * A header: bold and larger.
     */
    public static void formatHeader(JLabel label)
    {
        Font font = label.getFont();
        label.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 2));
    }
}
