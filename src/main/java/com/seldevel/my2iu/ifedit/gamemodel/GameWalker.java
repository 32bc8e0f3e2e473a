package com.seldevel.my2iu.ifedit.gamemodel;

public class GameWalker implements GameVisitor
{
	/**
	 * Visits a node before its children, in depth-first order.
	 */
	public void walk(GenericContainer root)
	{
		// Reset for each node, so skipping only affects the children of the node that set it.
		continueWalk = true;
		root.visit(this);
		if (!continueWalk) return;
		for (GenericContainer child : root.children)
		{
			walk(child);
		}
	}
	
	// A visit method may clear this to skip the children of the current node
	protected boolean continueWalk;

	public void visitExternalModule(GameExternalModule obj)
	{
	}
	public void visitGame(Game obj)
	{
	}
	public void visitGameObject(GameObject obj)
	{
	}
}
