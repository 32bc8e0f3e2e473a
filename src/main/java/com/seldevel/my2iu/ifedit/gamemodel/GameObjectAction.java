/*
 * One command an object offers: an id, a display name, a script condition that defaults to
 * returning true, and the script run when the command is chosen. copyFrom overwrites all four
 * fields from another action.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.io.Serializable;

public class GameObjectAction implements Serializable
{
	public String id = "";
	public String name = "";
	public String condition = "return true;";
	public String action = "";

	public void copyFrom(GameObjectAction copyFrom)
	{
		this.id = copyFrom.id;
		this.name = copyFrom.name;
		this.condition = copyFrom.condition;
		this.action = copyFrom.action;
	}
}
