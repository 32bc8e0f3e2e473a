/*
 * Modal form for creating or editing one GameObjectAction: its id, name, condition script and
 * action script. The constructor copies the given action into a fresh object and edits that copy
 * through the documents of a GameUIModels.GameActionModel built on it, so the caller's object is
 * left as it was. The caller shows the dialog, which blocks until Ok or Cancel hides it, then
 * checks isCancelled and reads getAction.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;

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

public class GameActionDialog extends JDialog
{
    GameObjectAction action;
    JTextField idField;
    JTextField nameField;
    JTextArea conditionArea;
    JTextArea actionArea;
    /**
     * Starts true so that hiding the dialog any way other than Ok, such as the window's close
     * button, counts as a cancel.
     */
    boolean isCancelled = true;
    /**
     * Reports true only after the dialog is hidden without Ok; while the dialog is still visible
     * the answer is false.
     */
    public boolean isCancelled()
    {
        if (!isVisible() && isCancelled) return true;
        else return false;
    }
    
    public GameActionDialog(Window parent, GameObjectAction originalAction)
    {
        super(parent, "Action", Dialog.ModalityType.APPLICATION_MODAL);
        action = new GameObjectAction();
        // A null original leaves the new action as constructed, which is how the add button gets a
        // blank form.
        if (originalAction != null) action.copyFrom(originalAction);
        GameUIModels.GameActionModel model = new GameUIModels.GameActionModel(action);

        VerticalJPanel panel = new VerticalJPanel();
        JLabel label = new JLabel("ID (actionId)");
        idField = new JTextField(20);
        idField.setDocument(model.id);
        label.setLabelFor(idField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(idField, VerticalFormLayout.FIELD);
        
        label = new JLabel("Name <%");
        nameField = new JTextField(20);
        nameField.setDocument(model.name);
        label.setLabelFor(nameField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(nameField, VerticalFormLayout.FIELD);

        label = new JLabel("Condition (js)");
        conditionArea = new ModifiedJTextArea(model.condition, 5, 50);
        label.setLabelFor(conditionArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(conditionArea, VerticalFormLayout.FIELD);

        label = new JLabel("Action (js)");
        actionArea = new ModifiedJTextArea(model.action, 5, 50);
        label.setLabelFor(actionArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(actionArea, VerticalFormLayout.FIELD);
        
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The flag must be set before hiding, because hiding returns control to the caller
                // blocked in setVisible(true), which reads the flag at once.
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
        
        // The scroll pane lets the form scroll if it is taller than the window, and pack sizes the
        // dialog to the form's preferred size.
        add(new JScrollPane(panel));
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Returns the edited copy even after a cancel; callers use it only when isCancelled is false.
     */
    public GameObjectAction getAction()
    {
        return action;
    }
}
