/*
 * Builds Swing models that let editors change a Game in place: text documents for single fields,
 * table models for the lists of variables, actions and exits, and a tree model over the object
 * hierarchy. Each document is first filled from its game field and then given a listener that
 * copies the whole text back on every edit, so the game is updated as the user types. The tree
 * model is created first and shared; documents whose text appears as a tree label call it to fire
 * change events, and its deleteNode drops cached per-object models through the owning
 * GameUIModels. Per-object models are built on demand and cached by game object, so repeated
 * requests return the same documents and tables.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;
import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;
import com.seldevel.my2iu.ifedit.gamemodel.GameWalker;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Contains models for a bunch of Java Swing UI components. Items are
 * set up so they modify a game directly */
public class GameUIModels
{
    // The tree model is the base model that all the others get hooked to
    // so it needs to be set up first
    public GameUIModels(Game game)
    {
        // Passing this lets the tree model reach back into the object-model cache when it deletes
        // nodes.
        treeModel = new GameTreeModel(game, this);
        gameModel = new GameProjectModel(game, treeModel);
    }

    GameProjectModel gameModel;
    public GameProjectModel getGameModel()
    {
        return gameModel;
    }
    
    GameTreeModel treeModel;
    public GameTreeModel getGameTreeModel()
    {
        return treeModel;
    }

    /**
     * Cache of per-object models, filled on demand by getModelForGameObject and pruned through
     * deleteNode's walk of a removed subtree.
     */
    Map<GameObject, GameObjectModel> objectModels = new HashMap<GameObject, GameUIModels.GameObjectModel>();
    
    /**
     * Returns the cached model for obj, creating it on the first request. Later calls for the same
     * object return that same instance, so every view bound to it shares one set of documents and
     * table models.
     */
    public GameObjectModel getModelForGameObject(GameObject obj)
    {
        if (!objectModels.containsKey(obj))
            objectModels.put(obj, new GameObjectModel(obj, treeModel));
        return objectModels.get(obj);
    }
    
    /**
     * Forgets the cached model; a later request for this object builds a fresh one from the
     * object's current fields.
     */
    public void removeModelForGameObject(GameObject obj)
    {
        objectModels.remove(obj);
    }
    
    /** Supporting class for easily hooking up a text component to a GameObject */
    public abstract static class SimpleDocumentListener implements DocumentListener
    {
        /**
         * Insert, remove and attribute changes all go to the single update method, so subclasses
         * resync on any kind of edit.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            update(e);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            update(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            update(e);
        }
        
        /**
         * Reads the whole current text of the document that fired the event, not just the changed
         * span. The range always runs from 0 to the document's current length, so null comes back
         * only if getText rejects that range.
         */
        protected String getAllText(DocumentEvent e)
        {
            try
            {
                return e.getDocument().getText(0, e.getDocument().getLength());
            }
            catch (BadLocationException e1)
            {
                return null;
            }
        }
        
        /**
         * Called once per document event; every implementation in this class stores getAllText(e)
         * into a game field, and the action id listener also syncs the name first.
         */
        abstract public void update(DocumentEvent e);
    }
    
    /** Supports a GUI for managing game objects */
    public static class GameObjectModel
    {
        /**
         * Mirrors obj.id; edits also refresh the object's label in the tree.
         */
        PlainDocument idModel;
        
        PlainDocument descriptionModel;
        
        public GameObjectModel(final GameObject obj, final GameTreeModel treeModel)
        {
            try
            {
                idModel = new PlainDocument();
                idModel.insertString(0, obj.id, null);
                // Attached only after the initial insert, so loading the current id neither writes
                // back to obj nor fires a tree change.
                idModel.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        obj.id = getAllText(e);
                        // Refreshed here, after the store: a document tells its listeners in the
                        // reverse order they were added, so a second listener would run first.
                        treeModel.objectIdChange(obj);
                    }
                });

                descriptionModel = new PlainDocument();
                descriptionModel.insertString(0, obj.description, null);
                // Same order as the id: the text is loaded before the listener exists, so the load
                // writes nothing back.
                descriptionModel.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        obj.description = getAllText(e);
                    }
                });
            }
            catch (BadLocationException e)
            {
                // We shouldn't see these
            }
            // The tables read the object's own lists, variables by reference and actions and exits
            // through obj, so row edits change the game object itself.
            variables = new VariableTableModel(obj.variables);
            actions = new ActionTableModel(obj);
            exits = new ExitTableModel(obj);
        }
        
        VariableTableModel variables;
        ActionTableModel actions;
        ExitTableModel exits;
    }

    /** Model for a tree of GameObjects */
    static class GameTreeModel implements TreeModel
    {
        /**
         * Private, so only GameUIModels builds it; uiModel is kept so deleteNode can drop cached
         * object models.
         */
        private GameTreeModel(Game game, GameUIModels uiModel)
        {
            this.game = game;
            this.uiModel = uiModel;
        }

        Game game;
        GameUIModels uiModel;
        
        /**
         * Listeners registered by views; every structural or label change below loops over this
         * list.
         */
        List<TreeModelListener> treeListeners = new Vector<TreeModelListener>();
        
        @Override
        public void addTreeModelListener(TreeModelListener l)
        {
            treeListeners.add(l);
        }

        /**
         * Only GenericContainer nodes have children; any other node yields null here and a count
         * of zero below.
         */
        @Override
        public Object getChild(Object parent, int index)
        {
            if (parent instanceof GenericContainer)
            {
                GenericContainer gameObj = (GenericContainer)parent;
                return gameObj.children.get(index);
            }
            else return null;
        }

        @Override
        public int getChildCount(Object parent)
        {
            if (parent instanceof GenericContainer)
            {
                GenericContainer gameObj = (GenericContainer)parent;
                return gameObj.children.size();
            }
            else return 0;
        }

        /**
         * A node is a leaf exactly when it has no children, so an empty container also shows as a
         * leaf.
         */
        @Override
        public boolean isLeaf(Object node)
        {
            if (getChildCount(node) == 0) return true;
            return false;
        }
        
        /**
         * Uses the child's position in the container's children list; a child that isn't in that
         * list gives -1 from indexOf.
         */
        @Override
        public int getIndexOfChild(Object parent, Object child)
        {
            if (parent instanceof GenericContainer)
            {
                GenericContainer gameObj = (GenericContainer)parent;
                return gameObj.children.indexOf(child);
            }
            else return 0;
        }

        /**
         * The game itself is the root, so the paths getPath builds for attached nodes start with
         * it.
         */
        @Override
        public Object getRoot()
        {
            return game;
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l)
        {
            treeListeners.remove(l);
        }

        /**
         * Left empty: edits made in tree cells are not stored; names change through the documents
         * instead.
         */
        @Override
        public void valueForPathChanged(TreePath path, Object newValue)
        {
        }
        
        /**
         * Builds the path from the topmost ancestor down to node. Each recursive call adds one to
         * count, the topmost call allocates an array of that size, and on the way back each node
         * writes itself at length minus its own count. For game, A, B with B under A: getPath(B,
         * 0) reaches game with count 3, so game goes to slot 0, A (count 2) to slot 1, B (count 1)
         * to slot 2.
         */
        public Object[] getPath(GenericContainer node, int count)
        {
            count++;
            if (node.parent == null)
            {
                Object[] path = new Object[count];
                path[0] = node;
                return path;
            }
            else
            {
                Object[] path = getPath(node.parent, count);
                path[path.length - count] = node;
                return path;
            }
        }
        
        /**
         * Entry point: starts the depth count at zero.
         */
        public Object[] getPath(GenericContainer node)
        {
            return getPath(node, 0);
        }
        
        /**
         * Walks up from parent through its ancestors and returns false if child is parent or any
         * of them, because placing child under parent would then make a cycle. For game, A, B with
         * B under A, checkAddChildLoops(B, A) meets A on the way up and returns false.
         */
        public boolean checkAddChildLoops(GenericContainer parent, GenericContainer child)
        {
            GenericContainer node = parent;
            while (node != null)
            {
                if (node == child) return false;
                node = node.parent;
            }
            return true;
        }
        
        public void addChild(GenericContainer parent, GenericContainer child)
        {
            // addTo decides where the child lands, so its index is read back afterwards and
            // reported with the parent's path.
            child.addTo(parent);
            int idx = parent.children.indexOf(child);
            TreeModelEvent e = new TreeModelEvent(this, getPath(parent), new int[] { idx }, new Object[] { child });
            for (TreeModelListener l : treeListeners)
                l.treeNodesInserted(e);
        }

        public void insertChild(GenericContainer parent, int idx, GenericContainer child)
        {
            // Reports the caller's idx as given, so it has to match where addTo(parent, idx)
            // placed the child.
            child.addTo(parent, idx);
            TreeModelEvent e = new TreeModelEvent(this, getPath(parent), new int[] { idx }, new Object[] { child });
            for (TreeModelListener l : treeListeners)
                l.treeNodesInserted(e);
        }
        
        public void deleteNode(GenericContainer node)
        {
            // The root can't be removed, so deleting the game does nothing.
            if (node == game) return;
            // The index and the parent's path are read while node still sits under its parent, and
            // listeners are told before addTo(null) changes its parent.
            int idx = node.parent.children.indexOf(node);
            TreeModelEvent e = new TreeModelEvent(this, getPath(node.parent), new int[] { idx }, new Object[] { node });
            for (TreeModelListener l : treeListeners)
                l.treeNodesRemoved(e);
        
            node.addTo(null);
            node.visit(new GameWalker()
            {
                // Drops the UI model of every game object it visits, so removed objects leave no
                // stale models behind.
                @Override
                public void visitGameObject(GameObject obj)
                {
                    uiModel.removeModelForGameObject(obj);
                }
            });
        }
        
        public void projectNameChange()
        {
            // An event with only the root's path and no child indices names the root itself, whose
            // label shows the project name.
            TreeModelEvent e = new TreeModelEvent(this, new Object[] { game });
            for (TreeModelListener l : treeListeners)
                l.treeNodesChanged(e);
        }
        
        /**
         * Sends a change event for obj's own path so its label is redrawn with the new id.
         */
        public void objectIdChange(GameObject obj)
        {
            Object[] path = getPath(obj);
            // If the topmost ancestor isn't the game, obj isn't part of the displayed tree, so no
            // event goes out.
            if (path[0] != game) return;
            TreeModelEvent e = new TreeModelEvent(this, path);
            for (TreeModelListener l : treeListeners)
                l.treeNodesChanged(e);
        }
    }
    
    public static class GameProjectModel
    {
        /**
         * Each document mirrors the matching Game field; only name also notifies the tree.
         */
        PlainDocument name;
        PlainDocument pc;
        PlainDocument titleHTML;
        PlainDocument headHTML;
        PlainDocument bodyHTML;
        PlainDocument buttonBarHTML;
        PlainDocument initCode;
        public GameProjectModel(final Game game, final GameTreeModel treeModel)
        {
            try
            {
                name = new PlainDocument();
                name.insertString(0, game.name, null);
                // As elsewhere, the listener is added after the initial text is inserted, so
                // loading the project does not fire a tree event.
                name.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.name = getAllText(e);
                        // The store happens first so that when the tree redraws the root label it
                        // reads the new name.
                        treeModel.projectNameChange();
                    }
                });
                pc = new PlainDocument();
                pc.insertString(0, game.pc, null);
                pc.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.pc = getAllText(e);
                    }
                });

                titleHTML = new PlainDocument();
                titleHTML.insertString(0, game.titleHTML, null);
                titleHTML.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.titleHTML = getAllText(e);
                    }
                });
                headHTML = new PlainDocument();
                headHTML.insertString(0, game.headHTML, null);
                // Copies the whole document text into the game's head HTML on every change, so the
                // field always mirrors the editor.
                headHTML.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.headHTML = getAllText(e);
                    }
                });
                bodyHTML = new PlainDocument();
                bodyHTML.insertString(0, game.bodyHTML, null);
                // Copies the whole document text into the game's body HTML on every change,
                // replacing the previous value.
                bodyHTML.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.bodyHTML = getAllText(e);
                    }
                });
                buttonBarHTML = new PlainDocument();
                buttonBarHTML.insertString(0, game.buttonBarHTML, null);
                // Copies the whole document text into the game's button bar HTML on every change,
                // replacing the previous value.
                buttonBarHTML.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.buttonBarHTML = getAllText(e);
                    }
                });
                initCode = new PlainDocument();
                initCode.insertString(0, game.initCode, null);
                // Copies the whole document text into the game's init code on every change,
                // replacing the previous value.
                initCode.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        game.initCode = getAllText(e);
                    }
                });
            }
            catch (BadLocationException e)
            {
                // We shouldn't see these
            }
            // Project-level variables use the same table model as object variables, backed by
            // game.variables.
            variables = new VariableTableModel(game.variables);
        }
        
        VariableTableModel variables;
    }
    
    public static class GameActionModel
    {
        PlainDocument id;
        PlainDocument name;
        PlainDocument condition;
        PlainDocument action;
        
        /**
         * Builds one document per action field, each filled from the action before its listener is
         * attached.
         */
        public GameActionModel(final GameObjectAction underlyingAction)
        {
            try
            {
                id = new PlainDocument();
                id.insertString(0, underlyingAction.id, null);
                id.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        // The comparison uses the old id, so it must run before the store below.
                        // Example: id and name both "look"; typing "x" makes the id text "lookx",
                        // the check still sees "look" equal to "look", copies "lookx" into the
                        // name document, whose own listener writes the action's name, and only
                        // then is the id stored. Once the two differ, id edits leave the name
                        // alone.
                        if (underlyingAction.id.equals(underlyingAction.name))
                        {
                            // Keep the names/ids synchronized
                            try { name.replace(0, name.getLength(), getAllText(e), null); }
                            catch (BadLocationException ex) { /* We shouldn't see this */}
                        }
                        underlyingAction.id = getAllText(e);
                    }
                });
                // name is assigned after the id listener is attached, but that listener reads it
                // only on a later edit, after the constructor has finished.
                name = new PlainDocument();
                name.insertString(0, underlyingAction.name, null);
                name.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        underlyingAction.name = getAllText(e);
                    }
                });
                condition = new PlainDocument();
                condition.insertString(0, underlyingAction.condition, null);
                condition.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        underlyingAction.condition = getAllText(e);
                    }
                });
                action = new PlainDocument();
                action.insertString(0, underlyingAction.action, null);
                action.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        underlyingAction.action = getAllText(e);
                    }
                });
            }
            catch (BadLocationException e)
            {
                // We shouldn't see these
            }
        }
    }
    
    public static class GameExitModel
    {
        PlainDocument destinationID;
        PlainDocument condition;
        /**
         * Two documents kept in step with the exit's destination id and condition, each filled
         * before its listener is added.
         */
        public GameExitModel(final GameObjectExit exit)
        {
            try
            {
                destinationID = new PlainDocument();
                destinationID.insertString(0, exit.destinationID, null);
                destinationID.addDocumentListener(new SimpleDocumentListener()
                {
                    
                    @Override
                    public void update(DocumentEvent e)
                    {
                        exit.destinationID = getAllText(e);
                    }
                });

                condition = new PlainDocument();
                condition.insertString(0, exit.condition, null);
                condition.addDocumentListener(new SimpleDocumentListener()
                {
                    
                    @Override
                    public void update(DocumentEvent e)
                    {
                        exit.condition = getAllText(e);
                    }
                });
            }
            catch (BadLocationException e)
            {
                // We shouldn't see these
            }
        }
    }

    public static class GameVariableModel
    {
        PlainDocument name;
        PlainDocument value;
        /**
         * Name and value documents write straight into var; nothing here notifies a table, so open
         * tables may need their own refresh.
         */
        public GameVariableModel(final GameVariable var)
        {
            try
            {
                name = new PlainDocument();
                name.insertString(0, var.name, null);
                // Keeps the variable's name equal to the full document text after every edit, not
                // just the inserted part.
                name.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        var.name = getAllText(e);
                    }
                });
                value = new PlainDocument();
                value.insertString(0, var.value, null);
                // Keeps the variable's value equal to the full document text after every edit, not
                // just the inserted part.
                value.addDocumentListener(new SimpleDocumentListener()
                {
                    @Override
                    public void update(DocumentEvent e)
                    {
                        var.value = getAllText(e);
                    }
                });
            }
            catch (BadLocationException e)
            {
                // We shouldn't see these
            }
        }
    }

    /** Provides a TableModel for the game object variables */
    public static class VariableTableModel extends AbstractTableModel
    {
        /**
         * Holds the owner's list itself, so adds and removes here change the owner's variables.
         */
        private VariableTableModel(List<GameVariable> variables)
        {
            this.variables = variables;
        }
        
        List<GameVariable> variables;
        
        @Override
        public int getColumnCount()
        {
            // Column 0 is the name; every other column index falls through to the value.
            return 2;
        }

        @Override
        public int getRowCount()
        {
            return variables.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex)
            {
            case 0: return variables.get(rowIndex).name;
            default: return variables.get(rowIndex).value;
            }
        }
        
        @Override
        public String getColumnName(int column)
        {
            switch (column)
            {
            case 0: return "Name (jsvar)";
            default: return "Value (js)";
            }
        }
        
        public GameVariable getRow(int row)
        {
            return variables.get(row);
        }
        
        /**
         * Appends, then looks up the new element's position to report the inserted row to
         * listening tables.
         */
        public void addRow(GameVariable action)
        {
            variables.add(action);
            int row = variables.indexOf(action);
            fireTableRowsInserted(row, row);
        }
        
        public void deleteRow(int row)
        {
            // Out-of-range rows, such as -1, are ignored and fire no event.
            if (row < 0 || row >= variables.size()) return;
            variables.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        /**
         * Copies newValues into the existing object rather than swapping it in, so other holders
         * of that object see the change; an object not found in the list is ignored.
         */
        public void updateRow(GameVariable toUpdate, GameVariable newValues)
        {
            int row = variables.indexOf(toUpdate);
            if (row == -1) return;
            toUpdate.copyFrom(newValues);
            fireTableRowsUpdated(row, row);
        }
    }

    /** Provides a TableModel for the game object actions */
    static class ActionTableModel extends AbstractTableModel
    {
        /**
         * Reads obj.actions on every call instead of keeping a list of its own, so the table
         * tracks the object's current actions.
         */
        private ActionTableModel(GameObject obj)
        {
            this.obj = obj;
        }
        
        GameObject obj;
        
        @Override
        public int getColumnCount()
        {
            return 4;
        }

        @Override
        public int getRowCount()
        {
            return obj.actions.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Columns 0 to 2 are id, name and condition; any other index returns the action code.
            switch (columnIndex)
            {
            case 0: return obj.actions.get(rowIndex).id;
            case 1: return obj.actions.get(rowIndex).name;
            case 2: return obj.actions.get(rowIndex).condition;
            default: return obj.actions.get(rowIndex).action;
            }
        }
        
        @Override
        public String getColumnName(int column)
        {
            switch (column)
            {
            case 0: return "id (actionId)";
            case 1: return "name <%";
            case 2: return "condition (js)";
            default: return "action (js)";
            }
        }
        
        public GameObjectAction getRow(int row)
        {
            return obj.actions.get(row);
        }

        /**
         * Same add, delete and update pattern as the variable table, applied to obj.actions.
         */
        public void addRow(GameObjectAction action)
        {
            obj.actions.add(action);
            int row = obj.actions.indexOf(action);
            fireTableRowsInserted(row, row);
        }
        
        public void deleteRow(int row)
        {
            if (row < 0 || row >= obj.actions.size()) return;
            obj.actions.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        public void updateRow(GameObjectAction toUpdate, GameObjectAction newValues)
        {
            // An action not found in obj.actions is ignored; otherwise its fields are overwritten
            // in place and the row is redrawn.
            int row = obj.actions.indexOf(toUpdate);
            if (row == -1) return;
            toUpdate.copyFrom(newValues);
            fireTableRowsUpdated(row, row);
        }
    }

    /** Provides a TableModel for the game object exits */
    static class ExitTableModel extends AbstractTableModel
    {
        private ExitTableModel(GameObject obj)
        {
            this.obj = obj;
        }
        
        GameObject obj;
        
        @Override
        public int getColumnCount()
        {
            // Column 0 is the destination id; any other column gives the condition.
            return 2;
        }

        @Override
        public int getRowCount()
        {
            return obj.exits.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex)
            {
            case 0: return obj.exits.get(rowIndex).destinationID;
            default: return obj.exits.get(rowIndex).condition;
            }
        }
        
        @Override
        public String getColumnName(int column)
        {
            switch (column)
            {
            case 0: return "destination id (id)";
            default: return "condition (js)";
            }
        }
        
        public GameObjectExit getRow(int row)
        {
            return obj.exits.get(row);
        }

        /**
         * Appends and reports the new row at the position indexOf finds.
         */
        public void addRow(GameObjectExit exit)
        {
            obj.exits.add(exit);
            int row = obj.exits.indexOf(exit);
            fireTableRowsInserted(row, row);
        }
        
        /**
         * Deletes by looking the exit up in the list instead of by row number; an exit not in the
         * list is ignored.
         */
        public void deleteRow(GameObjectExit exit)
        {
            int row = obj.exits.indexOf(exit);
            if (row == -1) return;
            obj.exits.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        public void deleteRow(int row)
        {
            // Out-of-range rows are ignored and fire no event.
            if (row < 0 || row >= obj.exits.size()) return;
            obj.exits.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        public void updateRow(GameObjectExit exitToUpdate, GameObjectExit newValues)
        {
            // The exit object is kept and overwritten field by field, so references to it stay
            // valid; an unknown exit is ignored.
            int row = obj.exits.indexOf(exitToUpdate);
            if (row == -1) return;
            exitToUpdate.copyFrom(newValues);
            fireTableRowsUpdated(row, row);
        }
    }

}
