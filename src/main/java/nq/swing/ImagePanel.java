package nq.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    
    private Image image;

    public ImagePanel(URL url) throws IOException {
        
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      this.image = toolkit.getImage(url);

    }
    
    public ImagePanel(Image image) {
        this.image = image;
      }

    @Override
    public Dimension getPreferredSize() {
      ImageObserver observer = this;
      // These return -1 while an image from the URL constructor is still loading; the panel is
      // then told of its size through imageUpdate, and counts as 0 by 0 until then.
      int width = Math.max(0, image.getWidth(observer));
      int height = Math.max(0, image.getHeight(observer));
      return new Dimension(width, height);
    }

    @Override
    public void paintComponent(Graphics g) {
      // Drawn unscaled at the top left. With the panel as observer a repaint follows as more of
      // the image loads.
      g.drawImage(image, 0, 0, this);
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
      // Lays the panel out again once the size of a loading image is known.
      if ((infoflags & (WIDTH | HEIGHT)) != 0) {
        revalidate();
      }
      return super.imageUpdate(img, infoflags, x, y, w, h);
    }
}
