/*
 * Paints a solid strip of the border color along one side of a component, chosen from the
 * SwingConstants values TOP, LEFT, BOTTOM or RIGHT, with BOTTOM as the default. The constructors
 * pass per-side insets to MatteBorder. The chosen side gets the requested thickness, while the
 * other sides still reserve the fixed THICKNESS. paintBorder reads those insets back to size and
 * place the strip.
 */
package com.caltelix.common.styled.stateborder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

//#####################################################################################################################################
public class StateBorder extends MatteBorder
{
   private static final long serialVersionUID = 4612671630287096629L;

   /**
    * Side that paintBorder fills; any value other than TOP, LEFT or RIGHT is painted as BOTTOM.
    */
   protected int location = SwingConstants.BOTTOM;

   protected static final int THICKNESS = 3;

   // *************************************************************************
   // * Constructors *
   // *************************************************************************

   public StateBorder( final Color color )
   {
      // All four insets are THICKNESS and location stays BOTTOM, so only the bottom strip is
      // painted, though space is reserved on every side.
      super( StateBorder.THICKNESS, StateBorder.THICKNESS, StateBorder.THICKNESS, StateBorder.THICKNESS, color );
   }

   public StateBorder( final Color color, final int location )
   {
      this( color, StateBorder.THICKNESS, location );
   }

   public StateBorder( final Color color, final int thickness, final int location )
   {
      // Example: thickness 5 with LEFT gives insets top 3, left 5, bottom 3, right 3.
      super( SwingConstants.TOP == location ? thickness : StateBorder.THICKNESS,
             SwingConstants.LEFT == location ? thickness : StateBorder.THICKNESS,
             SwingConstants.BOTTOM == location ? thickness : StateBorder.THICKNESS,
             SwingConstants.RIGHT == location ? thickness : StateBorder.THICKNESS, color );
      this.location = location;
   }

   // *************************************************************************
   // * Methods *
   // *************************************************************************

   public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int width, final int height )
   {
      final Insets insets = getBorderInsets( c );
      final Color oldColor = g.getColor();
      // Translating lets the fills use coordinates relative to the border's origin. The
      // translation is undone and the old color restored before returning, so the caller's
      // Graphics is left as it was found.
      g.translate( x, y );
      if( null != this.color )
      {
         g.setColor( this.color );
         switch( this.location )
         {
            case SwingConstants.TOP:
               g.fillRect( insets.left, 0, width - insets.right, insets.top );
               break;

            case SwingConstants.LEFT:
               // With the LEFT example insets this fills x 0 to 5, from y 3 down to height - 3,
               // leaving the reserved top and bottom insets empty.
               g.fillRect( 0, insets.top, insets.left, height - insets.top - insets.bottom );
               break;

            case SwingConstants.RIGHT:
               g.fillRect( width - insets.right, insets.top, insets.right, height - insets.top - insets.bottom );
               break;

            case SwingConstants.BOTTOM:
            // BOTTOM and any unknown location both land here.
            default:
               g.fillRect( insets.left, height - insets.bottom, width - insets.left, insets.bottom );
               break;
         }
      }
      g.translate( -x, -y );
      g.setColor( oldColor );
   }

}
