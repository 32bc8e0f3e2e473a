/*
 * Builds real game pages through Generate HTML and plays them in headless Chromium. clicks turns
 * selectors into a load-time script placed in the page head. play writes the page into a temp
 * directory, dumps the DOM after that script has run, and splits it into the text of each turn
 * div. scriptTranslation checks the string helpers directly.
 */
package com.seldevel.my2iu.ifedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldevel.my2iu.ifedit.buildsave.HTMLGameGenerator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class HTMLGameTest
{
    /** Clicks the last link that matches each selector, once the game has started. */
    static String clicks(String... selectors)
    {
        StringBuilder sb = new StringBuilder("<script>addEventListener('load', function() {\n");
        for (String s : selectors)
        {
            // A js: prefix inserts the rest as script unchanged. Other entries are CSS selectors,
            // and only the last match is clicked, so a newly printed link wins over older ones
            // with the same attributes.
            if (s.startsWith("js:")) sb.append(s.substring(3)).append(";\n");
            else sb.append("var l = document.querySelectorAll('").append(s).append("'); l[l.length - 1].click();\n");
        }
        return sb.append("});</script>").toString();
    }

    /** Generates the page with Build > Generate HTML, plays it in headless Chromium, and returns each turn's text. */
    static List<String> play(IFEditMain main) throws Exception
    {
        File dir = Files.createTempDirectory("game").toFile();
        File page = new File(dir, "game.html");
        main.fileDialogs = SaveOpenTest.pick(page);
        main.generateHTML();
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertFalse("the page loads nothing from outside", html.contains("src=\"gameruntime.js"));
        // A fresh profile inside the temp directory and the disabled background services keep the
        // run apart from any installed browser state; --dump-dom prints the DOM once the page has
        // loaded.
        Process p = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu", "--no-first-run",
            "--disable-background-networking", "--disable-component-update", "--disable-sync",
            "--user-data-dir=" + new File(dir, "profile"), "--dump-dom", page.toURI().toString())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Standard output is read to its end before waitFor, so a full pipe cannot stall the
        // browser while the test waits.
        String dom = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        List<String> turns = new Vector<String>();
        // Non-greedy and DOTALL, so each turn div matches on its own even across lines; inner tags
        // are then stripped.
        Matcher m = Pattern.compile("<div class=\"_turn\">(.*?)</div>", Pattern.DOTALL).matcher(dom);
        while (m.find())
            turns.add(m.group(1).replaceAll("<[^>]*>", "").trim());
        return turns;
    }

    @Test
    public void theSampleGamePlays() throws Exception
    {
        IFEditMain main = new IFEditMain(new String[0]);
        main.game.buttonBarHTML = "<a do=\"pc\">me</a>";
        main.game.headHTML = clicks("a[go=\"other room\"]", "a[do=\"coin\"]", "a[action=\"get\"]",
            "a[go=\"starting room\"]", "a[go=\"other room\"]", "#_buttonbar a");
        List<String> turns = play(main);
        // The opening turn plus one turn for each of the six clicks.
        assertEquals(7, turns.size());
        assertEquals("You are in the starting room. The room has a door.", turns.get(0));
        assertEquals("You are in the other room. There is a door leading to the starting room. You see a coin.", turns.get(1));
        assertEquals("A lucky coin.  Get", turns.get(2));
        assertEquals("Taken.", turns.get(3));
        // Turn 4, back in the starting room, is not checked; turn 5 shows the other room without
        // the coin.
        assertEquals("You are in the other room. There is a door leading to the starting room.", turns.get(5));
        assertTrue(turns.get(6), turns.get(6).endsWith("You are carrying a coin."));
    }

    @Test
    public void linksMoveAndActOnlyWhereTheGameAllows() throws Exception
    {
        IFEditMain main = new IFEditMain(new String[0]);
        main.game.bodyHTML = "<a go=\"coin\">no exit</a> <a do=\"coin\">far coin</a>";
        main.game.initCode = "var turns = 0; endTurn = function(active) { if (active) turns++; };";
        main.game.headHTML = clicks("a[go=\"coin\"]", "js:inputRestriction = o['pc']", "a[go=\"other room\"]",
            "js:inputRestriction = null", "a[go=\"other room\"]", "js:o['other room']._exits[0].condition = function() { return false; }",
            "a[go=\"starting room\"]", "a[do=\"coin\"]", "js:_Player.moveTo(o['starting room'])", "a[action=\"get\"]",
            "js:_turn(function() { _print(turns); })");
        List<String> turns = play(main);
        // No exit, a refused move, a closed exit and an action out of reach print nothing and end no turn.
        assertEquals(4, turns.size());
        assertTrue(turns.get(1).startsWith("You are in the other room."));
        assertEquals("A lucky coin.  Get", turns.get(2));
        // The turns are the opening, the other room, the coin, and the counter that initCode's
        // endTurn raises on active turns, which reads 1.
        assertEquals("1", turns.get(3));
    }

    @Test
    public void scriptTranslation()
    {
        // Starting as text, "a" is printed, %> switches to code for b();, and <% returns to text
        // for "c".
        assertEquals("_print(\"a\");b();_print(\"c\");", HTMLGameGenerator.translate("a%>b();<%c", true));
        // The text piece becomes a single _print statement, so it serves as the if's body, and the
        // newline before else stays as code.
        assertEquals("if (x) _print(\"y\");\nelse z();", HTMLGameGenerator.translate("if (x) <%y%>\nelse z();", false));
        // Each <+expr+> closes the string literal and adds (expr), and quotes in the text are
        // escaped.
        assertEquals("_print(\"<a do=\\\"\"+(o._id)+\"\\\">\"+(n)+\"\");", HTMLGameGenerator.translate("<a do=\"<+o._id+>\"><+n+>", true));
        // A <+ with no +> after it stays plain text.
        assertEquals("_print(\"1 <+ 2\");", HTMLGameGenerator.translate("1 <+ 2", true));
        assertEquals("", HTMLGameGenerator.translate("", true));
        // </ becomes <\/, so a printed </script> cannot end the inline script element, and the
        // single quote is left as is.
        assertEquals("\"\\\\ \\\" ' \\n \\r <\\/script>\"", HTMLGameGenerator.escapeJSString("\\ \" ' \n \r </script>"));
        assertEquals("&lt;b&gt; &amp; &quot;", HTMLGameGenerator.escapeHTMLString("<b> & \""));
    }
}
