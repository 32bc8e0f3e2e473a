/*
 * A pair of a name and a script-source value. The no-argument constructor leaves both empty, and
 * copyFrom overwrites both from another variable.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.io.Serializable;

public class GameVariable implements Serializable
{
	public GameVariable()
	{
	}
	public GameVariable(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	public String name = "";
	public String value = "";
	
	public void copyFrom(GameVariable copyFrom)
	{
		this.name = copyFrom.name;
		this.value = copyFrom.value;
	}
}
