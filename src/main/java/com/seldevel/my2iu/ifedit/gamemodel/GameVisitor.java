/*
 * One callback per node type. Each node's visit method calls the matching callback.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

public interface GameVisitor
{
	public void visitGameObject(GameObject obj);
	public void visitGame(Game obj);
	public void visitExternalModule(GameExternalModule obj);
}
