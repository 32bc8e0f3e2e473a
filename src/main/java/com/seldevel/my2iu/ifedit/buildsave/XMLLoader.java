/*
 * Rebuilds a Game from a saved XML stream by walking the DOM one level at a time. open checks the
 * root element and fills the game's fields by tag. It hands object and module elements to
 * loadChild, which recurses through loadObject and loadModule, so the nesting of elements becomes
 * the nesting of tree nodes. Any tag that is not expected where it appears ends the load with an
 * IOException naming that tag and its parent.
 */
package com.seldevel.my2iu.ifedit.buildsave;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameExternalModule;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;
import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the XML that {@link XMLSaver} writes. Anything else throws, so that the caller can report
 * a load error.
 */
public class XMLLoader
{
	/**
	 * The whole stream is parsed before any field is set, so a malformed file throws before a Game
	 * exists. A repeated field keeps its last value, and a missing one keeps what new Game() gave
	 * it.
	 */
	public Game open(InputStream in) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		if (!root.getTagName().equals("game"))
			throw new IOException("Not a game file: the root element is <" + root.getTagName() + ">");
		Game game = new Game();
		for (Element e : elements(root))
		{
			String text = e.getTextContent();
			switch (e.getTagName())
			{
			case "name": game.name = text; break;
			case "pc": game.pc = text; break;
			case "titleHTML": game.titleHTML = text; break;
			case "headHTML": game.headHTML = text; break;
			case "bodyHTML": game.bodyHTML = text; break;
			case "buttonBarHTML": game.buttonBarHTML = text; break;
			case "initCode": game.initCode = text; break;
			case "variable": game.variables.add(loadVariable(e)); break;
			default: loadChild(game, e);
			}
		}
		return game;
	}

	/**
	 * Collects only the element children, in document order, and drops text nodes such as the
	 * whitespace between elements. The list's order is therefore the order in which children were
	 * saved.
	 */
	List<Element> elements(Element parent)
	{
		List<Element> list = new Vector<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element) list.add((Element)n);
		}
		return list;
	}

	GameVariable loadVariable(Element e) throws IOException
	{
		GameVariable v = new GameVariable();
		for (Element f : elements(e))
		{
			switch (f.getTagName())
			{
			case "name": v.name = f.getTextContent(); break;
			case "value": v.value = f.getTextContent(); break;
			default: throw unknown(f);
			}
		}
		return v;
	}

	/**
	 * addTo with no index appends at the end of parent's children and sets the back link, so nodes
	 * keep the order they have in the file.
	 */
	void loadChild(GenericContainer parent, Element e) throws IOException
	{
		if (e.getTagName().equals("object"))
			loadObject(e).addTo(parent);
		else if (e.getTagName().equals("module"))
			loadModule(e).addTo(parent);
		else
			throw unknown(e);
	}

	GameObject loadObject(Element e) throws IOException
	{
		// The id starts as the constructor argument and is replaced when an id element is present.
		// Fields, actions, exits, variables and nested nodes may come in any order.
		GameObject obj = new GameObject("");
		for (Element f : elements(e))
		{
			switch (f.getTagName())
			{
			case "id": obj.id = f.getTextContent(); break;
			case "description": obj.description = f.getTextContent(); break;
			case "action": obj.actions.add(loadAction(f)); break;
			case "exit": obj.exits.add(loadExit(f)); break;
			case "variable": obj.variables.add(loadVariable(f)); break;
			default: loadChild(obj, f);
			}
		}
		return obj;
	}

	GameObjectAction loadAction(Element e) throws IOException
	{
		GameObjectAction a = new GameObjectAction();
		for (Element f : elements(e))
		{
			switch (f.getTagName())
			{
			case "id": a.id = f.getTextContent(); break;
			case "name": a.name = f.getTextContent(); break;
			case "condition": a.condition = f.getTextContent(); break;
			case "action": a.action = f.getTextContent(); break;
			default: throw unknown(f);
			}
		}
		return a;
	}

	GameObjectExit loadExit(Element e) throws IOException
	{
		GameObjectExit x = new GameObjectExit();
		for (Element f : elements(e))
		{
			switch (f.getTagName())
			{
			case "destinationID": x.destinationID = f.getTextContent(); break;
			case "condition": x.condition = f.getTextContent(); break;
			default: throw unknown(f);
			}
		}
		return x;
	}

	GameExternalModule loadModule(Element e) throws IOException
	{
		GameExternalModule module = new GameExternalModule();
		for (Element f : elements(e))
		{
			if (f.getTagName().equals("filename"))
				module.filename = f.getTextContent();
			else
				loadChild(module, f);
		}
		return module;
	}

	/**
	 * Returns the exception rather than throwing it, so callers can write throw unknown(f) as the
	 * last case of a switch. The parent cast holds because every element passed here was taken
	 * from the children of another element.
	 */
	IOException unknown(Element e)
	{
		return new IOException("Unexpected element <" + e.getTagName() + "> in <" + ((Element)e.getParentNode()).getTagName() + ">");
	}
}
