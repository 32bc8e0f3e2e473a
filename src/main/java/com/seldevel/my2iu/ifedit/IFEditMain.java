/*
 * Runs the IFEdit editor either as an applet through init() or as a desktop frame through main()
 * and go(). Both paths end in makeUI, which installs the File, Build and Window menus and an
 * IFEditPanel over the current Game. The Game and its GameUIModels are held per instance, and
 * newWindow() hands the same objects to a second instance, so windows share one game until open()
 * in one of them loads a replacement. useWebStart must be settled before makeUI runs, because it
 * picks the FileDialogs implementation used by open, saveAs and generateHTML, and each of these
 * reports failures in a message dialog.
 */
package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.buildsave.Base64StreamEncoderReader;
import com.seldevel.my2iu.ifedit.buildsave.HTMLGameGenerator;
import com.seldevel.my2iu.ifedit.buildsave.XMLLoader;
import com.seldevel.my2iu.ifedit.buildsave.XMLSaver;
import com.seldevel.my2iu.ifedit.gamemodel.Game;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class IFEditMain extends JApplet
{
    /**
     * Root pane whose content pane open() replaces; it is set just before each makeUI call because
     * open() needs it.
     */
    JRootPane uiParent;
    /**
     * The game being edited; the copy constructor shares this same object, and open() swaps in a
     * newly loaded one for this instance only.
     */
    Game game;
    GameUIModels gameModel;
    
    /**
     * Set from the -webstart argument or by init(), and read by makeUI when it picks the file
     * dialogs.
     */
    boolean useWebStart = false;
    FileDialogs fileDialogs;
    
    public IFEditMain()
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Makes popup menus heavyweight windows rather than lightweight components.
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        }
        catch(Exception e)
        {
            // Oh well, we don't have to set the look and feel
        }
        
        // Create a dummy game to start with
        game = Game.CreateSampleGame();
        // Starts every new editor from the sample game, so the first window has something to show.
        gameModel = new GameUIModels(game);
    }
    
    /**
     * Builds a second editor over the source's game and models without resetting the look and feel
     * or creating a sample game; both instances then hold the very same objects.
     */
    public IFEditMain(IFEditMain settingsSource)
    {
        this.useWebStart = settingsSource.useWebStart;
        this.game = settingsSource.game;
        this.gameModel = settingsSource.gameModel;
    }

    public IFEditMain(String[] args)
    {
        this();
        // Only an exact -webstart argument matters; other arguments are ignored and repeats change
        // nothing.
        for(int n = 0; n < args.length; n++)
        {
            if (args[n].equals("-webstart"))
            {
                useWebStart = true;
            }
        }
    }

    @Override
    public void init()
    {
        // An applet always ends up with the WebStart file dialogs, whatever else has been set.
        useWebStart = true;
        try
        {
            // Swing components must be built on the event dispatch thread; some hosts call init()
            // on it already, where invokeAndWait would throw.
            Runnable build = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            uiParent = getRootPane();
                            makeUI(getRootPane());
                        }
                    };
            if (SwingUtilities.isEventDispatchThread())
                build.run();
            else
                SwingUtilities.invokeAndWait(build);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void go()
    {
        JFrame f = new JFrame("IFEdit");
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        uiParent = f.getRootPane();
        makeUI(f.getRootPane());
        
        f.pack();
        // The fixed 800 by 600 size replaces the size pack() chose.
        f.setSize(800, 600);
        f.setResizable(true);
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
    
    private void makeUI(JRootPane rootPane)
    {
        // The dialog implementation is fixed here for this instance; changing useWebStart
        // afterwards does not replace it.
        if (useWebStart)
            fileDialogs = new FileDialogsWebStart();
        else
            fileDialogs = new FileDialogs();

        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem open = new JMenuItem("Open");
        open.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                open();
            }
        });
        menu.add(open);
        JMenuItem saveAs = new JMenuItem("Save As");
        saveAs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveAs();
            }
        });
        menu.add(saveAs);
        JMenu buildMenu = new JMenu("Build");
        JMenuItem generateHTML = new JMenuItem("Generate HTML");
        generateHTML.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                generateHTML();
            }
        });
        buildMenu.add(generateHTML);
        JMenu windowMenu = new JMenu("Window");
        JMenuItem newWindow = new JMenuItem("New Window");
        newWindow.addActionListener(new ActionListener()
        {
            @Override public void actionPerformed(ActionEvent e) { newWindow(); };
        });
        windowMenu.add(newWindow);
        
        bar.add(menu);
        bar.add(buildMenu);
        bar.add(windowMenu);
        rootPane.setJMenuBar(bar);
        rootPane.getContentPane().setLayout(new BorderLayout());
        // The panel gets this instance's game and models, so a window made by newWindow edits the
        // same data as its source.
        rootPane.getContentPane().add(new IFEditPanel(game, gameModel), BorderLayout.CENTER);
    }
    
    void newWindow()
    {
        JFrame f = new JFrame("IFEdit");
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // The new instance shares this window's game, models and webstart flag.
        IFEditMain newWindow = new IFEditMain(this);
        newWindow.uiParent = f.getRootPane();
        newWindow.makeUI(f.getRootPane());
        
        f.pack();
        f.setSize(800, 600);
        f.setResizable(true);
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
    
    void open()
    {
        InputStream instream = null;
        try
        {
            FileDialogs.FileStream fs = fileDialogs.openReadStream(this, null, null);
            // A null stream ends here without touching the current game or UI.
            if (fs == null) return;
            instream = fs.in;
            XMLLoader load = new XMLLoader();
            game = load.open(instream);
            // The loaded game gets fresh models and a fresh panel; other windows keep showing the
            // old game.
            gameModel = new GameUIModels(game);
            uiParent.getContentPane().removeAll();
            uiParent.getContentPane().add(new IFEditPanel(game, gameModel), BorderLayout.CENTER);
            // Lays out the replaced content so the new panel appears.
            uiParent.validate();
            
            // The finally block closes it again for the paths where an exception skipped this
            // line.
            instream.close();
        }
        catch (Exception ex)
        {
            // If loading fails before the assignment the old game stays; a failure after it leaves
            // the new game set without a rebuilt panel.
            JOptionPane.showMessageDialog(IFEditMain.this, ex.toString(), "Load Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            closeQuietly(instream);
        }
    }
    
    void saveAs()
    {
        OutputStream outstream = null;
        try
        {
            outstream = fileDialogs.getSaveWriteStream(this, 10000000, null, null);
            // Null means no destination was chosen, so nothing is written.
            if (outstream == null) return;
            XMLSaver save = new XMLSaver(game);
            save.saveAs(outstream);
            outstream.close();
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(IFEditMain.this, ex.toString(), "Save Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            closeQuietly(outstream);
        }
    }
    
    void generateHTML()
    {
        OutputStream outstream = null;
        InputStreamReader isr = null;
        InputStream resourceStream = null;
        try
        {
            // Passes html and HTML File where saveAs passes nulls.
            outstream = fileDialogs.getSaveWriteStream(this, 10000000, "html", "HTML File");
            if (outstream == null) return;
            
            // Read in a template
            InputStream templateStream = getClass().getClassLoader().getResourceAsStream("gametemplate.html");
            isr = new InputStreamReader(templateStream, Charset.forName("UTF-8"));
            // Reads the template in 1000-character chunks until read returns -1.
            char []read = new char[1000];
            int numRead;
            StringBuilder sb = new StringBuilder();
            numRead = isr.read(read);
            while (numRead != -1)
            {
                sb.append(read, 0, numRead);
                numRead = isr.read(read);
            }
            isr.close();
            String templateStr = sb.toString();
            // Splitting on %% makes even indexes literal text and odd indexes placeholder names;
            // for example a%%gamename%%b gives [a, gamename, b], and split drops trailing empty
            // pieces.
            String [] template = templateStr.split("[%][%]");

            // Generate the HTML file
            Writer writer = new OutputStreamWriter (outstream,  Charset.forName("UTF-8"));
            PrintWriter out = new PrintWriter(writer);
            // A placeholder name that matches none of the cases below writes nothing.
            for (int n = 0; n < template.length; n++)
            {
                if (n % 2 == 0)
                {
                    out.print(template[n]);
                }
                else
                {
                    String section = template[n];
                    if (section.startsWith("filedata:"))
                    {
                        // Index 9 skips the nine characters of filedata:, so
                        // filedata:image/png;logo.png gives mimetype image/png and filename
                        // logo.png, which is then looked up as a class-path resource.
                        String mimetype = section.substring(9, section.indexOf(";"));
                        String filename = section.substring(section.indexOf(";") + 1);
                        out.print("data:" + mimetype + ";base64,");
                        // Encode the data
                        ByteArrayOutputStream ba = new ByteArrayOutputStream();
                        byte []readData = new byte [1000];
                        resourceStream = getClass().getClassLoader().getResourceAsStream(filename);
                        // Copies in 1000-byte chunks until read returns a negative count.
                        int nRead = resourceStream.read(readData);
                        while (nRead >= 0)
                        {
                            ba.write(readData, 0, nRead);
                            nRead = resourceStream.read(readData);
                        }
                        resourceStream.close();
                        ba.close();
                        char []base64encoded = Base64StreamEncoderReader.encodeForDataURI(ba.toByteArray());
                        out.print(base64encoded);
                    }
                    else if (section.equals("gamename"))
                    {
                        // Only the game name is escaped; the HTML fields below are written as they
                        // are.
                        out.print(HTMLGameGenerator.escapeHTMLString(game.name));
                    }
                    else if (section.equals("titlehtml"))
                    {
                        out.print(game.titleHTML);
                    }
                    else if (section.equals("headhtml"))
                    {
                        out.print(game.headHTML);
                    }
                    else if (section.equals("bodyhtml"))
                    {
                        out.print(game.bodyHTML);
                    }
                    else if (section.equals("buttonbar"))
                    {
                        out.print(game.buttonBarHTML);
                    }
                    else if (section.equals("code"))
                    {
                        // The generator writes object stubs, variables, object contents and the
                        // player assignment in this order, and the game's own init code follows on
                        // its own line.
                        HTMLGameGenerator gen = new HTMLGameGenerator(game, out);
                        gen.createObjectStubs();
                        gen.createGameVariables();
                        gen.createObjectContents();
                        gen.assignPlayerObject();
                        out.println(game.initCode);
                    }
                }
            }
            // Closing the PrintWriter flushes the buffered text into the stream before it is
            // closed. It keeps write errors to itself, so they are asked for here.
            out.close();
            writer.close();
            outstream.close();
            if (out.checkError())
                throw new IOException("Could not write the HTML file");
        }
        catch (IOException ex)
        {
            // Failures from the dialog, from reading the template or a resource, or from writing
            // arrive here as IOException messages.
            JOptionPane.showMessageDialog(IFEditMain.this, ex.toString(), "Build Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // Each stream is still null unless it was opened, and closeQuietly skips nulls.
            closeQuietly(resourceStream);
            closeQuietly(isr);
            closeQuietly(outstream);
        }
    }

    /** Closes a stream that an error left open; the error itself is reported already. */
    private static void closeQuietly(Closeable stream)
    {
        if (stream == null) return;
        try
        {
            stream.close();
        }
        catch (IOException ex)
        {
        }
    }

    public static void main(String[] args)
    {
        // Command-line start: read the flags, then build and show the frame.
        new IFEditMain(args).go();
    }

}
