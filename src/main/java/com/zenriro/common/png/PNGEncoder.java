/*
 * Writes PNG files either from a BufferedImage handed in or by painting an AWT/Swing component
 * into an RGB image. In the component case the image is rescaled by zoom factors read from
 * Settings before ImageIO writes it.
 */
package com.zenriro.common.png;

import com.zenriro.common.util.Settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.RepaintManager;

/**
 * Class which can encode a BufferedImage or a Component to a PNG-File
 */
public class PNGEncoder
{
  public static void save(Component c, File file) throws IOException {
    Dimension d = c.getSize();
    // create BufferedImage
    BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    boolean isDb = true;
    RepaintManager repaintManager = null;
    // For a component that is not itself double buffered, the shared RepaintManager's double
    // buffering is switched off for the first paint. isDb keeps its prior value so it can be
    // restored afterwards.
    if(! c.isDoubleBuffered()) {
      repaintManager = RepaintManager.currentManager(c);
      isDb = repaintManager.isDoubleBufferingEnabled();
      repaintManager.setDoubleBufferingEnabled(false);
    }
    c.paint(graphics);
    if(null != repaintManager) {
      repaintManager.setDoubleBufferingEnabled(isDb);
    }
    
    c.paint(graphics);

    // Zoom factors default to 1.0 and the product is truncated, so a 300x200 component with zoomX
    // 1.5 and zoomY 0.5 is written as 450x100.
    double zoomX = Settings.getDouble("png.zoomX",1.0);
    double zoomY = Settings.getDouble("png.zoomY",1.0);
    int width = (int)(d.width*zoomX);
    int height = (int)(d.height*zoomY);
    // getScaledInstance returns a plain Image, so it is drawn into a new BufferedImage that
    // ImageIO can write.
    Image imageScaled = image.getScaledInstance(width,height,Image.SCALE_SMOOTH);
    image = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
    graphics = image.createGraphics();
    graphics.drawImage(imageScaled, 0, 0, null);
    
    // encode BufferedImage as PNG
    ImageIO.write(image, "png", file);
  }
  
    public static void encode(BufferedImage image, String filename) 
        throws IOException
    {
        File file = new File(filename);
        encode(image, file);
    }
    
    public static void encode(BufferedImage image, File file) 
      throws IOException
  {
      ImageIO.write(image, "png", file);
  }
}
