/*
 * Builds the editor's main view: a split pane with a tree of the game and its objects on the left,
 * plus add and remove buttons, and an edit panel on the right that is rebuilt whenever the tree
 * selection changes. Every structural edit (add, delete, drag-and-drop insert or paste) goes
 * through the GameTreeModel taken from the supplied GameUIModels. For drag and drop, the dragged
 * container is serialized to bytes. A second, JVM-local flavor also carries the live object, so a
 * drop that would form a loop can be rejected. A finished move then deletes the live original.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class IFEditPanel extends JPanel
{
  private JTree objTree;
  private Game game;
  /**
   * Assigned inside createGameTree, not directly in the constructor; addNode, deleteNode and the
   * transfer handler all rely on it being set.
   */
  private GameUIModels.GameTreeModel treeModel;
  private JPanel rightInputPanel = null;
  private JSplitPane splitPane = null;
  private GameUIModels models;
  IFEditPanel(Game game, GameUIModels models)
  {
    this.game = game;
    this.models = models;
    this.setLayout(new BorderLayout());
    
    JPanel treePanel = new JPanel();
    {
      treePanel.setLayout(new BorderLayout());
      // Must run before the buttons are usable, because it is what stores the model in treeModel.
      objTree = createGameTree(models.getGameTreeModel());
      JScrollPane treeScroller = new JScrollPane(objTree);
      treePanel.add(treeScroller, BorderLayout.CENTER);
      JPanel treePanelButtons = new JPanel();
      {
        treePanelButtons.setLayout(new FlowLayout());
        JButton button;
        button = new JButton("+");
        button.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              addNode();
            }
          });
        treePanelButtons.add(button);
        button = new JButton("-");
        button.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              deleteNode();
            }
          });
        treePanelButtons.add(button);
      }
      treePanel.add(treePanelButtons, BorderLayout.PAGE_END);
    }
    
    rightInputPanel = new JPanel();
    rightInputPanel.setLayout(new BorderLayout());
    rightInputPanel.setMinimumSize(new Dimension(100, 100));

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, rightInputPanel);
    splitPane.setContinuousLayout(true);

    // Nothing is selected yet, so the right side starts with the game's own settings.
    createEditPanelForGame();
    this.add(splitPane, BorderLayout.CENTER);
  }

  /**
   * Cancelling the dialog returns null and adds nothing. The new object goes under the selected
   * container, or under the game root when nothing is selected or the selection is not a
   * GenericContainer.
   */
  public void addNode()
  {
    String id = JOptionPane.showInputDialog(this, "Enter ID of new object");
    if (id == null) return;

    GenericContainer parent = game;
    Object selected = objTree.getLastSelectedPathComponent();
    if (selected instanceof GenericContainer)
      parent = (GenericContainer)selected;
    GameObject toInsert = new GameObject(id);
    treeModel.addChild(parent, toInsert);
  }
  
  /**
   * Does nothing unless the selection is a GenericContainer; the model decides what deleting that
   * node means.
   */
  public void deleteNode()
  {
    Object selected = objTree.getLastSelectedPathComponent();
    if (selected == null || !(selected instanceof GenericContainer)) return;
    GenericContainer node = (GenericContainer)selected;
    treeModel.deleteNode(node);
  }
  
  /**
   * Called from the tree's selection listener. A GameObject gets its own editor; anything else,
   * including null after a deselect or the Game root, shows the game panel.
   */
  public void setFocusedObj(Object focused)
  {

    if (focused instanceof GameObject)
    {
      createEditPanelForGameObject((GameObject)focused);
    }
    else
    {
      createEditPanelForGame();
    }
  }
  
  /**
   * A new panel is built on every call and replaces whatever was there. validate() re-lays out the
   * container so the new child actually appears.
   */
  void createEditPanelForGameObject(GameObject obj)
  {
    Component panel = new GameObjectPanel(obj, models.getModelForGameObject(obj));
    rightInputPanel.removeAll();
    rightInputPanel.add(panel, BorderLayout.CENTER);
    rightInputPanel.validate();
  }

  void createEditPanelForGame()
  {
    Component panel = new GameProjectPanel(game, models.getGameModel());
    rightInputPanel.removeAll();
    rightInputPanel.add(panel, BorderLayout.CENTER);
    rightInputPanel.validate();
  }
  
  /**
   * Uses one icon for leaves, open and closed nodes, and shows the game's name or the object's id
   * as text rather than the node's toString().
   */
  private static class GameTreeRenderer extends DefaultTreeCellRenderer
  {
    public GameTreeRenderer()
    {
      ImageIcon icon = new ImageIcon(this.getClass().getClassLoader().getResource("circle.png"));
      setLeafIcon(icon);
      setClosedIcon(icon);
      setOpenIcon(icon);
    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      
      if (value instanceof Game)
        this.setText(((Game)value).name);
      else if (value instanceof GameObject)
        this.setText(((GameObject)value).id);

      return this;
    }
  }
  
  /**
   * Built from a class, so it uses the standard serialized-object MIME type; the receiver gets a
   * deserialized copy.
   */
  static DataFlavor gameTreeFlavor = new DataFlavor(GenericContainer.class, "Game Objects");
  /**
   * Uses the JVM-local object reference MIME type, which lets a drop in the same JVM receive a
   * live Java object without serialization.
   */
  static DataFlavor liveGameTreeFlavor;
  static
  {
    try
    {
      liveGameTreeFlavor = new DataFlavor("application/x-java-jvm-local-objectref;class=\"" + TransferredGameObjectAndPos.class.getName() + "\"");
    }
    catch (ClassNotFoundException e)
    {
      // Not sure how to deal with this
      e.printStackTrace();
    }
  }

  /**
   * Payload for the live flavor. The live node is used only for the loop check, and the copy is
   * what gets inserted.
   */
  public static class TransferredGameObjectAndPos
  {
    public GenericContainer liveObjectTransferred;
    public GenericContainer copiedObjectTransferred;
    public TransferredGameObjectAndPos(GenericContainer live, GenericContainer copy)
    {
      liveObjectTransferred = live;
      copiedObjectTransferred = copy;
    }
  }
  
  /**
   * The DefaultMutableTreeNode root is only a placeholder; setModel below replaces it with the
   * game model. Single selection keeps getLastSelectedPathComponent the sole selected node.
   */
  private JTree createGameTree(GameUIModels.GameTreeModel model)
  {
    DefaultMutableTreeNode gameRoot = new DefaultMutableTreeNode("Game");
    final JTree tree = new JTree(gameRoot);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
      {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
          Object selected = tree.getLastSelectedPathComponent();
          setFocusedObj(selected);
        }
      });
    tree.setCellRenderer(new GameTreeRenderer());
    
    treeModel = model;
    tree.setModel(treeModel);
    tree.setRootVisible(true);
    tree.setShowsRootHandles(true);
    tree.setDragEnabled(true);
    // ON_OR_INSERT allows a drop onto a node, which appends, or between nodes, which gives a child
    // index.
    tree.setDropMode(DropMode.ON_OR_INSERT);
    
    tree.setTransferHandler(new TransferHandler()
      {
        @Override
        public boolean canImport(TransferSupport support)
        {
          // The live flavor is accepted only for drops, so pastes fall back to the serialized
          // flavor. Whether a live drop would form a loop is checked later, in importData.
          if (support.isDrop())
          {
            // Live data drops are check for more accurately
            if (support.isDataFlavorSupported(liveGameTreeFlavor)) return true;
          }
          if (!support.isDataFlavorSupported(gameTreeFlavor)) return false;
          return true;
        }
        
        @Override
        public boolean importData(TransferSupport support)
        {
          if (!canImport(support)) return false;
          try
          {
            // -1 means a paste or a drop onto a node rather than between children; JTree reports
            // -1 in that case. Such data is appended with addChild.
            int childIndex = -1;
            GenericContainer nodeTarget;
            if (support.isDrop())
            {
              JTree.DropLocation dropLocation = (JTree.DropLocation)support.getDropLocation();
              childIndex = dropLocation.getChildIndex();
              nodeTarget = (GenericContainer)dropLocation.getPath().getLastPathComponent();
            }
            else
            {
              // A paste goes into whichever node is currently selected.
              nodeTarget = (GenericContainer)tree.getLastSelectedPathComponent();
            }
            GenericContainer dropped;
            if (support.isDrop() && support.isDataFlavorSupported(liveGameTreeFlavor))
            {
              TransferredGameObjectAndPos liveDropped = (TransferredGameObjectAndPos) support.getTransferable().getTransferData(liveGameTreeFlavor);
              // Stops the drop when the model reports that putting the live object under the
              // target would form a loop.
              if (!treeModel.checkAddChildLoops(nodeTarget, liveDropped.liveObjectTransferred))
              {
                // Would create a loop, so ignore
                return false;
              }
              // The copy is inserted rather than the live node, so exportDone can still remove the
              // original on a move.
              dropped = liveDropped.copiedObjectTransferred;
            }
            else
            {
              // This flavor always yields a freshly deserialized copy.
              dropped = (GenericContainer)support.getTransferable().getTransferData(gameTreeFlavor);
            }
            if (childIndex == -1)
              treeModel.addChild(nodeTarget, dropped);
            else
              treeModel.insertChild(nodeTarget, childIndex, dropped);
            return true;
          }
          catch (UnsupportedFlavorException e)
          {
            e.printStackTrace();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
          return false;
        }
        
        @Override
        public int getSourceActions(JComponent c)
        {
          return COPY_OR_MOVE;
        }
        
        @Override
        protected java.awt.datatransfer.Transferable createTransferable(
            JComponent c)
        {
          // The Game root cannot be dragged, and returning null produces no transfer. A
          // serialization failure also returns null.
          GenericContainer selected = (GenericContainer)tree.getLastSelectedPathComponent();
          if (selected instanceof Game) return null;
          try
          {
            return new GameObjectTransferable(selected);
          }
          catch (IOException e)
          {
            return null;
          }
        };
        
        @Override
        protected void exportDone(JComponent source, Transferable data,
            int action)
        {
          // Runs once the move completes. The copy is already inserted, so this deletes the
          // original live node, which completes the move.
          if (action == MOVE && data instanceof GameObjectTransferable)
            treeModel.deleteNode(((GameObjectTransferable)data).liveData);
        }
      });
    
    return tree;
  }
  
  /**
   * The object is serialized once, at construction, so the transfer reflects its state when the
   * drag began. Each getTransferData call deserializes a new copy from those bytes.
   */
  public static class GameObjectTransferable implements Transferable
  {
    byte[] data;
    public GenericContainer liveData;
    
    public GameObjectTransferable(GenericContainer data) throws IOException
    {
      this.liveData = data;
      ByteArrayOutputStream byteout = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(byteout);
      // The whole object graph must be Serializable; otherwise this throws
      // NotSerializableException, an IOException.
      out.writeObject(data);
      out.close();
      byteout.close();
      this.data = byteout.toByteArray();
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
      // Both flavors are offered for every transfer; whether the live one is used is decided by
      // the receiver's canImport and importData.
      return new DataFlavor[] {
          liveGameTreeFlavor,
          gameTreeFlavor
      };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      for (DataFlavor supported : this.getTransferDataFlavors())
      {
        if (supported.equals(flavor)) return true;
      }
      return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
      if (isDataFlavorSupported(flavor))
      {
        ByteArrayInputStream bytein = new ByteArrayInputStream(data);
        ObjectInputStream in = new ObjectInputStream(bytein);
        Object toReturn;
        try
        {
          toReturn = in.readObject();
        }
        catch (ClassNotFoundException e)
        {
          // Wrapped so callers only handle the two exceptions this method declares.
          throw new IOException("Corrupted data", e);
        }
        in.close();
        // The live flavor pairs the new copy with the reference to the original.
        if (flavor.equals(liveGameTreeFlavor))
        {
          return new TransferredGameObjectAndPos(liveData, (GenericContainer)toReturn);
        }
        else
          return toReturn;
      }
      else
      {
        throw new UnsupportedFlavorException(flavor);
      }
    }
  }
}
