/*
 * Lays out a container as a vertical form. Each child is tagged label, field or full by the
 * constraint string it was added with. A label followed by a field shares one row, and other
 * children get a row of their own. Rows are regrouped from the current children on every size or
 * layout call, so the tag map is the only stored state. Labels are right-aligned in a column as
 * wide as the widest label, fields fill the remaining width, and full rows span it all.
 */
package com.seldevel.my2iu.ifedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class VerticalFormLayout implements LayoutManager
{
  // Constants to replace strings
  public static String LABEL = "label";
  public static String FIELD = "field";
  public static String FULL = "full";
  
  /**
   * Filled by addLayoutComponent. A child with no entry, or an unknown tag, falls through to the
   * full branch below.
   */
  HashMap<Component, String> componentPositions = new HashMap<Component, String>();
  @Override
  public void addLayoutComponent(String name, Component comp)
  {
    componentPositions.put(comp, name);
  }
  
  @Override
  public void removeLayoutComponent(Component comp)
  {
    componentPositions.remove(comp);
  }
  
  static class LayoutInfo
  {
    Component label;
    Component field;
    Component full;
  }
  
  List<LayoutInfo> groupComponents(Container parent)
  {
    Component children[] = parent.getComponents();
    List<LayoutInfo> rows = new Vector<LayoutInfo>(); 
    for (Component c : children)
    {
      String name = componentPositions.get(c);
      // A field joins the previous row only when that row has a label and no field yet. Example:
      // label, field, field gives two rows: label with field, then the second field alone.
      if (name == FIELD 
          && !rows.isEmpty()
          && rows.get(rows.size() - 1).label != null
          && rows.get(rows.size() - 1).field == null)
      {
        // Add field to the previous row
        rows.get(rows.size() - 1).field = c;
      }
      else
      {
        LayoutInfo li = new LayoutInfo();
        if (name == LABEL)
          li.label = c;
        else if (name == FIELD)
          li.field = c;
        else
          li.full = c;
        rows.add(li);
      }
    }
    return rows;
  }
  
  // Horizontal space between labels and fields
  int hgap;
  // Vertical space between rows
  int vgap;
  public VerticalFormLayout(int hgap, int vgap)
  {
    this.hgap = hgap;
    this.vgap = vgap;
  }
  public VerticalFormLayout()
  {
    this(5, 5);
  }
  
  private Dimension getSubComponentSize(Component c, boolean isMinimum)
  {
    if (isMinimum) return c.getMinimumSize();
    else return c.getPreferredSize();
  }
  
  /**
   * Labels are always measured at minimum size and fields at preferred size; only full components
   * follow isMinimum. Height is the sum of row heights plus vgap between rows, so three rows of 20
   * with vgap 5 give 70 before insets.
   */
  public Dimension calculateSize(Container parent, boolean isMinimum)
  {
    Insets insets = parent.getInsets();
    int h = 0;
    int labelw = 0, fieldw = 0, fullw = 0;
    // Set only when some row has a label or field, so a form of full rows alone adds no hgap to
    // its width.
    boolean isHgap = false;
    List<LayoutInfo> componentPos = groupComponents(parent);
    {
      boolean isFirst = true;
      for (LayoutInfo li : componentPos)
      {
        if (!isFirst)
          h += vgap;
        isFirst = false;
  
        int rowHeight = 0;
        Dimension labelSize = null, fieldSize = null, fullSize = null;
        if (li.label != null)
        {
          labelSize = getSubComponentSize(li.label, true);
          rowHeight = Math.max(rowHeight, labelSize.height);
          labelw = Math.max(labelw, labelSize.width);
          isHgap = true;
        }
        if (li.field != null)
        {
          fieldSize = getSubComponentSize(li.field, false);
          rowHeight = Math.max(rowHeight, fieldSize.height);
          fieldw = Math.max(fieldw, fieldSize.width);
          isHgap = true;
        }
        if (li.full != null)
        {
          fullSize = getSubComponentSize(li.full, isMinimum);
          rowHeight = Math.max(rowHeight, fullSize.height);
          fullw = Math.max(fullw, fullSize.width);
        }
        h += rowHeight;
      }
    }
    
    int w;
    if (!isHgap)
    {
      w = fullw;
    }
    else
    {
      // Example: widest label 60, widest field 100 and hgap 5 give 165, which wins over a full row
      // of 150.
      w = Math.max(fullw, labelw + fieldw + hgap);
    }
    return new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent)
  {
    return calculateSize(parent, false);
  }
  @Override
  public Dimension minimumLayoutSize(Container parent)
  {
    return calculateSize(parent, true);
  }
  /**
   * The first pass finds the label column width. The second pass places rows from the top at their
   * own heights, so rows never stretch or shrink to the container's height.
   */
  @Override
  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    int left = insets.left;
    int w = parent.getWidth() - insets.left - insets.right;
    int y = insets.top;

    int labelw = 0;
    List<LayoutInfo> componentPos = groupComponents(parent);
    {
      for (LayoutInfo li : componentPos)
      {
        if (li.label != null)
        {
          labelw = Math.max(labelw, getSubComponentSize(li.label, true).width);
        }
      }
    }
    {
      boolean isFirst = true;
      for (LayoutInfo li : componentPos)
      {
        if (!isFirst)
          y += vgap;
        isFirst = false;
        
        int rowHeight = 0;
        Dimension labelSize = null, fieldSize = null, fullSize = null;
        if (li.label != null)
        {
          labelSize = getSubComponentSize(li.label, true);
          // Right-aligned in the label column. Example: labelw 60 and label 40 gives x = left+20
          // and width 40, so the label ends where its column does.
          li.label.setBounds(left + labelw - labelSize.width, y, labelSize.width, labelSize.height);
          rowHeight = Math.max(rowHeight, labelSize.height);
        }
        if (li.field != null)
        {
          fieldSize = getSubComponentSize(li.field, false);
          // A field starts after the label column even when its row has no label. Example: w 300,
          // labelw 60 and hgap 5 give x = left+65 and width 235.
          li.field.setBounds(left + labelw + hgap, y, w - labelw - hgap, fieldSize.height);
          rowHeight = Math.max(rowHeight, fieldSize.height);
        }
        if (li.full != null)
        {
          fullSize = getSubComponentSize(li.full, false);
          li.full.setBounds(left, y, w, fullSize.height);
          rowHeight = Math.max(rowHeight, fullSize.height);
        }
        y += rowHeight;
      }
    }
  }

}
