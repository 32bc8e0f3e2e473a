/*
 * Shows a modal form for a variable's name and value, editing a fresh GameVariable that copyFrom
 * fills from the original when one is given. The text components take their documents from a
 * GameVariableModel built on that working copy. Ok and Cancel both only hide the dialog, and Ok
 * also clears the cancel flag. The caller reads isCancelled() and getVariable() once
 * setVisible(true) returns.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Dialog box for creating and modifying variables */
public class GameVariableDialog extends JDialog
{
    GameVariable variable;
    JTextField nameField;
    JTextArea valueArea;

    /**
     * Starts true, so closing the window any way other than the Ok button counts as a cancel.
     */
    boolean isCancelled = true;
    public boolean isCancelled()
    {
        // Reports a cancel only once the dialog is hidden; while it is still showing the answer is
        // false even if Ok was never pressed.
        if (!isVisible() && isCancelled) return true;
        return false;
    }

    public GameVariableDialog(Window parent, GameVariable originalVariable)
    {
        // Application-modal, so setVisible(true) blocks the caller until a button or the window
        // close hides the dialog.
        super(parent, "Action", Dialog.ModalityType.APPLICATION_MODAL);
        
        variable = new GameVariable();
        if (originalVariable != null)
            variable.copyFrom(originalVariable);
        
        GameUIModels.GameVariableModel model = new GameUIModels.GameVariableModel(variable);
        
        VerticalJPanel panel = new VerticalJPanel();
        JLabel label;
        label = new JLabel("Name (jsvar)");
        nameField = new JTextField(20);
        nameField.setDocument(model.name);
        label.setLabelFor(nameField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(nameField, VerticalFormLayout.FIELD);
        label = new JLabel("Value (js)");
        valueArea = new ModifiedJTextArea(model.value, 5, 50);
        label.setLabelFor(valueArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(valueArea, VerticalFormLayout.FIELD);
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                isCancelled = false;
                setVisible(false);
            }
        });
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel);
        add(new JScrollPane(panel));

        pack();
        setLocationRelativeTo(parent);
    }
    
    public GameVariable getVariable()
    {
        // Returns the working copy rather than the object passed in; a null original still yields
        // a new, blank GameVariable.
        return variable;
    }
}
