/*
 * Scrollable editor for project-wide settings: game name, player object id, title HTML,
 * initialization script, a global variables table, and head, body and button-bar HTML. Each text
 * field or area shows a document from a GameUIModels.GameProjectModel, so typing edits that
 * document directly. The variables table works like the one in GameObjectPanel: Edit and + open a
 * GameVariableDialog and apply its result only when the user did not cancel, and - deletes the
 * selected row.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Handles the UI for project-level details (global variables, etc.)
 */
public class GameProjectPanel extends JScrollPane
{
    // Name, Player Object, title html, init code, global variable list, head html, body html, button html
    JTextField nameField;
    JTextField pcField;
    JTextArea titleArea;
    JTextArea initArea;
    JTable variablesTable;
    JTextArea headArea;
    JTextArea bodyArea;
    JTextArea buttonArea;

    public GameProjectPanel(Game game, GameUIModels.GameProjectModel model)
    {
        // Only vertical scrolling is offered; content wider than the viewport cannot be scrolled
        // sideways.
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel panel = new VerticalJPanel();
        JLabel label = new JLabel("Game Name");
        nameField = new JTextField(20);
        nameField.setDocument(model.name);
        label.setLabelFor(nameField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(nameField, VerticalFormLayout.FIELD);
        
        label = new JLabel("Player Object (id)");
        pcField = new JTextField(20);
        pcField.setDocument(model.pc);
        label.setLabelFor(pcField);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(pcField, VerticalFormLayout.FIELD);

        label = new JLabel("Title/Loading HTML (html)");
        // The title and init areas get five rows, while the three page HTML areas further down get
        // two.
        titleArea = new ModifiedJTextArea(model.titleHTML, 5, 50);
        label.setLabelFor(titleArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(titleArea, VerticalFormLayout.FIELD);

        label = new JLabel("Initialization Code (js)");
        initArea = new ModifiedJTextArea(model.initCode, 5, 50);
        label.setLabelFor(initArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(initArea, VerticalFormLayout.FIELD);

        // The variables table sits between the init code and the page HTML areas, following the
        // order of the field list above.
        panel.add(createVariablesTable(model.variables));
        
        
        label = new JLabel("<head> HTML (html)");
        headArea = new ModifiedJTextArea(model.headHTML, 2, 50);
        label.setLabelFor(headArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(headArea, VerticalFormLayout.FIELD);

        label = new JLabel("<body> HTML (html)");
        bodyArea = new ModifiedJTextArea(model.bodyHTML, 2, 50);
        label.setLabelFor(bodyArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(bodyArea, VerticalFormLayout.FIELD);

        label = new JLabel("button bar HTML (html)");
        buttonArea = new ModifiedJTextArea(model.buttonBarHTML, 2, 50);
        label.setLabelFor(buttonArea);
        panel.add(label, VerticalFormLayout.LABEL);
        panel.add(buttonArea, VerticalFormLayout.FIELD);
        
        setViewportView(panel);
    }
    
    /**
     * Builds the titled Variables panel. The header is added by hand because the table is not in
     * its own JScrollPane, which is where a JTable would otherwise add it.
     */
    Component createVariablesTable(final GameUIModels.VariableTableModel variableModel)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        variablesTable = new JTable(variableModel);
        // At most one row can be selected, so Edit and - act on a single variable.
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
                // -1 means nothing is selected; with no row sorter installed, the view row is also
                // the model row.
                if (row == -1) return;
                GameVariable var = variableModel.getRow(row);
                // The dialog is parented to the window that contains this panel, which is looked
                // up at click time.
                GameVariableDialog dialog = new GameVariableDialog(
                        SwingUtilities.getWindowAncestor(GameProjectPanel.this),
                        var);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
                    // The original row object and the dialog's variable both go to updateRow, and
                    // only when the user confirmed.
                    variableModel.updateRow(var, dialog.getVariable());
                }
                // Dispose comes after the result is read and releases the dialog's native window.
                dialog.dispose();
            }
        });
        buttonPanel.add(button);
        
        button = new JButton("+");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Passing null asks for a blank variable, which is appended only on confirmation.
                GameVariableDialog dialog = new GameVariableDialog(
                        SwingUtilities.getWindowAncestor(GameProjectPanel.this),
                        null);
                dialog.setVisible(true);
                if (!dialog.isCancelled())
                {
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
                // Removes the selected variable immediately, without a confirmation prompt.
                variableModel.deleteRow(row);
            }
        });
        buttonPanel.add(button);
        
        panel.add(buttonPanel, BorderLayout.PAGE_END);
        panel.setBorder(BorderFactory.createTitledBorder("Variables"));
        
        return panel;
    }

}
