/*
 * Shows a tree that loads its nodes lazily from a model supplied by a subclass. Each expansion,
 * fired by Swing or by the code itself, reaches onExpand, which asks the model for a node's
 * children once and adds only those that pass the current search filter. Setting a search string
 * empties the root and expands every row again, while a per-object cache remembers which domain
 * objects match or belong with a match. Selection changes go to registered listeners as arrays of
 * domain objects per selected path, except while a search expansion is running.
 */
package com.caltelix.common.styled.tree;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.order.tree.AssignmentTreeNode;
import com.caltelix.common.styled.StyledConstants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

//#####################################################################################################################################
public abstract class StyledAbstractTree extends JTree
{
   protected String unsuppKey = "";

   /**
    * Lazily built filters keyed by filter class; the map is cleared on every selection change.
    */
   private final Map<Object, Object> domainFilters = new HashMap<Object, Object>();

   /**
    * Per domain object, whether it matches the search or belongs with a match; cleared whenever
    * the search string changes.
    */
   private final Map<Object, Boolean> filterBySearchCache = new HashMap<Object, Boolean>();

   /**
    * True while expandAll walks the rows, so the selections made by onExpand are not reported to
    * listeners.
    */
   private boolean inSearchMode = false;

   /**
    * Stored in lower case to compare with the lower-cased renderer text; null until first set, and
    * an empty string once the search is cleared.
    */
   private String searchString = null;

   private final List<TreeSelectionChangedListener> selectionChangedListener = new ArrayList<TreeSelectionChangedListener>();

   // *************************************************************************
   // * Constructors *
   // *************************************************************************
   public StyledAbstractTree()
   {
      super();
      // This runs before any subclass constructor body, so a subclass's createCellRenderer must
      // not rely on its own instance fields.
      initComponents();
   }

   // *************************************************************************
   // * Methods *
   // *************************************************************************

   public void addSelectionChangedListener( final TreeSelectionChangedListener l )
   {
      // Duplicates are allowed and each registration is notified; removal drops one registration
      // at a time.
      this.selectionChangedListener.add( l );
   }

   /**
    * Gives the row text that setDomainSelectionByName compares against; null becomes an empty
    * string.
    */
   protected String convertDomainObjectToText( final Object o )
   {
      return null != o ? o.toString() : "";
   }

   protected abstract StyledTreeCellRenderer createCellRenderer();

   /**
    * The default null result is stored but fails the null check in getDomainFilter, so it is asked
    * again on every call.
    */
   protected Object createDomainFilter( final Object filterClass )
   {
      return null;
   }

   protected abstract StyledAbstractTreeModel createModel();

   public void expandAll( final boolean inSearchMode )
   {
      // Deferred to the event thread, so this call returns before any node is expanded.
      SwingUtilities.invokeLater( new Runnable()
      {
         public void run()
         {
            final Component gp = Utilities.findGlassPane( StyledAbstractTree.this );
            final Window w = SwingUtilities.windowForComponent( StyledAbstractTree.this );
            try
            {
               {
                  // The glass pane and wait cursor cover the whole expansion; the finally block
                  // undoes both even if expansion throws.
                  if( null != gp )
                  {
                     w.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                     gp.setVisible( true );
                     w.repaint();
                     w.getToolkit().sync();
                  }

                  StyledAbstractTree.this.inSearchMode = inSearchMode;
                  // getRowCount is reread on each pass, so rows added by opening a node are
                  // visited too and the whole filtered tree ends up open.
                  for( int i = 0; i < StyledAbstractTree.this.getRowCount(); i++ )
                  {
                     final TreePath path = StyledAbstractTree.this.getPathForRow( i );
                     StyledAbstractTree.this.expandPath( path );
                     // The explicit event reaches onExpand, which loads the node's children
                     // through expandNode.
                     StyledAbstractTree.this.fireTreeExpanded( path );
                  }

                  // Clearing the selection while still in search mode is not reported; leaving
                  // search mode first means only the selection of row 0 reaches listeners.
                  StyledAbstractTree.this.setSelectionPath( null );
                  StyledAbstractTree.this.inSearchMode = false;
                  StyledAbstractTree.this.setSelectionRow( 0 );
               }
            }
            finally
            {
               StyledAbstractTree.this.inSearchMode = false;
               if( null != gp )
               {
                  w.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                  gp.setVisible( false );
                  w.repaint();
                  w.getToolkit().sync();
               }
            }
         }
      } );
   }

   private void expandNode( final DefaultMutableTreeNode node )
   {
      // Children are loaded only for a node that is empty yet still expandable, so each node asks
      // the model once.
      if( 0 == node.getChildCount() && node.getAllowsChildren() )
      {
         final StyledAbstractTreeModel model = (StyledAbstractTreeModel) getModel();
         final StyledAbstractTreeModel.DomainTreeNode domainTreeNodes[] = model.expand( node.getUserObject() );

         for( final StyledAbstractTreeModel.DomainTreeNode dtn : domainTreeNodes )
         {
            if( filterBySearch( dtn.getObject() ) )
            {
               // Objects that fail the search are skipped, so a search shows only matches and the
               // nodes grouped with them.
               node.add( new DefaultMutableTreeNode( dtn.getObject(), dtn.isChildrenAllowed() ) );
            }
         }

         // The root stays expandable; any other node left empty, for instance because the filter
         // removed every child, becomes a leaf and is not loaded again.
         node.setAllowsChildren( node.equals( getModel().getRoot() ) || 0 != node.getChildCount() );
         // Tells the tree's listeners that this node's children were replaced, so the view shows
         // them.
         model.nodeStructureChanged( node );
      }
   }

   public void expandRoot()
   {
      // The explicit fireTreeExpanded makes onExpand load the root's children from the model.
      final TreePath path = new TreePath( getModel().getRoot() );
      expandPath( path );
      fireTreeExpanded( path );
   }

   private boolean filterBySearch( final Object o )
   {
      // With no search, every object is shown.
      if( null == searchString || 0 == searchString.length() )
      {
         return true;
      }
      if( !filterBySearchCache.containsKey( o ) )
      {
         final boolean nodeMatched = matchSearchString( o );
         filterBySearchCache.put( o, nodeMatched );
         final Object nodeChildren[] = ((StyledAbstractTreeModel) getModel()).expandAll( o );

         if( null != nodeChildren )
         {
            // Example with search "ab": group X with children Xab and Y is first cached false. Xab
            // matches, so X and Xab become true and the group is shown; Y stays uncached and is
            // checked on its own when X is loaded. Had X matched, all its children would be cached
            // true.
            for( final Object obj : nodeChildren )
            {
               if( nodeMatched || matchSearchString( obj ) )
               {
                  filterBySearchCache.put( o, true );
                  filterBySearchCache.put( obj, true );
               }
            } // for
         }
      }
      else
      {
         // When a vehicle group is checked again, all its children are marked true, so they pass
         // when the group is loaded.
         if( o instanceof VehicleGroupOut )
         {
            final Object[] childVehicles = ((StyledAbstractTreeModel) getModel()).expandAll( o );
            for( final Object obj : childVehicles )
            {
               filterBySearchCache.put( obj, true );
            }
         }
      }
      // Every branch above leaves o in the cache, so this lookup always has a value to unbox.
      return filterBySearchCache.get( o );
   }

   public Object getDomainFilter( final Object filterClass )
   {
      // A filter is created once per key and reused until the next selection change clears the
      // map.
      if( null == domainFilters.get( filterClass ) )
      {
         domainFilters.put( filterClass, createDomainFilter( filterClass ) );
      }
      return domainFilters.get( filterClass );
   }

   public Object[][] getDomainSelection()
   {
      Object[][] domainPaths = null;
      final TreePath[] paths = getSelectionPaths();
      if( null != paths )
      {
         domainPaths = new Object[paths.length][];
         for( int i = 0, c = paths.length; i < c; i++ )
         {
            // Walks from the selected node up to the root, so each entry holds the selected object
            // first and the root's object last.
            final ArrayList<Object> list = new ArrayList<Object>();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            do
            {
               list.add( node.getUserObject() );
               node = (DefaultMutableTreeNode) node.getParent();
            }
            while( null != node );
            domainPaths[i] = list.toArray();
         }
      }
      // Null when nothing is selected.
      return domainPaths;
   }

   @Override
   public Dimension getPreferredScrollableViewportSize()
   {
      // Height covers all rows plus a small margin
      final Dimension dim = super.getPreferredScrollableViewportSize();
      // Example: 10 rows of height 19 give 19 * 10 + 30 = 220 pixels; the width comes from the
      // superclass.
      dim.height = getRowHeight() * getRowCount() + 30;
      return dim;
   }

   private void initComponents()
   {
      // Fixed row height, which getPreferredScrollableViewportSize also relies on.
      setRowHeight( 19 );
      addTreeSelectionListener( new TreeSelectionListener()
      {
         public void valueChanged( TreeSelectionEvent evt )
         {
            // Any selection change, reported or not, drops the cached filters.
            domainFilters.clear();
            if( !inSearchMode )
            {
               final Object domainPaths[][] = getDomainSelection();
               for( final TreeSelectionChangedListener l : selectionChangedListener )
               {
                  l.selectionChanged( StyledAbstractTree.this, domainPaths );
               }
            }

         }
      } );
      // Collapsing needs no work because loaded children are kept.
      addTreeExpansionListener( new TreeExpansionListener()
      {
         public void treeCollapsed( TreeExpansionEvent event )
         {
            return;
         }

         public void treeExpanded( TreeExpansionEvent event )
         {
            onExpand( event );
         }
      } );
      setToggleClickCount( 1 ); // expand/collapse nodes on a single click
      setCellRenderer( createCellRenderer() );
   }

   /**
    * Does the rendered text of a domain object contain the search string?
    *
    * @param o
    *           a domain object
    * @return true, iff the rendered text of the domain object contains the search string
    */
   private boolean matchSearchString( final Object o )
   {
      // The renderer is reused to produce the text a row would show, so the search matches what
      // the user sees; its text is overwritten as a side effect.
      final StyledTreeCellRenderer cellRenderer = (StyledTreeCellRenderer) getCellRenderer();
      cellRenderer.setText( o.toString() );
      cellRenderer.customize( o );
      // Pattern.quote makes regex characters in the search literal, so this is a case-insensitive
      // contains test against the already lower-cased searchString.
      return cellRenderer.getText().toLowerCase().matches( ".*" + Pattern.quote( searchString ) + ".*" );
   }

   private void onExpand( final TreeExpansionEvent event )
   {
      // The wait cursor covers the model call that loads the children.
      setCursor( StyledConstants.CURSOR_WAIT );
      if( null != event.getPath() )
      {
         expandNode( (DefaultMutableTreeNode) event.getPath().getLastPathComponent() );
      }
      // Selecting the expanded node is reported to listeners unless inSearchMode is set.
      setSelectionPath( event.getPath() );
      setCursor( StyledConstants.CURSOR_DEFAULT );
      // Revalidating lets the enclosing layout pick up the tree's new preferred size.
      revalidate();
   }

   @Override
   protected void paintComponent( final Graphics g )
   {
      super.paintComponent( g );
      final Graphics2D g2 = (Graphics2D) g;
      final TreePath[] selectedRows = getSelectionPaths();
      if( null != selectedRows )
      {
         for( final TreePath selectedRow : selectedRows )
         {
            final int row = getRowForPath( selectedRow );
            // getRowForPath gives -1 for paths inside collapsed nodes, so those are skipped.
            if( row >= 0 && isVisible( getPathForRow( row ) ) )
            {
               final Rectangle bounds = getRowBounds( row );
               final Composite c = g2.getComposite();
               // Each shown selected row gets a 30 percent blue wash across the full width,
               // painted over the normal rendering; the composite is then restored.
               g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.3f ) );
               g2.setPaint( new Color( 75, 150, 210 ) );
               g2.fillRect( 1, bounds.y + 1, getWidth(), bounds.height - 1 );
               g2.setComposite( c );
            }
         }
      }
   }

   public void removeSelectionChangedListener( final TreeSelectionChangedListener l )
   {
      this.selectionChangedListener.remove( l );
   }

   public void reset()
   {
      // A fresh model drops all loaded nodes, and expandRoot loads the top level again.
      setModel( createModel() );
      expandRoot();
   }

   public ArrayList<String> setDomainSelection( final Object o )
   {
      // Turns the object into one name prefix per entry and selects the first row matching each
      // prefix.
      return setDomainSelectionByName( convertDomainObjectToTextAR( o ) );
   }

   public ArrayList<String> setDomainSelectionByName( final String arPrefix[] )
   {
      final Component gp = Utilities.findGlassPane( this );
      final Window w = SwingUtilities.windowForComponent( this );
      try
      {
         {
            if( null != gp )
            {
               w.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
               gp.setVisible( true );
               w.repaint();
               w.getToolkit().sync();
            }

            final ArrayList<TreePath> alPathFound = new ArrayList<TreePath>();
            final ArrayList<String> alStringFound = new ArrayList<String>();

            for( int i = 0; i < arPrefix.length; i++ )
            {
               final String prefixIgnoreCase = arPrefix[i].toUpperCase();
               System.out.println( "setDomainSelectionByName: prefix: " + arPrefix[i] + " prefixIgnoreCase: " + prefixIgnoreCase );
               // Each prefix is searched from row 0. The first row whose text starts with it,
               // ignoring case, is selected and opened, and the scan moves to the next prefix.
               // Every row that does not match is loaded and opened, and c is refreshed, so the
               // scan goes down into newly shown rows. Example: for prefixes NORTH and T7, NORTH
               // is found, then the scan starts at the top again, now including NORTH's children,
               // until a row starts with T7.
               for( int row = 0, c = getRowCount(); row < c; row++ )
               {
                  final TreePath path = getPathForRow( row );
                  final Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                  String text = "";
                  // Assignment nodes use their own toString; other objects go through the
                  // overridable convertDomainObjectToText.
                  if( obj instanceof AssignmentTreeNode )
                  {
                     text = null != obj ? obj.toString() : "";
                  }
                  else
                  {
                     text = convertDomainObjectToText( obj );
                  }
                  if( text.toUpperCase().startsWith( prefixIgnoreCase ) )
                  {
                     alPathFound.add( path );
                     alStringFound.add( arPrefix[i] );
                     System.out.println( "setDomainSelectionByName: add path:" + path.toString() );
                     expandRow( row );
                     break;
                  }
                  else
                  {
                     expandNode( (DefaultMutableTreeNode) path.getLastPathComponent() );
                     expandRow( row );
                     c = getRowCount();
                  }
               }
            }
            TreePath[] arTree = new TreePath[alPathFound.size()];
            arTree = alPathFound.toArray( arTree );
            setSelectionPaths( arTree );

            // Holds each prefix that found a row, in order, so callers can tell which prefixes
            // went unmatched.
            return alStringFound;
         }
      }
      finally
      {
         if( null != gp )
         {
            w.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            gp.setVisible( false );
            w.repaint();
            w.getToolkit().sync();
         }
      }

   }

   public void setFilterBySearchString( final String searchString )
   {
      // Acts only when the search really changes, ignoring case; a change to null counts and is
      // stored as an empty search.
      if( (null == this.searchString && null != searchString) || (null != this.searchString && !this.searchString.equalsIgnoreCase( searchString )) )
      {
         filterBySearchCache.clear();
         this.searchString = null != searchString ? searchString.toLowerCase() : "";
         ((DefaultMutableTreeNode) getModel().getRoot()).removeAllChildren();
         // The root's children were just removed, so the root counts as unloaded, and expandAll or
         // expandRoot reloads it through expandNode under the new filter.
         if( this.searchString.length() > 0 )
         {
            expandAll( true );
         }
         else
         {
            expandRoot();
         }
      }
   }

   @Override
   public void updateUI()
   {
      super.updateUI();
      // The UI is replaced on every updateUI, so these customisations are reapplied when the look
      // and feel changes.
      setUI( new BasicTreeUI()
      {
         @Override
         protected AbstractLayoutCache.NodeDimensions createNodeDimensions()
         {
            return new BasicTreeUI.NodeDimensionsHandler()
            {
               @Override
               public Rectangle getNodeDimensions( final Object value, final int row, final int depth, final boolean expanded, final Rectangle size )
               {
                  final Rectangle dimensions = super.getNodeDimensions( value, row, depth, expanded, size );
                  // null while the UI has no renderer yet (installUI/updateUI)
                  if( null != dimensions )
                  {
                     // Each node is 19 pixels wider than the renderer asks for.
                     dimensions.width += 19;
                  }
                  return dimensions;
               }
            };
         }

         @Override
         public Icon getExpandedIcon()
         {
            // No expand or collapse handles are drawn; nodes toggle on a single click instead.
            return null;
         }

         @Override
         public Icon getCollapsedIcon()
         {
            return null;
         }

         @Override
         protected void paintVerticalLine( final Graphics g, final JComponent c, final int x, final int top, final int bottom )
         {
            // Each connecting line is drawn as one solid line.
            g.drawLine( x, top, x, bottom );
         }

         @Override
         protected void paintHorizontalLine( final Graphics g, final JComponent c, final int y, final int left, final int right )
         {
            g.drawLine( left, y, right, y );
         }
      } );
   }

   public String[] convertDomainObjectToTextAR( final Object o )
   {

      if( null == o )
      {
         // Null gives a single empty prefix.
         return new String[] { "" };
      }
      else if( o.getClass().isArray() )
      {
         // Any array must be an Object array, since primitive arrays fail this cast; each entry
         // becomes one prefix.
         final Object[] arObj = (Object[]) o;
         final String[] arRet = new String[arObj.length];
         for( int i = 0; i < arRet.length; i++ )
         {
            if( null != arObj[i] && arObj[i].getClass().isArray() )
            {
               // A nested array is read by its first element. If that element is alone, it is a
               // key passed to Translator.get; otherwise companies and vehicle groups give their
               // abridgement, and anything else gives its toString.
               final Object treeObj = ((Object[]) arObj[i])[0];
               if( ((Object[]) arObj[i]).length == 1 )
               {
                  arRet[i] = Translator.get( treeObj.toString() );
               }
               else if( treeObj instanceof CompanyOut )
               {
                  arRet[i] = ((CompanyOut) treeObj).getAbridgement();
               }
               else if( treeObj instanceof VehicleGroupOut )
               {
                  arRet[i] = ((VehicleGroupOut) treeObj).getAbridgement();
               }
               else
               {
                  arRet[i] = ((Object[]) arObj[i])[0].toString();
               }
            }
            else if( null != arObj[i] && arObj[i] instanceof VehicleOut )
            {
               // Vehicles give their denotation; nulls and other objects give an empty prefix.
               arRet[i] = ((VehicleOut) arObj[i]).getDenotation();
            }
            else
            {
               arRet[i] = "";
            }
         }
         return arRet;

      }
      else
      {
         // Any other object gives its toString as the only prefix.
         return new String[] { o.toString() };
      }
   }
}
