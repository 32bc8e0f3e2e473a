package com.seldevel.my2iu.ifedit.buildsave;

import com.seldevel.my2iu.ifedit.gamemodel.Game;
import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectAction;
import com.seldevel.my2iu.ifedit.gamemodel.GameObjectExit;
import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;
import com.seldevel.my2iu.ifedit.gamemodel.GameWalker;
import com.seldevel.my2iu.ifedit.gamemodel.GenericContainer;

import java.io.PrintWriter;

/**
 * Writes the game as script for the page template; gameruntime.js gives the objects, printing
 * and play that this script relies on.
 */
public class HTMLGameGenerator
{
	Game game;
	PrintWriter out;

	public HTMLGameGenerator(Game game, PrintWriter out)
	{
		this.game = game;
		this.out = out;
	}

	public static String escapeHTMLString(String str)
	{
		// The ampersand goes first, so the entities added by the later replacements are not
		// escaped a second time.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * A double-quoted script string literal that is also safe inside an inline script element.
	 */
	public static String escapeJSString(String str)
	{
		// The backslash goes first, so the backslashes added for quotes and newlines are not
		// doubled. U+2028 and U+2029 end a line inside a script string. "</" becomes "<\/" so that
		// "</script>" in a string cannot close the inline script element.
		return "\"" + str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("</", "<\\/") + "\"";
	}

	/**
	 * Turns author script into plain script. Outside text, <%text%> prints text; inside text, %>
	 * switches back to code and <+expr+> prints the value of expr. Each piece of text becomes one
	 * statement, so it can stand alone after an if or else.
	 */
	public static String translate(String src, boolean startsAsText)
	{
		StringBuilder js = new StringBuilder();
		boolean isText = startsAsText;
		int pos = 0;
		while (pos < src.length())
		{
			// In text the next marker is "%>"; in code it is "<%". With no marker left, the rest
			// of the source stays in the current mode.
			int end = src.indexOf(isText ? "%>" : "<%", pos);
			if (end == -1) end = src.length();
			if (isText)
				js.append(printStatement(src.substring(pos, end)));
			else
				js.append(src, pos, end);
			// This skips the two-character marker, clamped for the case where none was found. For
			// "a%>b();<%c" the pieces are text "a" (pos 0..1), code "b();" (3..7) and text "c"
			// (9..10).
			pos = Math.min(end + 2, src.length());
			isText = !isText;
		}
		return js.toString();
	}

	static String printStatement(String text)
	{
		// Empty text between two markers adds no statement, and "" translates to "".
		if (text.isEmpty()) return "";
		StringBuilder expr = new StringBuilder();
		int pos = 0;
		int start;
		int end;
		// A "<+" with no "+>" after it stays as literal text, as in "1 <+ 2".
		while ((start = text.indexOf("<+", pos)) != -1 && (end = text.indexOf("+>", start + 2)) != -1)
		{
			// "x<+n+>y" becomes "x"+(n)+"y". The parentheses make the operators in the expression
			// bind before the concatenation.
			expr.append(escapeJSString(text.substring(pos, start))).append("+(").append(text, start + 2, end).append(")+");
			pos = end + 2;
		}
		expr.append(escapeJSString(text.substring(pos)));
		return "_print(" + expr + ");";
	}

	static String function(String body)
	{
		return "function() {\n" + body + "\n}";
	}

	static String ref(GameObject obj)
	{
		return "o[" + escapeJSString(obj.id) + "]";
	}

	/**
	 * Every o[...] entry has to exist before createObjectContents names objects in moveTo calls,
	 * which may point at objects later in the walk.
	 */
	public void createObjectStubs()
	{
		new GameWalker()
		{
			@Override
			public void visitGameObject(GameObject obj)
			{
				out.println(ref(obj) + " = new _GameObject(" + escapeJSString(obj.id) + ");");
			}
		}.walk(game);
	}

	public void createGameVariables()
	{
		for (GameVariable v : game.variables)
			out.println("var " + v.name + " = " + translate(v.value, false) + "\n;");
	}

	public void createObjectContents()
	{
		new GameWalker()
		{
			@Override
			public void visitGameObject(GameObject obj)
			{
				String ref = ref(obj);
				// The nearest object above it is its place; the game and modules are not places.
				GenericContainer parent = obj.parent;
				while (parent != null && !(parent instanceof GameObject))
					parent = parent.parent;
				if (parent != null)
					out.println(ref + ".moveTo(" + ref((GameObject)parent) + ");");
				out.println(ref + "._description = " + function(translate(obj.description, true)) + ";");
				for (GameObjectAction a : obj.actions)
				{
					out.println(ref + "._actions.push({id: " + escapeJSString(a.id)
							+ ",\nname: " + function(translate(a.name, true))
							+ ",\ncondition: " + function(translate(a.condition, false))
							+ ",\naction: " + function(translate(a.action, false)) + "});");
				}
				for (GameObjectExit x : obj.exits)
				{
					// The destination stays an id string, so it is looked up in o when the game
					// runs.
					out.println(ref + "._exits.push({destination: " + escapeJSString(x.destinationID)
							+ ",\ncondition: " + function(translate(x.condition, false)) + "});");
				}
				for (GameVariable v : obj.variables)
					out.println(ref + "[" + escapeJSString(v.name) + "] = " + translate(v.value, false) + "\n;");
			}
		}.walk(game);
	}

	public void assignPlayerObject()
	{
		out.println("var _Player = o[" + escapeJSString(game.pc) + "];");
	}
}
