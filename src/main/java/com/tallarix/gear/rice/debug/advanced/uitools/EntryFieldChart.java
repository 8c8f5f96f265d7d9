/*
 * An EntryField of Double that shows its value as a JFreeChart time series instead of an editing
 * control. The constructor builds the panel and chart, sets the starting value and, by default,
 * starts a one-second Swing timer whose ticks call callUpdateControls. updateControls appends the
 * current value stamped with the current millisecond and widens the value axis whenever a value
 * falls outside the recorded minimum and maximum. setTimeRange sets how many milliseconds of
 * history the time axis shows, and close stops the timer.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.common.util.IMustBeClosed;
import com.tallarix.gear.uitools.EntryField;
import com.tallarix.gear.util.FixedFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Entry field that plots its value over time in a time series chart.
 */
public class EntryFieldChart extends EntryField<Double> implements IMustBeClosed
{

    /* ****************************** Static Fields ****************************** */
    public static final int MAX_HORIZONTAL_SPINNER_WIDTH = 125;

    public static final int DISPLAY_SLIDER_ONLY = 10;
    public static final int DISPLAY_VERTICAL_SLIDER_NO_LABEL = 11;
    public static final int DISPLAY_VERTICAL_FADER = 12;
    public static final int DISPLAY_TOUCH_WHEEL = 13;


    /* ****************************** Instance Fields ****************************** */
    private JPanel panel;
    private FixedFormat fixedFormat;
    /**
     * Number of digits handed to FixedFormat for rounding and formatting.
     */
    private int numDigits;
    private TimeSeries series;
    /**
     * Created on the first startTimer call and reused after that.
     */
    private Timer timer;
    private JFreeChart chart;
    /**
     * These begin as the constructor's range and only ever widen; null means no value has been
     * recorded yet.
     */
    private Double minRecorded = null;
    private Double maxRecorded = null;
    private double lastSetRequest = 0.0;

    /* ****************************** Constructors ****************************** */

    /**
     * Constructs the entry field.
     */
    public EntryFieldChart(int precision, double value, Double minRange, Double maxRange)
    {                
        // Same as the full constructor, with the timer started.
        this(precision, value, minRange, maxRange, true);
    }

    /**
     * Constructs the entry field.
     * @param startTimer
     */
    public EntryFieldChart(int precision, double value, Double minRange, Double maxRange, boolean startTimer)
    {
        // Set before initChart because createChart reads them to decide between a fixed axis and
        // autorange.
        minRecorded = minRange;
        maxRecorded = maxRange;
        numDigits = precision;
        // The overrides copy panel colours and font onto the axes and chart background; the null
        // check covers calls made before initChart has created the chart.
        panel = new JPanel()
        {
            @Override
            public void setForeground(Color fg)
            {
                super.setForeground(fg);
                if (chart != null)
                {
                    XYPlot plot = (XYPlot) chart.getPlot();
                    
                    plot.getRangeAxis().setAxisLinePaint(panel.getForeground());
                    plot.getRangeAxis().setLabelPaint(panel.getForeground());
                    plot.getRangeAxis().setTickLabelPaint(panel.getForeground());
                    plot.getRangeAxis().setTickLabelFont(panel.getFont());
                    plot.getRangeAxis().setLabelFont(panel.getFont());
                    
                    plot.getDomainAxis().setAxisLinePaint(panel.getForeground());
                    plot.getDomainAxis().setLabelPaint(panel.getForeground());
                    plot.getDomainAxis().setTickLabelPaint(panel.getForeground());
                    plot.getDomainAxis().setTickLabelFont(panel.getFont());
                    plot.getDomainAxis().setLabelFont(panel.getFont());
                    
                }
            }
            
            @Override
            public void setBackground(Color bg)
            {
                super.setBackground(bg);
                if (chart != null)
                {
                    chart.setBackgroundPaint(panel.getBackground());
                }
            }
        };
        this.fixedFormat = new FixedFormat(numDigits);
        initChart();
        
        this.setEditable(true);
        setValue(value);
        // Without a timer, updateControls runs once so the starting value still appears as a
        // point.
        if (startTimer)
        {
            startTimer();
        }
        else
        {
            updateControls();
        }
    }
    
    /* ****************************** Internal Methods ****************************** */

    protected void initChart()
    {
        this.series = new TimeSeries("Parameter Value");
        // At most 3600 points are kept, which is one hour of data at one tick per second; older
        // points are dropped.
        this.series.setMaximumItemCount(3600);
        TimeSeriesCollection dataset = new TimeSeriesCollection(this.series);
        
        panel.setPreferredSize(new Dimension(500, 200));
        panel.setLayout(new BorderLayout());

        this.chart = createChart(dataset);
        ChartPanel cp = new ChartPanel(chart);
        // Setting the panel's own colours again fires the overrides now that the chart exists, so
        // the axes pick up the panel's look.
        panel.setForeground(panel.getForeground());
        panel.setBackground(panel.getBackground());
        
        XYPlot plot = (XYPlot) this.chart.getPlot();
        // Allows the value axis to be dragged.
        plot.setRangePannable(true);
        plot.setWeight(2);
        
        // Non-classic looks take their colours from UIManager keys; the classic look uses a white
        // plot with black gridlines.
        if (!UIUtils.isClassicUI())
        {
            this.chart.getLegend().setBackgroundPaint(panel.getBackground());
            this.chart.getLegend().setItemPaint(panel.getForeground());
            plot.setBackgroundPaint(UIManager.getColor("Color.panelbg"));
            plot.getRangeAxis().setAxisLinePaint(UIManager.getColor("Color.lightdivider"));
            plot.getDomainAxis().setAxisLinePaint(UIManager.getColor("Color.lightdivider"));
            plot.setBackgroundPaint(UIManager.getColor("Color.panelbg"));
            plot.setRangeGridlinePaint(UIManager.getColor("Color.lightdivider"));
            plot.setDomainGridlinePaint(UIManager.getColor("Color.lightdivider"));
            plot.getRendererForDataset(plot.getDataset(0)).setSeriesPaint(0, UIManager.getColor("Color.selected"));
        }
        else
        {
            plot.setBackgroundPaint(Color.WHITE);
            plot.setRangeGridlinePaint(Color.BLACK);
            plot.setDomainGridlinePaint(Color.BLACK);
        }
        panel.add(cp, BorderLayout.CENTER);    
        
    }
    
    /**
     * Creates a chart.
     * 
     * @param dataset
     *            the dataset.
     * 
     * @return A chart.
     */
    private JFreeChart createChart(final XYDataset dataset)
    { 
        // Arguments are: no title, the time and value axis labels, legend on, tooltips on, URLs
        // off.
        final JFreeChart result = ChartFactory.createTimeSeriesChart(
            null,
            "Time",
            "Value",
            dataset,
            true,
            true,
            false
        );
        XYPlot plot = result.getXYPlot();
        
        ValueAxis axis = plot.getDomainAxis();
        axis.setAutoRange(true);
        // 60 seconds
        axis.setFixedAutoRange(60 * 1000);
        
        axis = plot.getRangeAxis();
        
        // The axis is fixed only when both bounds are known; otherwise it autoranges until
        // updateControls sets a range.
        if (minRecorded != null && maxRecorded != null)
        {
            axis.setRange(minRecorded, maxRecorded);
        }
        else
        {
            axis.setAutoRange(true);
        }
        
        return result;
    }    

    /* ****************************** Methods ****************************** */

    @Override
    public void setEditable(boolean editable)
    {
        // The argument is ignored, so the field always stays editable.
        super.setEditable(true);
    }
    
    /**
     * Returns the adjusted value.
     * 
     */
    protected Double adjustValue(Double newValue)
    {                    
       // Rounds to the configured number of digits before the value is stored.
       return fixedFormat.roundToPrecision(newValue);
    }

    /**
     * @see com.tallarix.gear.uitools.EntryField#updateControls()
     */
    public void updateControls()
    {
        // updates to the last value set
        Double currentValueToUpdate = this.getValue();
        // Example: with a range of 0..100, a value of 120 raises maxRecorded to 120 and resets the
        // axis to 0..120. With no range, the first value seeds both bounds and leaves the axis on
        // autorange.
        boolean rangeUpdateRequired = false;
        if (maxRecorded == null)
        {
            maxRecorded = currentValueToUpdate;
        }
        if (minRecorded == null)
        {
            minRecorded = currentValueToUpdate;
        }
        if (currentValueToUpdate < minRecorded)
        {
            minRecorded = currentValueToUpdate;
            rangeUpdateRequired = true;
        }
        if (currentValueToUpdate > maxRecorded)
        {
            maxRecorded = currentValueToUpdate;
            rangeUpdateRequired = true;
        }
        
        if (rangeUpdateRequired)
        {
            XYPlot plot = (XYPlot) this.getChart().getPlot();
            ValueAxis axis = plot.getRangeAxis();
            axis.setRange(minRecorded, maxRecorded);
        }
        
        // addOrUpdate with the current millisecond overwrites a point already in that millisecond
        // instead of adding a duplicate.
        this.series.addOrUpdate(new Millisecond(), currentValueToUpdate);
    }    
    
    /**
     * Gets the chart.
     * 
     * @return the chart.
     */
    public JFreeChart getChart() {

        return this.chart;

    }    

    /**
     * numMillis is the width of the visible time window; updateTime passes 0 for non-positive
     * spinner values.
     */
    public void setTimeRange(double numMillis)
    {
        XYPlot plot = this.getChart().getXYPlot();
        ValueAxis axis = plot.getDomainAxis();
        axis.setAutoRange(true);
        axis.setFixedAutoRange(numMillis);
    }
    
    /**
     * @see com.tallarix.gear.uitools.EntryField#getSetting()
     */
    public String getSetting()
    {
        // Formats the current value with the same precision used for rounding.
        return fixedFormat.format(this.getValue());
    }
    

    public JComponent getControl()
    {
        return panel;
    }
    
    public JComponent getEditingControl()
    {
        // There is no separate editing control; the chart panel from getControl is all that is
        // shown.
        return null;
    }
    
    public void startTimer()
    {
        // Repeated calls reuse the one timer, so only one one-second tick ever runs.
        if (this.timer == null)
        {
            this.timer = new Timer(1000, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    callUpdateControls();
                }
            });
    
            timer.setRepeats(true);
            timer.setDelay(1000);
        }
        // Restarts a timer that stopTimer halted.
        if (!timer.isRunning())
        {
            timer.start();
        }
    }
    
    public void stopTimer()
    {
        if (this.timer != null)
        {
            timer.stop();
        }
    }

    @Override
    public void close()
    {
        // Closing only stops the timer; any parameter listeners are removed by whoever registered
        // them.
        stopTimer();
    }    

}
