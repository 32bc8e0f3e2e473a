/*
 * Modal form for creating or editing one GameObjectExit, with a destination id and a condition
 * script, built the same way as GameActionDialog. The constructor copies the given exit into a
 * fresh object and edits that copy through a GameUIModels.GameExitModel, so the caller's exit
 * stays unchanged until the caller applies the result. Callers show the dialog, then check
 * isCancelled and read getExit.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;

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

public class GameExitDialog extends JDialog
{
    GameObjectExit exit;
    JTextField idField;
    JTextArea conditionArea;
    /**
     * Stays true until Ok is pressed, so closing the window counts as a cancel.
     */
    boolean isCancelled = true;
    public boolean isCancelled()
    {
        if (!isVisible() && isCancelled) return true;
        else return false;
    }
    
    public GameExitDialog(Window parent, GameObjectExit exitToModify)
    {
        super(parent, "Action", Dialog.ModalityType.APPLICATION_MODAL);
        exit = new GameObjectExit();
        // A null exit leaves the fresh object as constructed, giving a blank form for adding.
        if (exitToModify != null) exit.copyFrom(exitToModify);
        GameUIModels.GameExitModel model = new GameUIModels.GameExitModel(exit);

        VerticalJPanel panel = new VerticalJPanel();
        JLabel label = new JLabel("destination ID (id)");
        idField = new JTextField(20);
        idField.setDocument(model.destinationID);
        label.setLabelFor(idField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(idField, VerticalFormLayout.FIELD);
        
        label = new JLabel("Condition (js)");
        conditionArea = new ModifiedJTextArea(model.condition, 5, 50);
        label.setLabelFor(conditionArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(conditionArea, VerticalFormLayout.FIELD);
        
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Set before hiding, since hiding releases the caller's blocked setVisible(true)
                // call, which then reads this flag.
                isCancelled = false;
                setVisible(false);
            }
        });
        buttonPanel.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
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

    /**
     * Returns the working copy; it is meaningful to the caller only when the dialog was not
     * cancelled.
     */
    public GameObjectExit getExit()
    {
        return exit;
    }
}
