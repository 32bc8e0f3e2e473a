/*
 * A form panel using VerticalFormLayout with 5-pixel gaps and a 5-pixel empty border, made to sit
 * in a scroll pane. It is kept as wide as the viewport, so rows stretch horizontally, while its
 * height follows its preferred size, so overflow scrolls vertically.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class VerticalJPanel extends JPanel implements Scrollable
{
  public VerticalJPanel()
  {
    super(new VerticalFormLayout(5, 5));
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }


  @Override
  public Dimension getPreferredScrollableViewportSize()
  {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect,
      int orientation, int direction)
  {
    // Example: a 400-pixel-high view scrolls 40 pixels per unit step.
    if (orientation == SwingConstants.VERTICAL)
      // Scroll by a tenth of the visible area
      return visibleRect.height / 10;
    else
      return visibleRect.width / 10;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect,
      int orientation, int direction)
  {
    // A block step moves one full visible page.
    if (orientation == SwingConstants.VERTICAL)
      return visibleRect.height;
    else
      return visibleRect.width;
  }

  @Override
  public boolean getScrollableTracksViewportWidth()
  {
    return true;
  }

  @Override
  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }
}
