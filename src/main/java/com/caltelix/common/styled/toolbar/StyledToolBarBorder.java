/*
 * Draws a light, beveled frame for a toolbar or for a button inside it, with colors picked by an
 * interaction style. paintBorder draws an outline, a top highlight line and a translucent white
 * left line. Only the toolbar type adds an outer right and bottom line, and getBorderInsets
 * reserves one extra pixel on those sides to match. Type and style are plain fields set through
 * setType and setStyle and read on the next paint, so one instance can be switched between styles.
 */
package com.caltelix.common.styled.toolbar;

import com.caltelix.common.styled.StyledConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//#####################################################################################################################################
public class StyledToolBarBorder extends AbstractBorder implements StyledConstants
{

   // *************************************************************************
   // * Constants *
   // *************************************************************************

   public static final int TYPE_TOOLBAR_BORDER = 0;

   public static final int TYPE_TOOLBUTTON_BORDER = 1;

   public static final int STYLE_INACTIVE = 0;

   public static final int STYLE_ACTIVE = 1;

   public static final int STYLE_MOUSE_OVER = 2;

   public static final int STYLE_MOUSE_PRESSED = 3;

   public static final int STYLE_FOCUSSED = 4;

   // *************************************************************************
   // * Members *
   // *************************************************************************

   private int type;

   /**
    * One of the STYLE_ constants; inactive and active are drawn the same way.
    */
   private int style;

   /**
    * Creates a new StyledToolBarBorder object.
    */
   public StyledToolBarBorder()
   {
      // A new border is a toolbar border in the inactive style, so it starts with 2-pixel insets
      // on every side.
      this.type = StyledToolBarBorder.TYPE_TOOLBAR_BORDER;
      this.style = StyledToolBarBorder.STYLE_INACTIVE;
   }

   // *************************************************************************
   // * Methods *
   // *************************************************************************

   public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int width, final int height )
   {
      // * Colors *
      // ************

      g.setColor( StyledToolBarBorder.STYLE_INACTIVE == this.style || StyledToolBarBorder.STYLE_ACTIVE == this.style ? MAN_BORDER_COLOR
                  : StyledToolBarBorder.STYLE_FOCUSSED == this.style ? MAN_BUTTON_FOCUSSED_COLOR
                  : MAN_BUTTON_BACKGROUND_MOUSEOVER_COLOR );
      // Outline color: inactive and active use the plain border color, focussed uses its own
      // color, and mouse-over, mouse-pressed or any other value use the mouse-over background
      // color. The rectangle spans width - 1 by height - 1 pixels, leaving the last column and row
      // free for the toolbar lines below.
      g.drawRect( x, y, width - 2, height - 2 );
      // Top highlight: white for inactive and active, the mouse-over outline color for mouse-over,
      // and the pressed outline color for pressed, focussed or any other style.
      g.setColor( StyledToolBarBorder.STYLE_INACTIVE == this.style || StyledToolBarBorder.STYLE_ACTIVE == this.style ? Color.white
                  : StyledToolBarBorder.STYLE_MOUSE_OVER == this.style ? MAN_BUTTON_OUTLINE_MOUSEOVER_COLOR : MAN_BUTTON_OUTLINE_MOUSEPRESSED_COLOR );
      g.drawLine( x + 1, y + 1, x + width - 3, y + 1 );
      // The left highlight is white at alpha 190 of 255 in every style.
      g.setColor( new Color( 255, 255, 255, 190 ) );
      g.drawLine( x + 1, y + 1, x + 1, y + height - 2 );

      // * Right and bottom border *
      // ***************************

      if( StyledToolBarBorder.TYPE_TOOLBAR_BORDER == this.type )
      {
         // Only the toolbar type closes the frame on the right and bottom; these lines sit one
         // pixel outside the outline rectangle.
         g.drawLine( x + width - 1, y, x + width - 1, y + height - 1 );
         g.drawLine( x + 1, y + height - 1, x + width - 2, y + height - 1 );
      }
   }

   /**
    * Takes effect on the next paint; nothing here triggers a repaint.
    */
   public void setType( final int type )
   {
      this.type = type;
   }

   /**
    * Takes effect on the next paint; values outside the STYLE_ constants fall into the mouse-over
    * and pressed color branches.
    */
   public void setStyle( final int style )
   {
      this.style = style;
   }

   public Insets getBorderInsets( final Component c )
   {
      // Example: the toolbar type gives Insets(2, 2, 2, 2) and the button type Insets(2, 2, 1, 1),
      // matching the right and bottom lines that only toolbars draw.
      return new Insets( 2, 2, StyledToolBarBorder.TYPE_TOOLBAR_BORDER == this.type ? 2 : 1,
                         StyledToolBarBorder.TYPE_TOOLBAR_BORDER == this.type ? 2 : 1 );
   }

   public boolean isBorderOpaque()
   {
      return true;
   }
}
