/*
 * A text area that wraps at word boundaries and takes the default font of a JTextField, so
 * multi-line and single-line fields look alike. The second constructor does the same setup and
 * then installs a given Document.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class ModifiedJTextArea extends JTextArea
{
  public ModifiedJTextArea(int rows, int columns)
  {
    super(rows, columns);
    this.setLineWrap(true);
    this.setWrapStyleWord(true);
    
    // Tweak to try matching the font of the JTextField
    Font f = new JTextField().getFont();
    if (f != null)
      this.setFont(f);
    else
      this.setFont(new Font("Dialog", Font.PLAIN, getFont().getSize()));
  }
  
  public ModifiedJTextArea(Document doc, int rows, int columns)
  {
    this(rows, columns);
    this.setDocument(doc);
  }
}
