/*
 * Turns a Game into an XML document by visiting the tree. saveAs makes a new Document, visits the
 * game with no parent element, and writes the result through an identity Transformer. Each visit
 * method creates its element under the parent it is given and writes its fields as child elements
 * whose tags XMLLoader's switches read back. It then visits the node's children with its own
 * element as their parent.
 */
package com.seldevel.my2iu.ifedit.buildsave;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameExternalModule;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;
import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;
import com.seldevel.my2iu.ifedit.gamemodel.GameVisitorGeneric;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a game as UTF-8 XML: one element per field, holding its text, so newlines and tabs are
 * kept exactly; tree nodes nest as object and module elements in the order of their children.
 */
public class XMLSaver implements GameVisitorGeneric<Element, Element>
{
	Game game;
	/**
	 * Replaced by each saveAs and used by container, so the visit methods work only while a save
	 * is running.
	 */
	Document doc;

	public XMLSaver(Game game)
	{
		this.game = game;
	}

	public void saveAs(OutputStream out) throws Exception
	{
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The game is visited with a null parent, so its element is created detached and becomes
		// the document's root here.
		doc.appendChild(game.visit(this, null));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	void field(Element parent, String name, String value)
	{
		container(name, parent).setTextContent(value);
	}

	void variables(Element parent, List<GameVariable> variables)
	{
		for (GameVariable v : variables)
		{
			Element e = container("variable", parent);
			field(e, "name", v.name);
			field(e, "value", v.value);
		}
	}

	Element container(String tag, Element parent)
	{
		Element e = doc.createElement(tag);
		// saveAs passes null for the game; children always passes the element of the node being
		// written.
		if (parent != null) parent.appendChild(e);
		return e;
	}

	void children(GenericContainer node, Element e)
	{
		// visit dispatches on the child's class, so objects and modules each reach their own visit
		// method and nest inside e in list order.
		for (GenericContainer child : node.children)
			child.visit(this, e);
	}

	public Element visitGame(Game g, Element parent)
	{
		Element e = container("game", parent);
		field(e, "name", g.name);
		field(e, "pc", g.pc);
		field(e, "titleHTML", g.titleHTML);
		field(e, "headHTML", g.headHTML);
		field(e, "bodyHTML", g.bodyHTML);
		field(e, "buttonBarHTML", g.buttonBarHTML);
		field(e, "initCode", g.initCode);
		variables(e, g.variables);
		children(g, e);
		return e;
	}

	public Element visitGameObject(GameObject obj, Element parent)
	{
		Element e = container("object", parent);
		field(e, "id", obj.id);
		field(e, "description", obj.description);
		// Actions come first, then exits, variables and children. The loader accepts these in any
		// order, so this order only decides how the file reads.
		for (GameObjectAction a : obj.actions)
		{
			Element ae = container("action", e);
			field(ae, "id", a.id);
			field(ae, "name", a.name);
			field(ae, "condition", a.condition);
			field(ae, "action", a.action);
		}
		for (GameObjectExit x : obj.exits)
		{
			Element xe = container("exit", e);
			field(xe, "destinationID", x.destinationID);
			field(xe, "condition", x.condition);
		}
		variables(e, obj.variables);
		children(obj, e);
		return e;
	}

	public Element visitExternalModule(GameExternalModule module, Element parent)
	{
		Element e = container("module", parent);
		field(e, "filename", module.filename);
		children(module, e);
		return e;
	}
}
