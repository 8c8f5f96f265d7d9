/*
 * Plots a number parameter's value over time in a chart. The constructor rejects non-number
 * parameters and reads eight display settings from the parameter's config, letting entries in the
 * override map replace them. It then builds an EntryFieldChart seeded with the current value and
 * optional range bounds, and applies the time range, colours, legend and axis visibility to the
 * chart's plot. Afterwards displayParamValue pushes each new value into the chart, getControl
 * hands out its component, and close shuts it down after the base view.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import com.tallarix.common.connection.util.StringParseUtils;
import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.common.util.stringfixers.StringFixerRegistry;
import com.tallarix.gear.dashlight.ParamView;
import com.tallarix.gear.dashlight.ParamViewException;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.Constraint;
import com.tallarix.gear.param.ConstraintNumberRange;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamNumber;

import java.awt.Color;
import java.util.Map;

import javax.swing.JComponent;

import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleInsets;

public class ChartParamView extends ParamView
{
    
    /**
     * These keys are looked up in both the parameter config and the override map. An override map
     * that contains a key replaces the parameter's own setting, even when the mapped value is
     * null.
     */
    public static final String PROP_DISPLAY_TIME = "w.time";
    public static final String PROP_GRID_COLOR = "w.grid";
    public static final String PROP_PLOT_FG_COLOR = "w.plotfg";
    public static final String PROP_PLOT_BG_COLOR = "w.plotbg";
    public static final String PROP_HIDE_LEGEND = "w.hidelegend";
    public static final String PROP_HIDE_X = "w.hidex";
    public static final String PROP_HIDE_Y = "w.hidey";
    public static final String PROP_AUTO_ADVANCE = "w.autoadvance";
    
    /**
     * Reported by getWidgetHint for every instance of this view.
     */
    public static final int WIDGET_HINT_GRAPH = 0x0100;
    
    /**
     * Created in the constructor, which throws before this point for a non-number parameter, so
     * getControl can use it without a check.
     */
    private EntryFieldChart pValue = null;
    /**
     * The number range actually applied to the chart bounds and reported by getConstraint. It
     * stays null when neither the override nor the parameter has a number range.
     */
    private ConstraintNumberRange constraintOverride = null;


    public ChartParamView(IStyledElementContext context, IParamViewManager dvOwner, Param<?> param, int index, Constraint constraintOverride, Map<String, String> configurationOverrides) throws ParamViewException
    {
        super(context, dvOwner, param, index, configurationOverrides);
        
        if (!(param instanceof ParamNumber))
        {
            throw new ParamViewException("Graph view is only available for number parameters");
        }
        
        String displayTime = param.getConfigProperty(PROP_DISPLAY_TIME);
        String plotFgColor = param.getConfigProperty(PROP_PLOT_FG_COLOR);
        String plotBgColor = param.getConfigProperty(PROP_PLOT_BG_COLOR);
        String gridColor = param.getConfigProperty(PROP_GRID_COLOR);
        String hideLegend = param.getConfigProperty(PROP_HIDE_LEGEND);
        String hideX = param.getConfigProperty(PROP_HIDE_X);
        String hideY = param.getConfigProperty(PROP_HIDE_Y);
        String autoAdvance = param.getConfigProperty(PROP_AUTO_ADVANCE);
        
        // Allow config overrides
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_DISPLAY_TIME))
            displayTime = configurationOverrides.get(PROP_DISPLAY_TIME);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_PLOT_FG_COLOR))
            plotFgColor = configurationOverrides.get(PROP_PLOT_FG_COLOR);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_PLOT_BG_COLOR))
            plotBgColor = configurationOverrides.get(PROP_PLOT_BG_COLOR);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_GRID_COLOR))
            gridColor = configurationOverrides.get(PROP_GRID_COLOR);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_HIDE_LEGEND))
            hideLegend = configurationOverrides.get(PROP_HIDE_LEGEND);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_HIDE_X))
            hideX = configurationOverrides.get(PROP_HIDE_X);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_HIDE_Y))
            hideY = configurationOverrides.get(PROP_HIDE_Y);
        if (configurationOverrides != null && configurationOverrides.containsKey(PROP_AUTO_ADVANCE))
            autoAdvance = configurationOverrides.get(PROP_AUTO_ADVANCE);
        
        Constraint c = param.getConstraint();
        // The passed override only wins when it is itself a number range. Any other constraint
        // type is ignored and the parameter's own constraint is used.
        if (constraintOverride instanceof ConstraintNumberRange)
            c = constraintOverride;
        
        Double minVal = null;
        Double maxVal = null;
        // When no number range applies, minVal and maxVal stay null and are handed to the chart as
        // null.
        if (c instanceof ConstraintNumberRange)
        {
            this.constraintOverride = (ConstraintNumberRange) c;
            minVal = ((ConstraintNumberRange) c).getMinval().doubleValue();
            maxVal = ((ConstraintNumberRange) c).getMaxval().doubleValue();
        }
        
        // Auto-advance is on unless the setting is exactly "false", so a missing value or any
        // other value enables it. The current value at this index seeds the chart, or 0 while it
        // has none yet.
        pValue = new EntryFieldChart(((ParamNumber) param).getPrecisionFieldValue(),
                                     ((ParamNumber) param).getValue(index) != null ? ((ParamNumber) param).getValue(index).doubleValue() : 0.0,
                                     minVal, maxVal,!"false".equals(autoAdvance));
        
        
        // The setting is multiplied by 1000 before it reaches setTimeRange, so "30" gives 30000.
        if (displayTime != null)
        {
            // Each string setting is first passed through fixID with this element's context, and
            // only the result is parsed or compared.
            displayTime = StringFixerRegistry.getSingleton().fixID(displayTime, context);
            pValue.setTimeRange(StringParseUtils.parseInt(displayTime) * 1000);
        }
        
        
        // A colour that parseColor cannot read comes back null, and the chart's default is then
        // left untouched; the same holds for the background and grid colours.
        if (plotFgColor != null)
        {
            plotFgColor = StringFixerRegistry.getSingleton().fixID(plotFgColor, context);
            Color col = context.getControlFormatter().parseColor(plotFgColor);
            // Only series 0 receives the foreground colour.
            if (col != null)
                ((XYPlot) pValue.getChart().getPlot()).getRenderer().setSeriesPaint(0, col);
        }
        
        
        if (plotBgColor != null)
        {
            plotBgColor = StringFixerRegistry.getSingleton().fixID(plotBgColor, context);
            Color col = context.getControlFormatter().parseColor(plotBgColor);
            if (col != null)
                ((XYPlot) pValue.getChart().getPlot()).setBackgroundPaint(col);
        }
        
        
        if (gridColor != null)
        {
            gridColor = StringFixerRegistry.getSingleton().fixID(gridColor, context);
            Color col = context.getControlFormatter().parseColor(gridColor);
            // One colour is applied to both the range and domain grid lines.
            if (col != null)
            {
                ((XYPlot) pValue.getChart().getPlot()).setRangeGridlinePaint(col);
                ((XYPlot) pValue.getChart().getPlot()).setDomainGridlinePaint(col);
            }
        }
        
        
        if (hideLegend != null)
        {
            hideLegend = StringFixerRegistry.getSingleton().fixID(hideLegend, context);
            // Only the exact string "true" hides the legend. "TRUE", "yes" or any other value
            // leaves it shown, the opposite default to auto-advance.
            if ("true".equals(hideLegend)) {
                pValue.getChart().removeLegend();
            }
        }
        
        
        if (hideX != null)
        {
            hideX = StringFixerRegistry.getSingleton().fixID(hideX, context);
            if ("true".equals(hideX))
            {
                ((XYPlot) pValue.getChart().getPlot()).getDomainAxis().setVisible(false);
                
                // With the domain axis hidden, the plot's insets and the chart's padding lose
                // their left and right margins while top and bottom are kept.
                RectangleInsets in = pValue.getChart().getPlot().getInsets();
                pValue.getChart().getPlot().setInsets(new RectangleInsets(in.getTop(), 0, in.getBottom(), 0));
                in = pValue.getChart().getPadding();
                pValue.getChart().setPadding(new RectangleInsets(in.getTop(), 0, in.getBottom(), 0));
            }
        }
        
        
        if (hideY != null)
        {
            hideY = StringFixerRegistry.getSingleton().fixID(hideY, context);
            if ("true".equals(hideY))
            {
                ((XYPlot) pValue.getChart().getPlot()).getRangeAxis().setVisible(false);
                
                // Hiding the range axis does the reverse: top and bottom become 0 and left and
                // right are kept. With both axes hidden, all four margins end at 0.
                RectangleInsets in = pValue.getChart().getPlot().getInsets();
                pValue.getChart().getPlot().setInsets(new RectangleInsets(0, in.getLeft(), 0, in.getRight()));
                in = pValue.getChart().getPadding();
                pValue.getChart().setPadding(new RectangleInsets(0, in.getLeft(), 0, in.getRight()));
            }
        }
    }


    public void close()
    {
        // The base view is closed first, then the chart.
        super.close();
        
        if (pValue != null)
        {
            pValue.close();
        }
    }
    
    
    /**
     * The chart ignores the editable flag, so there is nothing to switch.
     */
    public void setEditable(boolean editable)
    {
    }


    public int getFillHint()
    {
        // A constant fill hint, the same whatever the parameter or settings.
        return 3;
    }
    
    
    public JComponent getControl()
    {
        return pValue.getControl();
    }
    

    protected void displayParamValue(Param<?> p)
    {
        if (p instanceof ParamNumber)
        {
            // Reads the value at this view's own index. A null value, or a parameter that is not a
            // number, leaves the chart unchanged rather than plotting 0, unlike the constructor,
            // which seeds 0 when there is no value.
            Number value = (Number) p.getValue(getIndex());
            if (value != null)
                pValue.setValue(value.doubleValue());
        }
    }


    public Constraint getConstraint()
    {
        // Returns the applied number range, or null, rather than the parameter's general
        // constraint.
        return constraintOverride;
    }
    
    
    public int getWidgetHint()
    {
        return WIDGET_HINT_GRAPH;
    }
}
