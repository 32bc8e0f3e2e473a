/*
 * Replaces the Swing choosers of FileDialogs with the Java Web Start FileOpenService and
 * FileSaveService, which are looked up through ServiceManager on each call. Any lookup failure,
 * such as running outside Web Start, is rethrown as an IOException. A null extension passes a null
 * filter array, which means no filter. Cancelling still yields null or false, as in the parent
 * class.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;

/**
 * A special version of {@link FileDialogs} to be run from the web browser (as a web start applet). 
 */
public class FileDialogsWebStart extends FileDialogs
{
    /**
     * Shows the JNLP open dialog with no starting path and returns its FileContents, or null if
     * the user cancelled.
     */
    private FileContents openFileDialog(String extension, String extensionName) throws IOException
    {
        FileOpenService fos;
        try
        {
            fos = (FileOpenService)ServiceManager.lookup("javax.jnlp.FileOpenService");
        }
        catch (Exception e)
        {
            throw new IOException("Could not create Web Start file open dialog");
        }
        String [] extensions = null;
        if (extension != null) extensions = new String[] { extension };
        return fos.openFileDialog(null, extensions);
    }

    @Override
    public FileStream openReadStream(Component parent, String extension, String extensionName) throws IOException
    {
        FileContents fc = openFileDialog(extension, extensionName);
        if (fc == null) return null;
        // The stream comes from FileContents, so the caller reads and closes it through
        // FileStream, just as with a local file.
        return new FileStream(fc.getName(), fc.getInputStream());
    }

    @Override
    public OutputStream getSaveWriteStream(Component parent, long filesize,
            String extension, String extensionName) throws IOException
    {
        FileSaveService fss;
        try
        {
            fss = (FileSaveService)ServiceManager.lookup("javax.jnlp.FileSaveService");
        }
        catch (Exception e)
        {
            throw new IOException("Could not create web Start file open dialog");
        }
        String [] extensions = null;
        if (extension != null) extensions = new String[] { extension };
        // The save service needs content to write, so 100 zero bytes are saved first to obtain a
        // FileContents handle. setMaxLength then asks for room for filesize bytes, and
        // getOutputStream(true) opens the file for overwriting, so the caller's bytes replace that
        // initial content.
        FileContents fc = fss.saveFileDialog(null, extensions, new ByteArrayInputStream(new byte[100]), null);
        if (fc == null) return null;
        fc.setMaxLength(filesize);
        return fc.getOutputStream(true);
    }

    @Override
    public boolean saveWriteStream(Component parent, InputStream src) throws IOException
    {
        FileSaveService fss;
        try
        {
            fss = (FileSaveService)ServiceManager.lookup("javax.jnlp.FileSaveService");
        }
        catch (Exception e)
        {
            throw new IOException("Could not create web Start file open dialog");
        }
        // Here the service itself reads src and writes it to the chosen file, so no copy loop is
        // needed; a null result means the user cancelled.
        FileContents fc = fss.saveFileDialog(null, null, src, null);
        if (fc == null) return false;
        return true;
    }

    
}
