/*
 * Runs IFEditMain as an applet against a fake JNLP host built from dynamic proxies. A static block
 * installs a ServiceManagerStub whose calls, and the calls on the services and file contents it
 * hands out, all go to the one handler HOST. The static fields carry what the dialogs should pick
 * into HOST, and carry what was written, its length limit and the overwrite flag back out to the
 * test.
 */
package com.seldevel.my2iu.ifedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seldevel.my2iu.ifedit.gamemodel.Game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;

import org.junit.Test;

public class FileDialogsWebStartTest
{
    /** What the host's dialogs pick: the file's bytes to read, or null when the user cancels. */
    static byte[] picked;
    /**
     * Set only when an output stream is requested; the test nulls it to check whether a cancelled
     * job wrote anything.
     */
    static ByteArrayOutputStream written;
    static long maxLength;
    static boolean overwrite;

    /** The test's own JNLP host: each service method is answered here by name. */
    static final InvocationHandler HOST = new InvocationHandler()
    {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args)
        {
            switch (m.getName())
            {
            case "lookup":
                // Returns a proxy for the requested service that uses this same handler, so every
                // later call on it is also answered here.
                return Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { args[0].equals("javax.jnlp.FileOpenService") ? FileOpenService.class : FileSaveService.class }, this);
            case "openFileDialog":
            case "saveFileDialog":
                if (picked == null) return null;
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FileContents.class }, this);
            case "getName": return "game.xml";
            case "getInputStream": return new ByteArrayInputStream(picked);
            case "setMaxLength": maxLength = (Long)args[0]; return maxLength;
            case "getOutputStream": overwrite = (Boolean)args[0]; written = new ByteArrayOutputStream(); return written;
            // Any method not listed here throws, so an unexpected host call fails the test.
            default: throw new UnsupportedOperationException(m.getName());
            }
        }
    };

    /**
     * Runs when the class loads, before any test, so ServiceManager lookups already reach HOST.
     */
    static
    {
        ServiceManager.setServiceManagerStub((ServiceManagerStub)Proxy.newProxyInstance(
            FileDialogsWebStartTest.class.getClassLoader(), new Class<?>[] { ServiceManagerStub.class }, HOST));
    }

    @Test
    public void appletFileJobsGoThroughTheHost() throws Exception
    {
        final IFEditMain main = new IFEditMain();
        // The host calls init() on the event thread.
        Swing.run(new Runnable() { public void run() { main.init(); } });
        assertTrue(main.fileDialogs instanceof FileDialogsWebStart);
        assertNotNull(Swing.find(main.getContentPane(), IFEditPanel.class, null));

        // Any non-null bytes make the save dialog return a file; their content does not matter for
        // a save.
        picked = new byte[0];
        main.saveAs();
        assertTrue(overwrite);
        assertEquals(10000000, maxLength);
        String xml = written.toString(StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<name>New Game</name>"));

        // The saved XML is offered as the file to open, so open must bring back the saved name
        // over the in-memory change.
        picked = written.toByteArray();
        main.game.name = "changed";
        Swing.run(new Runnable() { public void run() { main.open(); } });
        assertEquals("New Game", main.game.name);

        // Cancelling any of the host's dialogs writes and changes nothing.
        picked = null;
        written = null;
        Game before = main.game;
        main.saveAs();
        main.generateHTML();
        Swing.run(new Runnable() { public void run() { main.open(); } });
        // written stays null because no output stream was requested, and main.game is still the
        // same instance.
        assertNull(written);
        assertSame(before, main.game);
    }
}
