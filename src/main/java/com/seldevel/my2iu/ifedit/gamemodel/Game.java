/*
 * Holds the top-level settings of a text game (a name, a player id, HTML fragments for the page,
 * startup code and a list of script-valued variables) and builds a starter game with two linked
 * rooms, a coin and a player object. Game extends GenericContainer, so the rooms and objects sit
 * beneath it as children. Its visit methods pass the game to a visitor by double dispatch.
 */
package com.seldevel.my2iu.ifedit.gamemodel;

import java.util.List;
import java.util.Vector;

public class Game extends GenericContainer
{
	public String name = "New Game";
	/**
	 * The player object's id. CreateSampleGame relies on this default because it creates an object
	 * whose id is "pc".
	 */
	public String pc = "pc";
	public String titleHTML = "";
	public String headHTML = "";
	public String bodyHTML = "";
	public String buttonBarHTML = "";
	public String initCode = "";
	/**
	 * Each entry pairs a name with script source held as a string. Vector is a synchronized list.
	 */
	public List<GameVariable> variables = new Vector<GameVariable>();

	public static Game CreateSampleGame()
	{
		Game g = new Game();
		g.name = "New Game";
		g.titleHTML = "<h1>New Game</h1>";
		// These values are script source stored verbatim. Nothing here parses or checks them, so a
		// typo only shows up when the script runs.
		g.variables.add(new GameVariable("isMovementAllowed", "function(destination, arg) {\n" + 
                "\tif (inputRestriction) return false;\n" + 
                "\treturn true;\n" + 
                "}"));
		g.variables.add(new GameVariable("isActionAllowed", "function(obj, action, arg) {\n" +
                "\tvar currentRoom = _Player._parent;\n" +
                "\tif (inputRestriction && obj != inputRestriction) return false;\n" +
                "\t// Check if object is in same room as player\n" +
                "\tif (!obj.hasAncestor(currentRoom) && obj != currentRoom) return false;\n" +
                "\treturn true;\n" +
                "}\n"));
		g.variables.add(new GameVariable("endTurn", "function(isActive) {" + "}"));
		// The value is the script literal null, so the two checks above let all input through
		// until something sets inputRestriction.
		g.variables.add(new GameVariable("inputRestriction", "null"));
		g.variables.add(new GameVariable("getListedObjects", 
                "function(obj)\n" +
                "{\n" +
                "\tvar listedObjects = new Array();\n" + 
                "\tfor (var i in obj._children)\n" +
                "\t{\n" +
                "\t\tif (!obj._children[i].listingName) continue;\n" +
                "\t\tlistedObjects.push(obj._children[i]);\n" +
                "\t}\n" +
                "\treturn listedObjects;\n" +
                "}\n"                ));
		// Separator logic, traced for three objects: count 0 is followed by ", ", count 1 by " and
		// ", and the last object by nothing, giving "a, b and c". With one object, no separator is
		// written.
		g.variables.add(new GameVariable("showListedObjects", 
                "function(objList)\n" + 
                "{\n" +
                "\tif (objList.length == 0)\n" +
                "\t\t<%nothing%>\n" +
                "\telse\n" +
                "\t{\n" +
                "\t\tvar count = 0;\n" +
                "\t\tfor (var i in objList)\n" +
                "\t\t{\n" +
                "\t\t\t<%<a do=\"<+objList[i]._id+>\">%>\n" +
                "\t\t\tobjList[i].listingName();\n" +
                "\t\t\t<%</a>%>\n" +
                "\t\t\tif (count == objList.length - 2)\n" +
                "\t\t\t\t<% and %>\n" +
                "\t\t\telse if (count < objList.length - 2)\n" +
                "\t\t\t\t<%, %>\n" +
                "\t\t\tcount++;\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}\n"));
		GameObject startRoom = new GameObject("starting room");
		startRoom.description = "You are in the starting room. The room has a <a go=\"other room\">door</a>.";
		GameObjectExit exit = new GameObjectExit();
		// Exits and go links name rooms by id string, so this value must exactly equal the other
		// room's id.
		exit.destinationID = "other room";
		startRoom.exits.add(exit);
		// Each addTo call is given the intended parent: both rooms go under the game, the coin
		// under the other room, and the player under the starting room.
		startRoom.addTo(g);
		GameObject otherRoom = new GameObject("other room");
		otherRoom.description = "You are in the other room. There is a <a go=\"starting room\">door leading to the starting room</a>. %>\n" + 
                "if (this.hasChild(o['coin']))\n" + 
                "\t{<%You see a <a do=\"coin\">coin</a>.%>}";
		exit = new GameObjectExit();
		exit.destinationID = "starting room";
		otherRoom.exits.add(exit);
		otherRoom.addTo(g);
		GameObject obj = new GameObject("coin");
		obj.description = "A lucky coin. ";
		obj.variables.add(new GameVariable("listingName", "function() {<%a coin%>}"));
		obj.addTo(otherRoom);
		GameObjectAction action = new GameObjectAction();
		action.id = "get";
		action.name = "Get";
		// The condition is false once the player contains the coin. The action then moves the coin
		// to the player and prints a confirmation.
		action.condition = "return !_Player.contains(this);";
		action.action = "this.moveTo(_Player);\n<%Taken.%>";
		obj.actions.add(action);
		// The obj variable is reused for the player. Its id equals the default of the pc field.
		obj = new GameObject("pc");
		obj.description = "You.<>\n" + 
                " You are carrying %>showListedObjects(getListedObjects(this));<%.%>";
		obj.addTo(startRoom);
		return g;
	}

	/**
	 * Calls the visitor's visitGame with this game, so the visitor runs its game-specific code.
	 */
	public void	visit(GameVisitor visitor)
	{
		visitor.visitGame(this);
	}
	public <T, U> T visit(GameVisitorGeneric<T, U> visitor, U arg)
	{
		return visitor.visitGame(this, arg);
	}
}
