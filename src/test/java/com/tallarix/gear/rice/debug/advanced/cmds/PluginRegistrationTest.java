/*
 * Parses plugin.xml with DOM and checks, by XPath, that each workbench registration (command
 * handler, key binding, view action, view, data view factory, extension point and both editors)
 * names the expected class. It then loads every class named in a class or defaultHandler
 * attribute, so a registration pointing at a class missing from the classpath fails the test.
 */
package com.tallarix.gear.rice.debug.advanced.cmds;

import static org.junit.Assert.*;

import com.tallarix.gear.rice.debug.advanced.uitools.ChartParamViewFactory;
import com.tallarix.gear.rice.debug.advanced.views.ParamInspectorView;
import com.tallarix.gear.rice.editors.SwingDeviceEditor;
import com.tallarix.rice.graphnav.CustomPanelEditorUI;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The registrations in plugin.xml that the workbench runs: command, key, view action, view, data
 * view factory and editors.
 */
public class PluginRegistrationTest
{
    /**
     * The command id locates both the command's default handler and its key binding.
     */
    private static final String COMMAND = "com.tallarix.gear.rice.debug.advanced.cmd.paraminspect";

    @Test
    public void actionKeyViewFactoryAndEditorsAreRegistered() throws Exception
    {
        // A relative path resolves against the JVM's working directory, so the test must run from
        // the folder that holds plugin.xml.
        Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Evaluated as a string, an XPath that matches nothing gives "", so a missing registration
        // shows up as an assertion mismatch rather than an exception.
        assertEquals(ParamInspectionHandler.class.getName(), xpath.evaluate("//command[@id='" + COMMAND + "']/@defaultHandler", plugin));
        // In Eclipse key sequences M1 is Ctrl on Windows and Linux and Command on macOS.
        assertEquals("M1+I", xpath.evaluate("//key[@commandId='" + COMMAND + "']/@sequence", plugin));
        assertEquals(InspectActionDelegate.class.getName(), xpath.evaluate("//viewContribution[@targetID='" + ParamInspectorView.ID + "']/action/@class", plugin));
        assertEquals(ParamInspectorView.class.getName(), xpath.evaluate("//view[@id='" + ParamInspectorView.ID + "']/@class", plugin));
        assertEquals(ChartParamViewFactory.class.getName(), xpath.evaluate("//extension[@point='" + CustomPanelEditorUI.DATA_VIEW_FACTORIES + "']/factory/@class", plugin));
        // An extension point declared here has a short id, so the constant must be that id
        // preceded by a qualifier and a dot; only the first extension-point element is read.
        assertTrue(CustomPanelEditorUI.DATA_VIEW_FACTORIES.endsWith("." + xpath.evaluate("//extension-point/@id", plugin)));
        assertEquals(SwingDeviceEditor.class.getName(), xpath.evaluate("//editor[@id='" + SwingDeviceEditor.ID + "']/@class", plugin));
        assertEquals(CustomPanelEditorUI.class.getName(), xpath.evaluate("//editor[@id='" + CustomPanelEditorUI.ID + "']/@class", plugin));
        // The union selects every class attribute and every defaultHandler attribute anywhere in
        // the file.
        NodeList classes = (NodeList) xpath.evaluate("//@class | //@defaultHandler", plugin, XPathConstants.NODESET);
        for (int i = 0; i < classes.getLength(); i++)
        {
            // An unknown name throws ClassNotFoundException, which the method's throws clause
            // turns into a test failure.
            Class.forName(classes.item(i).getNodeValue());
        }
    }
}
