/*
 * A link to the object whose id is destinationID, guarded by a script condition that defaults to
 * returning true. copyFrom copies both fields.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.io.Serializable;

public class GameObjectExit implements Serializable
{
	public String destinationID = "";
	public String condition = "return true;";

	public void copyFrom(GameObjectExit copyFrom)
	{
		this.destinationID = copyFrom.destinationID;
		this.condition = copyFrom.condition;
	}
}
