/*
 * A Swing panel that shows the details of one DataView and, for a numeric parameter without a
 * choice constraint, a live chart of its value. init rebuilds the whole panel: it first calls
 * close to detach from any parameter charted earlier, then stacks name/value rows through
 * addDetail and may add a choice table or a chart. While a chart is shown, the panel is registered
 * as a ParamListener on that parameter. paramChanged passes each new numeric value at the stored
 * index to the chart, and the time spinner sets the chart's visible window through updateTime.
 * showAsDialog wraps the panel in a dialog whose closing calls close.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.common.util.NamedChoice;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.ParamEditor;
import com.tallarix.gear.dashlight.ParamView;
import com.tallarix.gear.param.Constraint;
import com.tallarix.gear.param.ConstraintIntChoice;
import com.tallarix.gear.param.ConstraintNumberRange;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamListener;
import com.tallarix.gear.param.ParamNumber;
import com.tallarix.gear.uitools.EntryField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel implements ParamListener so that the parameter being charted can push its changes into
 * paramChanged; it becomes a window only through showAsDialog.
 */
public class DataViewInspectorDialog extends JPanel implements ParamListener {

    /** Serial Version UID */
    private static final long serialVersionUID = 11457848747250971L;

    /* ****************************** Instance Fields ****************************** */
    private DataView dv;
    /**
     * Array index of the charted value, read by paramChanged; it is set only when init builds a
     * chart.
     */
    private int index = 0;
    /**
     * The parameter this panel is registered on as a listener; it is set only in the chart branch
     * of init, and close uses it to unregister.
     */
    private Param<?> dvParam = null;
    /**
     * Stays null until init builds a chart; updateTime and paramChanged do nothing while it is
     * null.
     */
    private EntryFieldChart chart = null;
    /**
     * Created once per panel and reused by every init, so the window length the user picked in
     * seconds survives re-initialisation.
     */
    private JSpinner time = new JSpinner();
    
    /* ****************************** Constructors ****************************** */

    /**
     * Creates an empty version of the component.
     */
    public DataViewInspectorDialog()
    {
        // 60 seconds matches the 60000 ms window that EntryFieldChart.createChart starts with.
        time.setValue(60);
        time.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                updateTime();
            }            
        });
        // init(null) shows the placeholder; the one-argument constructor then calls init again,
        // and that call's removeAll discards the placeholder.
        init(null);
    }
    
    /**
     * Creates this class.
     */
    public DataViewInspectorDialog (DataView dv)
    {
        this();
        // Second init, after this() has shown the placeholder, replaces it with the real view's
        // details.
        init(dv);
    }

    /* ****************************** Internal Methods ****************************** */

    /**
     * Initializes the class.
     */
    public void init(DataView dv)
    {
        // Detaches from the parameter charted by a previous init and stops that chart's timer, so
        // the old parameter no longer feeds this reused panel.
        close();
        
        // The panel is reused across views, so earlier rows, tables and charts must be cleared
        // before new ones are added.
        removeAll();
        this.setLayout(new BorderLayout());
        
        this.dv = dv;
        
        // A null view gets only the placeholder and returns early, before the bottom-panel
        // formatting and border are applied.
        if (dv == null)
        {
         
            // if the instance of DV is null then show a placeholder message
            JLabel label = new JLabel("<html><center><font size=\"+1\">Waiting for parameter...</font><br>Select an editor and press CTRL+I to enter Parameter Inspection mode.</center></html>", SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setForeground(this.getForeground());
            UIUtils.formatInsetJPanel(label);
            this.add(label, BorderLayout.CENTER);
            
            this.validate();
            this.repaint();
            return;
        }
        
        UIUtils.formatBottomJPanel(this);
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        JPanel basicDetails = new JPanel();
        UIUtils.formatInsetJPanel(basicDetails);
        basicDetails.setLayout(new GridBagLayout());
        
        // component: label text
        this.addDetail("Name", dv.getLabelText() != null ? dv.getLabelText().getLabelText() : null, basicDetails);
        
        // component: param oid
        if (dv instanceof ParamView)
        {
            this.addDetail("OID", ((ParamView) dv).getParamOid().toString() + " (" + ((ParamView) dv).getParamOid() + ")", basicDetails);
            // The view's index selects which element of the parameter's value is shown and
            // charted.
            this.addDetail("Index", String.valueOf(((ParamView) dv).getIndex()), basicDetails);
            
            // With no parameter attached, only the name, OID and index rows appear.
            Param<?> param = ((ParamView) dv).getParam();
            if (param != null)
            {   
                this.addDetail("Access", String.valueOf(param.getAccess()), basicDetails);
                this.addDetail("Value", param.getValueAsString(((ParamView) dv).getIndex()), basicDetails);
                // For a choice constraint, an extra row shows the raw getValue result next to the
                // Value row built from getValueAsString.
                if (param.getConstraint() instanceof ConstraintIntChoice)
                {
                    this.addDetail("Numeric Value", String.valueOf(param.getValue(((ParamView) dv).getIndex())), basicDetails);                    
                }
                
                // Maps known numeric type codes to readable labels and keeps the code in
                // parentheses; for example type 4 shows "Int 32 (4)", and an unlisted code shows
                // only its number.
                switch (param.getType())
                {

                    case 2:
                        this.addDetail("Type", "Int 16 (" + param.getType() + ")", basicDetails);
                        break;

                    case 4:
                        this.addDetail("Type", "Int 32 (" + param.getType() + ")", basicDetails);
                        break;

                    case 6:
                        this.addDetail("Type", "Float 32 (" + param.getType() + ")", basicDetails);
                        break;

                    case 7:
                        this.addDetail("Type", "String (" + param.getType() + ")", basicDetails);
                        break;

                    case 12:
                        this.addDetail("Type", "Int 16 Array (" + param.getType() + ")", basicDetails);
                        break;

                    case 14:
                        this.addDetail("Type", "Int 32 Array (" + param.getType() + ")", basicDetails);
                        break;

                    case 16:
                        this.addDetail("Type", "Float 32 Array (" + param.getType() + ")", basicDetails);
                        break;

                    case 17:
                        this.addDetail("Type", "String Array (" + param.getType() + ")", basicDetails);
                        break;

                    case 18:
                        this.addDetail("Type", "Binary Data (" + param.getType() + ")", basicDetails);
                        break;
                
                    default:
                        this.addDetail("Type", String.valueOf(param.getType()), basicDetails);
                        break;
                }
                
                this.addDetail("Default Widget", String.valueOf(param.getWidgetHint()), basicDetails);
                
                if (dv instanceof ParamEditor)
                {
                    // Only editors expose an entry field, and the row appears only when one is
                    // present; it shows the field's concrete class name.
                    EntryField<?> entryField = ((ParamEditor) dv).getEntryField();
                    if (entryField != null)
                    {
                        this.addDetail("Entry Field", entryField.getClass().getName(), basicDetails);
                    }
                }
                
                Constraint c = param.getConstraint();
                // These stay null unless the constraint is a number range; the chart treats null
                // bounds as "autorange".
                Double rangeMin = null;
                Double rangeMax = null;
                
                if (c instanceof ConstraintNumberRange) 
                {
                    this.addDetail("Constraint", "range", basicDetails);
                    this.addDetail("min (real)", ((ConstraintNumberRange) c).getMinval().toString(), basicDetails);
                    this.addDetail("max (real)", ((ConstraintNumberRange) c).getMaxval().toString(), basicDetails);
                    this.addDetail("min (display)", ((ConstraintNumberRange) c).getMinDisplay().toString(), basicDetails);
                    this.addDetail("max (display)", ((ConstraintNumberRange) c).getMaxDisplay().toString(), basicDetails);          
                    this.addDetail("step", ((ConstraintNumberRange) c).getStepSize().toString(), basicDetails);
                    // The chart axis uses the real bounds, not the display ones; a 0..100 range
                    // therefore opens the axis at 0..100.
                    rangeMin = ((ConstraintNumberRange) c).getMinval().doubleValue();
                    rangeMax = ((ConstraintNumberRange) c).getMaxval().doubleValue();
                }
                else if (c instanceof ConstraintIntChoice) 
                {
                    this.addDetail("Constraint", "choice", basicDetails);
                    NamedChoice[] choices = ((ConstraintIntChoice) c).getChoices();
                    // Up to five choices are listed as ordinary rows, with the choice value as the
                    // row name and the choice name as the row value; six or more go into a table.
                    if (choices.length <= 5)
                    {
                        for (NamedChoice choice : choices)
                        {
                            this.addDetail(String.valueOf(choice.getValue()), choice.getName(), basicDetails);
                        }
                    }
                    else
                    {
                        // use a table instead
                        Object[][] rowData = new Object[choices.length][2];
                        for (int i = 0; i < choices.length; i++)
                        {
                            rowData[i][0] = String.valueOf(choices[i].getValue());
                            rowData[i][1] = String.valueOf(choices[i].getName());
                        }
                     
                        JTable choiceTable = new JTable(rowData, new Object[] {"Value", "Name"});
                        // Columns come back in model order, Value then Name; each hasMoreElements
                        // check guards against a missing column.
                        Enumeration<TableColumn> cols = choiceTable.getColumnModel().getColumns();
                        
                        // format
                        if (cols.hasMoreElements())
                        {
                            TableColumn col = cols.nextElement();
                            // The Value column is pinned at 50 pixels and right-aligned, leaving
                            // the rest of the width to names.
                            col.setPreferredWidth(50);
                            col.setWidth(50);
                            col.setMaxWidth(50);
                            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                            renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                            col.setCellRenderer(renderer);
                        }
                        if (cols.hasMoreElements())
                        {
                            TableColumn col = cols.nextElement();
                            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(); 
                            // The html.disable client property makes the renderer show names that
                            // start with "<html>" as literal text.
                            renderer.putClientProperty("html.disable", Boolean.TRUE);
                            col.setCellRenderer(renderer);
                            col.setResizable(true);
                        }
                        
                        choiceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                        // The viewport asks for the table's full preferred size, so the scroll
                        // pane requests room for all rows and only scrolls when the window is
                        // smaller.
                        choiceTable.setPreferredScrollableViewportSize(choiceTable.getPreferredSize());
                        // make sure the main screen is scrollable
                        JScrollPane jsp = new JScrollPane(choiceTable);
                        UIUtils.formatInsetJPanel(jsp);
                        // The table takes CENTER; the chart branch below excludes choice
                        // constraints, so the two never compete for that slot.
                        this.add(jsp, BorderLayout.CENTER);
                    }                    
                }
                
                // numeric params get a live value chart
                if (param instanceof ParamNumber && !(c instanceof ConstraintIntChoice))
                {
                    // Rows of this grid: a header spanning three columns, then "Time:", the
                    // spinner and "seconds", then the chart spanning three columns.
                    JPanel chartPanel = new JPanel(new GridBagLayout());
                    
                    ParamNumber pn = (ParamNumber) param;
                    // Kept for close to unregister and for paramChanged to read the same element.
                    dvParam = param;
                    index = ((ParamView) dv).getIndex();
                    // The axis starts at the constraint range when there is one. The first plotted
                    // point is the parameter's current value at the view's index, or 0 while it has none yet.
                    chart = new EntryFieldChart(pn.getPrecisionFieldValue(), dvParam.getValue(index) != null ? ((Number) dvParam.getValue(index)).doubleValue() : 0.0, rangeMin, rangeMax);
                    // Applies the spinner's current value to the new chart, which always starts
                    // with a 60-second window.
                    updateTime();
                    JComponent control = chart.getControl();
                    
                    UIUtils.formatInsetJPanel(chartPanel);
                    
                    // The header falls back to "Value Graph" when the view has no label text.
                    JLabel label = new JLabel(dv.getLabelText() != null ? dv.getLabelText().getLabelText() : "Value Graph");
                    
                    UIUtils.formatHeader(label);
                    chartPanel.add(label, new GridBagConstraints(0,0,3,1,1,0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
                    chartPanel.add(new JLabel("Time: "), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
                    chartPanel.add(time, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
                    chartPanel.add(new JLabel("seconds"), new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
                    
                    // Weights of 1.0 in both directions let the chart take all extra space in the
                    // panel.
                    chartPanel.add(control,new GridBagConstraints(0,2,3,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0,0));
                    this.add(chartPanel, BorderLayout.CENTER);
                    // Registration happens only here, so only charted parameters ever call
                    // paramChanged or need close.
                    param.addParamListener(this);
                }
            }
        }
        
        // Details always sit at NORTH, leaving CENTER to the choice table or the chart.
        this.add(basicDetails, BorderLayout.NORTH);
        this.validate();
        this.repaint();
    }

    /**
     * Appends one name/value row. A relative gridy puts each pair on the next row of its column,
     * so rows stack in call order.
     */
    protected void addDetail(String name, String value, JPanel panel)
    {
        // Label column 0 is right-aligned and gets no extra width, so the names line up against
        // the values.
        panel.add(new JLabel(name + ": "), new GridBagConstraints(0,GridBagConstraints.RELATIVE,1,1,0.0,0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
      
        JComponent valueComponent = null;
        // A value of 50 or more characters goes into a read-only text field capped at 150 pixels
        // wide; an 80-character value then scrolls inside the field instead of widening the panel.
        if (value != null && value.length() >= 50)
        {
            // in case of 50 or more characters, use text field
            valueComponent = new JTextField(value);
            ((JTextField) valueComponent).setEditable(false);
            // Only the width is capped, never raised: a field already narrower than 150 keeps its
            // own width.
            valueComponent.setPreferredSize(new Dimension(Math.min(valueComponent.getPreferredSize().width, 150), valueComponent.getPreferredSize().height));
            ((JTextField) valueComponent).setCaretPosition(0);
        }
        else
        {
            // in any other case, use a label instead
            valueComponent = new JLabel();
            // html.disable keeps values that start with "<html>" as literal text.
            valueComponent.putClientProperty("html.disable", Boolean.TRUE);
            ((JLabel) valueComponent).setText(value);
        }
        
        // Column 1 takes all horizontal weight and fills it, so the values stretch with the panel.
        panel.add(valueComponent, new GridBagConstraints(1,GridBagConstraints.RELATIVE,1,1,1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
    }
    
    /**
     * Converts the spinner's seconds to milliseconds for the chart's window; 30 becomes 30000.
     * Non-positive entries are written back as 0.0 and give the chart a zero-length window. Values
     * that are not Numbers are ignored.
     */
    protected void updateTime()
    {
        if (chart != null)
        {
        
            Object val = time.getValue();
            if (val instanceof Number)
            {
                double value = ((Number) val).doubleValue();
                // value is in seconds
                if (value > 0)
                {
                    chart.setTimeRange(value * 1000.0);
                }
                else
                {
                    time.setValue(0.0);
                    chart.setTimeRange(0);
                }
            }
        }
    }
    
    /**
     * Unregisters the listener and stops the chart's timer, but only when an earlier init charted
     * a parameter.
     */
    public void close()
    {
        if (dvParam != null)
        {
            dvParam.removeParamListener(this);
            if (chart != null)
            {
                chart.close();
            }
        }
    }
    
    /* ****************************** Methods ****************************** */

    public void showAsDialog(JComponent parent)
    {
        // Each call creates a new dialog. This needs a view set by init, because the title is read
        // from dv.
        final JDialog frame = new JDialog();
        
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(this, BorderLayout.CENTER);
        
        // The title uses the label text, falls back to the OID for a ParamView, and is left unset
        // otherwise.
        if (dv.getLabelText() != null)
        {
            frame.setTitle("Details For " + dv.getLabelText().getLabelText());
        }
        else if (dv instanceof ParamView)
        {
            frame.setTitle("Details For "+ ((ParamView) dv).getParamOid().toString());
        }
        
        try
        {
            // The icon is loaded from next to this class; any failure, including a missing
            // resource, is swallowed and the dialog keeps its default icon.
            frame.setIconImage(ImageIO.read(this.getClass().getResource("private_detective_16.png")));
        }
        catch (Exception e) {}
        
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // dispose fires windowClosed, which runs close.
                frame.dispose();
            }
        });
        
        frame.getContentPane().add(closeButton, BorderLayout.SOUTH);
        // DISPOSE_ON_CLOSE lets both the window's close box and the Close button reach
        // windowClosed, so the listener and timer are always released.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            
            @Override
            public void windowClosed(WindowEvent e)
            {
                close();
            }
            
        });
        frame.pack();        
        frame.setLocationRelativeTo(parent);
        // Kept on top so the inspector stays visible over the editor being inspected.
        frame.setAlwaysOnTop(true);
        frame.setVisible(true);
    }
    
    /* ****************************** Event Handlers ****************************** */

    @Override
    public void paramChanged(Param<?> param)
    {
        if (chart != null)
        {
            // Reads the same element the chart was built for; non-numeric values are skipped. The
            // chart plots its latest value on its own timer ticks.
            Object obj = param.getValue(index);
            if (obj instanceof Number)
            {
                chart.setValue(((Number) obj).doubleValue());
            }
        }        
    }
}
