/*
 * Drives the editor's Swing UI against the sample game and checks that each edit lands in the game
 * model. Each test builds a panel with makePanel and selects nodes through the tree. It then reads
 * back both the model and the tree-model events that a listener records as short strings.
 * closeWindows disposes every window after each test.
 */
package com.seldevel.my2iu.ifedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

public class EditorTest
{
    /**
     * JUnit makes a new instance for each test method, so these initializers give every test its
     * own sample game and models.
     */
    Game game = Game.CreateSampleGame();
    GameUIModels models = new GameUIModels(game);
    GameUIModels.GameTreeModel treeModel = models.getGameTreeModel();
    IFEditPanel panel;
    JTree tree;
    /**
     * Filled by the listener in makePanel; tests read its last entry to learn which node the
     * latest change event named.
     */
    List<String> treeEvents = new Vector<String>();

    @After
    public void closeWindows()
    {
        // Later tests look for frames by isShowing, and disposing here keeps one test's frames
        // from answering for the next.
        for (Window w : Window.getWindows()) w.dispose();
    }

    GameObject child(GenericContainer parent, int index)
    {
        // Throws ClassCastException when the child at index is a module rather than an object.
        return (GameObject)parent.children.get(index);
    }

    void makePanel() throws Exception
    {
        Swing.run(new Runnable() { public void run() { panel = new IFEditPanel(game, models); } });
        tree = Swing.find(panel, JTree.class, null);
        // Registered after the panel exists, so only events caused by the test's own actions are
        // recorded.
        treeModel.addTreeModelListener(new TreeModelListener()
        {
            public void treeNodesChanged(TreeModelEvent e)
            {
                Object node = e.getTreePath().getLastPathComponent();
                // A change event names its node by the last part of its path: the game by its
                // name, an object by its id. For example, renaming the box to crate records
                // "changed crate".
                treeEvents.add("changed " + (node instanceof Game ? ((Game)node).name : ((GameObject)node).id));
            }
            public void treeNodesInserted(TreeModelEvent e) { treeEvents.add("inserted"); }
            public void treeNodesRemoved(TreeModelEvent e) { treeEvents.add("removed"); }
            public void treeStructureChanged(TreeModelEvent e) { }
        });
    }

    void select(final GenericContainer node) throws Exception
    {
        // The path from the tree model selects the node in the tree; after this, the tests find
        // that node's editor panel inside the main panel.
        Swing.run(new Runnable() { public void run() { tree.setSelectionPath(new TreePath(treeModel.getPath(node))); } });
    }

    @Test
    public void startShowsTheSampleGame() throws Exception
    {
        // Starts the real entry point with no arguments, then picks the showing frame titled
        // IFEdit out of all frames.
        Swing.run(new Runnable() { public void run() { IFEditMain.main(new String[0]); } });
        JFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && "IFEdit".equals(f.getTitle())) frame = (JFrame)f;
        assertNotNull(frame);
        JMenuBar bar = frame.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Build", bar.getMenu(1).getText());
        assertEquals("Window", bar.getMenu(2).getText());
        JTree tree = Swing.find(frame.getContentPane(), JTree.class, null);
        Game shown = (Game)tree.getModel().getRoot();
        assertEquals("New Game", shown.name);
        // The sample tree: the first room holds pc and the second room holds coin.
        assertEquals("starting room", child(shown, 0).id);
        assertEquals("pc", child(child(shown, 0), 0).id);
        assertEquals("coin", child(child(shown, 1), 0).id);
        // Checks that the leaf icon's image was loaded, not only that an icon object exists.
        assertNotNull(((ImageIcon)((DefaultTreeCellRenderer)tree.getCellRenderer()).getLeafIcon()).getImage());
        assertNotNull(Swing.find(frame.getContentPane(), GameProjectPanel.class, null));
    }

    @Test
    public void treeAddsDeletesAndFollowsEdits() throws Exception
    {
        makePanel();
        // The second top-level node is the other room, which starts with one child, the coin. The
        // added box therefore lands at index 1 and the count becomes 2.
        final GameObject otherRoom = child(game, 1);
        select(otherRoom);
        assertNotNull(Swing.find(panel, GameObjectPanel.class, null));
        Runnable add = new Runnable() { public void run() { panel.addNode(); } };
        Swing.withDialog(add, new Swing.Answer()
        {
            public void answer(JDialog d) { Swing.find(d, JTextField.class, null).setText("box"); Swing.click(d, "OK"); }
        });
        // The second add is cancelled, so it must leave the count at 2.
        Swing.withDialog(add, new Swing.Answer() { public void answer(JDialog d) { Swing.click(d, "Cancel"); } });
        assertEquals(2, otherRoom.children.size());
        GameObject box = child(otherRoom, 1);
        assertEquals("box", box.id);
        assertSame(otherRoom, box.parent);

        select(box);
        final GameObjectPanel objectPanel = Swing.find(panel, GameObjectPanel.class, null);
        // Typing in the id field changes the object at once, with no button press, and fires a
        // change event naming the new id.
        Swing.run(new Runnable() { public void run() { objectPanel.idField.setText("crate"); } });
        assertEquals("crate", box.id);
        assertEquals("changed crate", treeEvents.get(treeEvents.size() - 1));

        // deleteNode removes the selected node, still the renamed box, which leaves only the coin.
        Swing.run(new Runnable() { public void run() { panel.deleteNode(); } });
        assertEquals(1, otherRoom.children.size());

        select(game);
        final GameProjectPanel projectPanel = Swing.find(panel, GameProjectPanel.class, null);
        Swing.run(new Runnable() { public void run() { projectPanel.nameField.setText("Cave"); } });
        assertEquals("Cave", game.name);
        assertEquals("changed Cave", treeEvents.get(treeEvents.size() - 1));
    }

    @Test
    public void dragMovesASubtreeAndRefusesLoops() throws Exception
    {
        makePanel();
        final GameObject startRoom = child(game, 0);
        final GameObject otherRoom = child(game, 1);
        // With startRoom as the second argument, the check returns false when the first argument
        // is startRoom itself or its child pc. It returns true for the other room, which is not
        // inside it.
        assertFalse(treeModel.checkAddChildLoops(child(startRoom, 0), startRoom));
        assertFalse(treeModel.checkAddChildLoops(startRoom, startRoom));
        assertTrue(treeModel.checkAddChildLoops(otherRoom, startRoom));

        // A move as the tree's transfer handler does it: a serialized copy goes in, the original goes.
        final TransferHandler handler = tree.getTransferHandler();
        final Clipboard clipboard = new Clipboard("test");
        select(startRoom);
        // Exporting with MOVE and then importing on the selected other room does what a drag does:
        // the copy is dropped under the selection.
        Swing.run(new Runnable() { public void run() { handler.exportToClipboard(tree, clipboard, TransferHandler.MOVE); } });
        select(otherRoom);
        Swing.run(new Runnable() { public void run() {
            assertTrue(handler.importData(new TransferHandler.TransferSupport(tree, clipboard.getContents(null))));
        } });
        // The game had two rooms; one left means the starting room was taken out of the game's top
        // level after the drop.
        assertEquals(1, game.children.size());
        GameObject moved = child(otherRoom, 1);
        assertEquals("starting room", moved.id);
        // The dropped copy and its child pc both have their parent links set, and the exit's
        // destination id came through with the copy.
        assertSame(otherRoom, moved.parent);
        GameObject pc = child(moved, 0);
        assertSame(moved, pc.parent);
        assertEquals("other room", moved.exits.get(0).destinationID);

        // Edits and deletes inside the dropped copy reach the tree.
        select(pc);
        final GameObjectPanel objectPanel = Swing.find(panel, GameObjectPanel.class, null);
        Swing.run(new Runnable() { public void run() { objectPanel.idField.setText("me"); } });
        assertEquals("changed me", treeEvents.get(treeEvents.size() - 1));
        Swing.run(new Runnable() { public void run() { panel.deleteNode(); } });
        assertEquals(0, moved.children.size());
    }

    @Test
    public void objectEditorTablesAndDialogs() throws Exception
    {
        makePanel();
        GameObject coin = child(child(game, 1), 0);
        select(coin);
        final GameObjectPanel objectPanel = Swing.find(panel, GameObjectPanel.class, null);
        // Setting the description area's text writes straight into coin.description.
        Swing.run(new Runnable() { public void run() { objectPanel.descriptionArea.setText("Shiny."); } });
        assertEquals("Shiny.", coin.description);

        final GameObjectAction get = coin.actions.get(0);
        // Row 0, the Get action, is selected first so that Edit has a row to work on.
        objectPanel.actionTable.setRowSelectionInterval(0, 0);
        final Runnable edit = new Runnable() { public void run() { Swing.click(objectPanel.actionTable.getParent(), "Edit"); } };
        Swing.withDialog(edit, new Swing.Answer()
        {
            public void answer(JDialog d) { ((GameActionDialog)d).nameField.setText("Pick up"); Swing.click(d, "Cancel"); }
        });
        // Cancel leaves the action's name unchanged, even though the field was changed in the
        // dialog.
        assertEquals("Get", get.name);
        Swing.withDialog(edit, new Swing.Answer()
        {
            public void answer(JDialog d) { ((GameActionDialog)d).nameField.setText("Pick up"); Swing.click(d, "Ok"); }
        });
        // Ok edits the existing action object in place rather than replacing it, and the table's
        // second column shows the new name.
        assertSame(get, coin.actions.get(0));
        assertEquals("Pick up", get.name);
        assertEquals("Pick up", objectPanel.actionTable.getValueAt(0, 1));

        // A new action's name follows its id while the two are equal.
        Swing.withDialog(new Runnable() { public void run() { Swing.click(objectPanel.actionTable.getParent(), "+"); } }, new Swing.Answer()
        {
            public void answer(JDialog d)
            {
                GameActionDialog dialog = (GameActionDialog)d;
                dialog.idField.setText("flip");
                assertEquals("flip", dialog.nameField.getText());
                dialog.nameField.setText("Flip it");
                dialog.idField.setText("toss");
                // Once the name differs from the id, changing the id no longer changes the name.
                assertEquals("Flip it", dialog.nameField.getText());
                Swing.click(d, "Ok");
            }
        });
        // The new action is appended after Get, at index 1. Removing row 0 then leaves it alone at
        // index 0.
        assertEquals("toss", coin.actions.get(1).id);
        objectPanel.actionTable.setRowSelectionInterval(0, 0);
        Swing.run(new Runnable() { public void run() { Swing.click(objectPanel.actionTable.getParent(), "-"); } });
        assertEquals(1, coin.actions.size());
        assertEquals("toss", coin.actions.get(0).id);

        Swing.withDialog(new Runnable() { public void run() { Swing.click(objectPanel.exitTable.getParent(), "+"); } }, new Swing.Answer()
        {
            // In the exit dialog, the field named idField holds the destination id.
            public void answer(JDialog d) { ((GameExitDialog)d).idField.setText("starting room"); Swing.click(d, "Ok"); }
        });
        assertEquals("starting room", coin.exits.get(0).destinationID);
        objectPanel.variablesTable.setRowSelectionInterval(0, 0);
        Swing.withDialog(new Runnable() { public void run() { Swing.click(objectPanel.variablesTable.getParent(), "Edit"); } }, new Swing.Answer()
        {
            public void answer(JDialog d) { ((GameVariableDialog)d).valueArea.setText("null"); Swing.click(d, "Ok"); }
        });
        // The value is stored as the text typed, here the word null.
        assertEquals("null", coin.variables.get(0).value);
    }

    @Test
    public void gameFieldsEditTheGame() throws Exception
    {
        makePanel();
        // The project panel is found right after makePanel, with nothing selected by the test.
        final GameProjectPanel p = Swing.find(panel, GameProjectPanel.class, null);
        Swing.run(new Runnable() { public void run() {
            p.pcField.setText("hero");
            p.titleArea.setText("<h1>T</h1>");
            p.initArea.setText("init();");
            p.headArea.setText("<style></style>");
            p.bodyArea.setText("<p>b</p>");
            p.buttonArea.setText("<a do=\"pc\">me</a>");
        } });
        assertEquals("hero", game.pc);
        assertEquals("<h1>T</h1>", game.titleHTML);
        assertEquals("init();", game.initCode);
        assertEquals("<style></style>", game.headHTML);
        assertEquals("<p>b</p>", game.bodyHTML);
        assertEquals("<a do=\"pc\">me</a>", game.buttonBarHTML);
        // A variable added with + goes to the end of the game's variable list.
        Swing.withDialog(new Runnable() { public void run() { Swing.click(p.variablesTable.getParent(), "+"); } }, new Swing.Answer()
        {
            public void answer(JDialog d) { ((GameVariableDialog)d).nameField.setText("score"); Swing.click(d, "Ok"); }
        });
        assertEquals("score", game.variables.get(game.variables.size() - 1).name);
    }

    @Test
    public void newWindowEditsTheSameGame() throws Exception
    {
        final IFEditMain main = new IFEditMain(new String[0]);
        // go opens the first window and newWindow opens a second, both on the event thread through
        // Swing.run.
        Swing.run(new Runnable() { public void run() { main.go(); main.newWindow(); } });
        List<IFEditPanel> panels = new Vector<IFEditPanel>();
        for (Frame f : Frame.getFrames())
            if (f.isShowing()) panels.add(Swing.find((JFrame)f, IFEditPanel.class, null));
        // Each showing frame gives one IFEditPanel, so two frames give two panels.
        assertEquals(2, panels.size());
        final GameProjectPanel second = Swing.find(panels.get(1), GameProjectPanel.class, null);
        Swing.run(new Runnable() { public void run() { second.nameField.setText("Shared"); } });
        assertEquals("Shared", main.game.name);
        // The name typed in the second window reaches the shared game and also shows in the first
        // window's field, so both panels edit one model.
        assertEquals("Shared", Swing.find(panels.get(0), GameProjectPanel.class, null).nameField.getText());
    }
}
