/*
 * Shows Swing file choosers so the user can pick a file, then either returns a stream on that file
 * or writes data into it. openReadStream and getSaveWriteStream hand an open stream to the caller,
 * who must close it. saveWriteStream copies a given input into the file and closes the output
 * itself. Each method returns null or false when the user cancels, and FileDialogsWebStart
 * overrides all three methods to use the JNLP services instead.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/***
 * Handles the UI for opening/saving files. 
 */
public class FileDialogs
{
    /**
     * Pairs the name reported for the chosen file with a stream already open on it; close() closes
     * that stream.
     */
    public static class FileStream
    {
        public String name;
        InputStream in;
        public FileStream(String name, InputStream in)
        {
            this.name = name;
            this.in = in;
        }
        public void close() throws IOException
        {
            in.close();
        }
    }
    
    /**
     * Opens a read only stream to read from a file
     * 
     * @param parent
     * @param extension Filename extension for the file type we're opening. <b>null</b> for all file types
     * @throws IOException
     */
    public FileStream openReadStream(Component parent, String extension, final String extensionName) throws IOException
    {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File pathname)
            {
                // A null extension accepts every file, and directories always pass so the user can
                // browse into them. Matching is case-sensitive: with extension "txt", "notes.txt"
                // is shown but "NOTES.TXT" is not.
                if (extension == null) return true;
                if (pathname.isDirectory()) return true;
                return pathname.getName().endsWith("." + extension);
            }
            
            @Override
            public String getDescription()
            {
                return extensionName;
            }
        });
        // Cancel, closing the dialog and a chooser error all return null, so callers must test for
        // null before using the result.
        if (jfc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        File f = jfc.getSelectedFile();
        // A missing or unreadable file throws FileNotFoundException, which reaches the caller as
        // an IOException.
        InputStream in = new FileInputStream(f);
        return new FileStream(f.getName(), in);
    }
    
    public OutputStream getSaveWriteStream(Component parent, long filesize, final String extension, final String extensionName) throws IOException
    {
        JFileChooser jfc = new JFileChooser();
        // Unlike openReadStream, a null extension installs no filter, leaving the chooser's
        // default view.
        if (extension != null)
        {
            jfc.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File pathname)
                {
                    if (pathname.isDirectory()) return true;
                    return pathname.getName().endsWith("." + extension); 
                }

                @Override
                public String getDescription()
                {
                    return extensionName;
                }
            });
        }
        // Returns null on cancel. Otherwise the chosen file is created, or truncated to zero
        // length before anything is written, and the caller owns the returned stream.
        if (jfc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        return new FileOutputStream(jfc.getSelectedFile());
    }
    
    /**
     * Copies src to a chosen file 1024 bytes at a time until read returns -1. On cancel it returns
     * false without reading src. src is never closed here, but the output is closed even if a read
     * or write throws.
     */
    public boolean saveWriteStream(Component parent, InputStream src) throws IOException
    {
        JFileChooser jfc = new JFileChooser();
        if (jfc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return false;
        File f = jfc.getSelectedFile();
        OutputStream out = new FileOutputStream(f);
        try
        {
            byte[] data = new byte[1024];
            int numBytes;
            numBytes = src.read(data);
            while (numBytes >= 0)
            {
                out.write(data, 0, numBytes);
                numBytes = src.read(data);
            }
        }
        finally
        {
            out.close();
        }
        return true;
    }
}
