/*
 * Scrollable editor for one game object. An id field and a description area show documents of a
 * GameUIModels.GameObjectModel, and below them sit three tables for the object's actions, exits
 * and variables. Each table is in a titled panel with Edit, + and - buttons. Edit and + open a
 * modal dialog, wait for it to close, and pass the result to the table model only when the user
 * did not cancel; - removes the selected row at once. Row changes from the buttons go through the
 * table model's getRow, updateRow, addRow and deleteRow.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;
import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Handles the UI for editing objects that exist in the game, including rooms
 * and things
 */
public class GameObjectPanel extends JScrollPane
{
    JTextField idField;
    JTextArea descriptionArea;
    
    /**
     * Kept as fields so the button listeners can read the current selection from their own table.
     */
    JTable actionTable;
    JTable exitTable;
    JTable variablesTable;
    
    public GameObjectPanel(GameObject obj, GameUIModels.GameObjectModel model)
    {
        JPanel panel = new VerticalJPanel();
        JLabel label = new JLabel("ID (id)");
        idField = new JTextField(20);
        idField.setDocument(model.idModel);
        label.setLabelFor(idField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(idField, VerticalFormLayout.FIELD);
        
        label = new JLabel("Description <%");
        descriptionArea = new ModifiedJTextArea(5, 50);
        // Edits go straight into the model's description document; this panel has no separate
        // apply step.
        descriptionArea.setDocument(model.descriptionModel);
        label.setLabelFor(descriptionArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(descriptionArea, VerticalFormLayout.FIELD);
        
        // The three table panels are added without a layout constraint, after the labelled fields.
        panel.add(createActionTable(model.actions));
        panel.add(createExitTable(model.exits));
        panel.add(createVariablesTable(model.variables));
        
        setViewportView(panel);
    }
    
    /**
     * Builds the titled Actions panel. The header is added by hand at the top because the table is
     * not inside its own JScrollPane, and a JTable adds its header automatically only in that
     * case.
     */
    Component createActionTable(final GameUIModels.ActionTableModel actionModel)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        actionTable = new JTable(actionModel);
        // Single selection means getSelectedRow names the one row that Edit and - act on.
        actionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        actionTable.setRowSelectionAllowed(true);
        actionTable.setColumnSelectionAllowed(false);
        panel.add(actionTable.getTableHeader(), BorderLayout.PAGE_START);
        panel.add(actionTable, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        
        JButton button;
        button = new JButton("Edit");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = actionTable.getSelectedRow();
                // -1 means no row is selected, so the button does nothing. No row sorter is
                // installed, so the view row index is also the model row index passed to getRow.
                if (row == -1) return;
                GameObjectAction action = actionModel.getRow(row);
                // The dialog edits a copy of this row's action, so the row stays unchanged if the
                // user cancels.
                GameActionDialog dialog = new GameActionDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        action);
                // The dialog is application-modal, so this call blocks until Ok or Cancel hides
                // it.
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // Both the original row object and the edited copy go to updateRow, which
                    // decides how to apply the edit.
                    actionModel.updateRow(action, dialog.getAction());
                }
                // Disposed only after getAction has been read; dispose releases the window's
                // native resources.
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("+");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Passing null gives a blank action, which is added only if the user pressed Ok.
                GameActionDialog dialog = new GameActionDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        null);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    actionModel.addRow(dialog.getAction());
                }
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("-");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = actionTable.getSelectedRow();
                if (row == -1) return;
                // Removes the row immediately, with no confirmation.
                actionModel.deleteRow(row);
            }
        });
        buttonPanel.add(button);
        
        panel.add(buttonPanel, BorderLayout.PAGE_END);
        panel.setBorder(BorderFactory.createTitledBorder("Actions"));
        
        return panel;
    }
    
    /**
     * Same layout and button behaviour as createActionTable, using GameExitDialog for the Exits
     * list.
     */
    Component createExitTable(final GameUIModels.ExitTableModel exitModel)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        exitTable = new JTable(exitModel);
        exitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        exitTable.setRowSelectionAllowed(true);
        exitTable.setColumnSelectionAllowed(false);
        panel.add(exitTable.getTableHeader(), BorderLayout.PAGE_START);
        panel.add(exitTable, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        
        JButton button;
        button = new JButton("Edit");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = exitTable.getSelectedRow();
                // With nothing selected the index is -1, so Edit is ignored.
                if (row == -1) return;
                GameObjectExit exit = exitModel.getRow(row);
                GameExitDialog dialog = new GameExitDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        exit);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // Applied only on Ok; the dialog worked on a copy, so a cancel leaves the exit
                    // untouched.
                    exitModel.updateRow(exit, dialog.getExit());
                }
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("+");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                GameExitDialog dialog = new GameExitDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        null);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // A new exit from the blank form is appended only when the user confirms.
                    exitModel.addRow(dialog.getExit());
                }
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("-");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = exitTable.getSelectedRow();
                if (row == -1) return;
                // Deletes the exit at once, as in the Actions table.
                exitModel.deleteRow(row);
            }
        });
        buttonPanel.add(button);
        
        panel.add(buttonPanel, BorderLayout.PAGE_END);
        panel.setBorder(BorderFactory.createTitledBorder("Exits"));
        
        return panel;
    }
    
    /**
     * Same pattern for the object's variables, using GameVariableDialog, whose isCancelled and
     * getVariable are read in the same way after it is shown.
     */
    Component createVariablesTable(final GameUIModels.VariableTableModel variableModel)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        variablesTable = new JTable(variableModel);
        variablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        variablesTable.setRowSelectionAllowed(true);
        variablesTable.setColumnSelectionAllowed(false);
        panel.add(variablesTable.getTableHeader(), BorderLayout.PAGE_START);
        panel.add(variablesTable, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        
        JButton button;
        button = new JButton("Edit");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = variablesTable.getSelectedRow();
                // Ignores Edit when no row is selected.
                if (row == -1) return;
                GameVariable var = variableModel.getRow(row);
                GameVariableDialog dialog = new GameVariableDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        var);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // The row is updated through the model only when the dialog was confirmed, and
                    // dispose follows once the result has been read.
                    variableModel.updateRow(var, dialog.getVariable());
                }
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("+");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                GameVariableDialog dialog = new GameVariableDialog(
                        SwingUtilities.getWindowAncestor(GameObjectPanel.this),
                        null);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // The new variable is added only on confirmation.
                    variableModel.addRow(dialog.getVariable());
                }
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("-");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int row = variablesTable.getSelectedRow();
                if (row == -1) return;
                // Deleted immediately; the selected index is also a model index, since no sorter
                // is set.
                variableModel.deleteRow(row);
            }
        });
        buttonPanel.add(button);
        
        panel.add(buttonPanel, BorderLayout.PAGE_END);
        panel.setBorder(BorderFactory.createTitledBorder("Variables"));
        
        return panel;
    }
}
