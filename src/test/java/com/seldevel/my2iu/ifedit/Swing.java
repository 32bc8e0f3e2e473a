/*
 * Supports Swing UI tests: run executes code on the event thread and waits, find walks a component
 * tree for the first match, and click presses the button found by its text. withDialog pairs a
 * call that opens a blocking modal dialog with a helper thread that polls for the dialog, answers
 * it on the event thread and hands any failure back to the caller.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helpers: run on the event thread, find components, and answer a modal dialog.
 */
class Swing
{
    /**
     * Runs on the event thread with the showing dialog; an exception it throws hides the dialog
     * and is rethrown by withDialog.
     */
    interface Answer
    {
        void answer(JDialog dialog) throws Exception;
    }

    static void run(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** The first component of the type in the tree below root whose button text is text (any if null). */
    static <T extends Component> T find(Container root, Class<T> type, String text)
    {
        for (Component c : root.getComponents())
        {
            // A non-null text only matches button text, so other components match only when text
            // is null; a matching container is returned before its children are searched.
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container)c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Container root, String text)
    {
        // If no button matches, find returns null and this throws NullPointerException.
        find(root, AbstractButton.class, text).doClick();
    }

    /**
     * Runs shows, which opens a modal dialog, on the event thread, and answers the dialog once it
     * is showing.
     */
    static void withDialog(Runnable shows, final Answer answer) throws Exception
    {
        // The one-slot array lets the inner thread report an exception, since captured locals must
        // be final.
        final Exception[] failure = new Exception[1];
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Polls up to 200 times at 50 ms, about ten seconds.
                    for (int i = 0; i < 200; i++)
                    {
                        for (final Window w : Window.getWindows())
                        {
                            if (w instanceof JDialog && w.isShowing())
                            {
                                // The modal dialog's own event loop dispatches this task while
                                // shows is still blocked.
                                Swing.run(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try { answer.answer((JDialog)w); }
                                        catch (Exception e) { failure[0] = e; w.setVisible(false); }
                                    }
                                });
                                return;
                            }
                        }
                        Thread.sleep(50);
                    }
                    failure[0] = new Exception("no dialog showed");
                }
                catch (Exception e)
                {
                    failure[0] = e;
                }
            }
        };
        t.start();
        run(shows);
        t.join();
        if (failure[0] != null) throw failure[0];
    }
}
