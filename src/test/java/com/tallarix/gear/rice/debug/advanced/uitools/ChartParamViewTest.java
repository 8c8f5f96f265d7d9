/*
 * Builds chart data views through ChartParamViewFactory for parameters of a StandInDevice and
 * checks the JFreeChart found inside each view's control. The checks cover settings taken from the
 * parameter's config properties, overrides that replace them, refusal of non-numeric parameters,
 * and sampling, which is counted as the item count of the first series. EntryFieldChart is checked
 * for timed sampling, axis growth and UIManager theming. Parameter changes reach the chart on the
 * Swing event thread, so the tests flush that queue with an empty invokeAndWait before counting
 * samples.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import static org.junit.Assert.*;

import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.ParamViewException;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.ParamNumber;
import com.tallarix.stubs.StandInDevice;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;

/**
 * The chart widget of the data view factory, and the value chart entry field.
 */
public class ChartParamViewTest
{
    /**
     * JUnit makes a fresh instance for each test method, so every test starts with its own device
     * and unchanged parameter values.
     */
    private final StandInDevice device = new StandInDevice();
    private final StyledElementContext context = new StyledElementContext();

    private DataView view(Map<String, String> overrides) throws ParamViewException
    {
        // A null overrides map leaves only the parameter's own config properties in effect.
        return new ChartParamViewFactory().getDataView(context, null, device, StandInDevice.TEMPERATURE, 0, 0, 0, null, overrides);
    }

    private static JFreeChart chart(DataView view)
    {
        // Reuses the depth-first search of DataViewInspectorDialogTest; a view without a
        // ChartPanel makes this throw NullPointerException.
        return DataViewInspectorDialogTest.find(view.getControl(), ChartPanel.class).getChart();
    }

    private static int samples(JFreeChart chart)
    {
        // The item count of series 0 is the number of samples plotted so far.
        return chart.getXYPlot().getDataset().getItemCount(0);
    }

    @Test
    public void factoryChartsNumbersByTheirConfigProperties() throws Exception
    {
        XYPlot plot = chart(view(null)).getXYPlot();
        // TEMPERATURE's w.time is "30" seconds, and the fixed auto range is in milliseconds: 30 ×
        // 1000 = 30000.
        assertEquals(30000, plot.getDomainAxis().getFixedAutoRange(), 0);
        assertEquals(new Color(0xD02020), plot.getRenderer().getSeriesPaint(0));
        assertEquals(new Color(0xFFFFF0), plot.getBackgroundPaint());
        // The config value "gray" is expected to map to the named colour Color.gray.
        assertEquals(Color.gray, plot.getRangeGridlinePaint());
        assertNull(chart(view(null)).getLegend());
        // The lower bound is the constraint's first value, -20.0, not the third value, -4.0, that
        // the inspector reports as the display figure.
        assertEquals(-20, plot.getRangeAxis().getLowerBound(), 0);
        // a number with no value yet still gets its chart
        new ChartParamView(context, null, new ParamNumber(new ObjectID("9"), "Unset", 6, 1, 0, null, 1, (Number) null), 0, null, null).close();

        // For the string parameter NAME the factory returns null, whereas the constructor at the
        // next step throws ParamViewException.
        assertNull(new ChartParamViewFactory().getDataView(context, null, device, StandInDevice.NAME, 0, 0, 0, null, null));
        try
        {
            new ChartParamView(context, null, device.getParam(context, StandInDevice.NAME), 0, null, null);
            fail();
        }
        catch (ParamViewException e)
        {
        }
    }

    @Test
    public void overridesWinAndUnreadableColoursKeepTheDefault() throws Exception
    {
        Map<String, String> overrides = new HashMap<String, String>();
        // Surrounding spaces are tolerated: " 10 " gives 10 × 1000 = 10000 ms.
        overrides.put("w.time", " 10 ");
        // The override still replaces the parameter's "#D02020", and because it cannot be read the
        // chart keeps its own default colour rather than the parameter's.
        overrides.put("w.plotfg", "not a colour");
        // The legend is expected to stay with "TRUE", while the lowercase "true" values below do
        // hide the axes.
        overrides.put("w.hidelegend", "TRUE");
        overrides.put("w.hidex", "true");
        overrides.put("w.hidey", "true");
        overrides.put("w.autoadvance", "false");
        DataView view = view(overrides);
        JFreeChart chart = chart(view);
        assertEquals(10000, chart.getXYPlot().getDomainAxis().getFixedAutoRange(), 0);
        assertNotEquals(new Color(0xD02020), chart.getXYPlot().getRenderer().getSeriesPaint(0));
        assertNotNull(chart.getLegend());
        assertFalse(chart.getXYPlot().getDomainAxis().isVisible());
        assertFalse(chart.getXYPlot().getRangeAxis().isVisible());
        // With both axes hidden, the chart's left and top padding are expected to be zero.
        assertEquals(0, chart.getPadding().getLeft(), 0);
        assertEquals(0, chart.getPadding().getTop(), 0);

        // without its timer the chart still plots each change of the parameter
        ParamNumber param = (ParamNumber) device.getParam(context, StandInDevice.TEMPERATURE);
        // Drains any sample queued while the view was built, so the baseline count is stable.
        SwingUtilities.invokeAndWait(() -> {});
        int before = samples(chart);
        Thread.sleep(5);
        param.setValue(0, 30.0);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(before + 1, samples(chart));
        // Once closed, the view stops taking changes, so setting 40.0 adds no sample.
        view.close();
        Thread.sleep(5);
        param.setValue(0, 40.0);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(before + 1, samples(chart));
    }

    @Test
    public void entryFieldSamplesEachSecondUntilClosedAndGrowsItsAxis() throws Exception
    {
        // The value 50.04 is expected to read back as 50.0, both as a number and as the setting
        // text.
        EntryFieldChart field = new EntryFieldChart(1, 50.04, 0.0, 100.0);
        assertEquals(50.0, field.getValue(), 0);
        assertEquals("50.0", field.getSetting());
        // Unlike the w.time property, which is in seconds, this takes milliseconds.
        field.setTimeRange(5000);
        assertEquals(5000, field.getChart().getXYPlot().getDomainAxis().getFixedAutoRange(), 0);
        // -12 lies below the given minimum of 0, so the range's lower bound grows to -12 while the
        // upper bound stays at the maximum of 100.
        SwingUtilities.invokeAndWait(() -> field.setValue(-12.0));
        assertEquals(-12, field.getChart().getXYPlot().getRangeAxis().getLowerBound(), 0);
        assertEquals(100, field.getChart().getXYPlot().getRangeAxis().getUpperBound(), 0);

        int before = samples(field.getChart());
        // 1300 ms is longer than one sampling second, so at least one timer sample lands.
        Thread.sleep(1300);
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(samples(field.getChart()) > before);
        // After close no further samples arrive, even across another 1300 ms.
        field.close();
        int closed = samples(field.getChart());
        Thread.sleep(1300);
        assertEquals(closed, samples(field.getChart()));
    }

    @Test
    public void programColoursOnlyWhenTheLookAndFeelDefinesThemAll()
    {
        // With only two of the three UIManager colours set, the chart keeps its default white
        // background.
        UIManager.put("Color.panelbg", Color.DARK_GRAY);
        UIManager.put("Color.lightdivider", Color.LIGHT_GRAY);
        try
        {
            assertEquals(Color.WHITE, new EntryFieldChart(0, 1, null, null).getChart().getXYPlot().getBackgroundPaint());
            // Once Color.selected is also set, panelbg becomes the plot background and selected
            // becomes the series paint.
            UIManager.put("Color.selected", Color.ORANGE);
            XYPlot plot = new EntryFieldChart(0, 1, null, null).getChart().getXYPlot();
            assertEquals(Color.DARK_GRAY, plot.getBackgroundPaint());
            assertEquals(Color.ORANGE, plot.getRenderer().getSeriesPaint(0));
        }
        finally
        {
            // UIDefaults drops a key put with a null value, so later tests in the same JVM see the
            // look and feel's defaults again.
            UIManager.put("Color.panelbg", null);
            UIManager.put("Color.lightdivider", null);
            UIManager.put("Color.selected", null);
        }
    }
}
