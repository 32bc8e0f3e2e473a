/*
 * A container node that records a module's file name and its own list of game objects. Like the
 * other nodes, it reaches visitors through visitExternalModule.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.util.List;
import java.util.Vector;

public class GameExternalModule extends GenericContainer
{
	public String filename = "";
	public List<GameObject> objs = new Vector<GameObject>();
	
	public void visit(GameVisitor visitor)
	{
		visitor.visitExternalModule(this);
	}

	public <T, U> T visit(GameVisitorGeneric<T, U> visitor, U arg)
	{
		return visitor.visitExternalModule(this, arg);
	}
}
