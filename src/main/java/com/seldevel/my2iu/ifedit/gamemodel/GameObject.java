/*
 * A named node of the game tree, such as a room, item or the player. It carries description text,
 * the actions offered on it, exits to other objects by id, and its own script variables. Its visit
 * methods route to visitGameObject.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.util.List;
import java.util.Vector;

public class GameObject extends GenericContainer
{
	/**
	 * Field initializers run before this body, so id ends up as the argument rather than "".
	 */
	public GameObject(String id)
	{
		this.id = id;
	}
	
	public String id = "";
	public String description = "";
	public List<GameObjectAction> actions = new Vector<GameObjectAction>();
	public List<GameObjectExit> exits = new Vector<GameObjectExit>();
	public List<GameVariable> variables = new Vector<GameVariable>();
	
	public void	visit(GameVisitor visitor)
	{
		visitor.visitGameObject(this);
	}
	public <T, U> T visit(GameVisitorGeneric<T, U> visitor, U arg)
	{
		return visitor.visitGameObject(this, arg);
	}
}
