/*
 * The same callbacks as GameVisitor, except each takes an extra argument of type U and returns a
 * T, both passed straight through by the node's visit method.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

public interface GameVisitorGeneric<T, U>
{
	public T visitGameObject(GameObject obj, U arg);
	public T visitGame(Game obj, U arg);
	public T visitExternalModule(GameExternalModule obj, U arg);
}
