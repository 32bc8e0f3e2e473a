package com.seldevel.my2iu.ifedit.gamemodel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A node of the game tree: its children are kept in order and each child points back at its
 * parent.
 */
public abstract class GenericContainer implements Serializable
{
	public List<GenericContainer> children = new Vector<GenericContainer>();
	/**
	 * Not serialized, so a dragged node is copied without the rest of the tree above it; the
	 * children get their links back in readObject.
	 */
	public transient GenericContainer parent;

	/**
	 * Detaches the node from its current parent and appends it to the new one; null only detaches.
	 */
	public void addTo(GenericContainer newParent)
	{
		// A null parent only detaches the node. The index is then ignored.
		if (newParent == null)
			addTo(null, 0);
		else
			addTo(newParent, newParent.children.size());
	}

	/**
	 * The index counts in the new parent after this node has left its old one. Moving a within [a,
	 * b, c] to index 2 gives [b, c, a].
	 */
	public void addTo(GenericContainer newParent, int index)
	{
		if (parent != null)
			parent.children.remove(this);
		parent = newParent;
		if (newParent != null)
			newParent.children.add(index, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Only links downward are restored. This node's own parent stays null until it is added
		// somewhere.
		for (GenericContainer child : children)
			child.parent = this;
	}

	public abstract void visit(GameVisitor visitor);
	public abstract <T, U> T visit(GameVisitorGeneric<T, U> visitor, U arg);
}
