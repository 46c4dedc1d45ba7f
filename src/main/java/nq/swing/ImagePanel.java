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
      Image image = toolkit.getImage(url);
      this.image = image;

    }
    
    public ImagePanel(Image image) {
        this.image = image;
      }

    @Override
    public Dimension getPreferredSize() {
      ImageObserver observer = null;
      // These return -1 while an image from the URL constructor is still loading, because no
      // observer is passed.
      int width = image.getWidth(observer);
      int height = image.getHeight(observer);
      Dimension d = new Dimension(width, height);
      return d;
    }

    @Override
    public void paintComponent(Graphics g) {
      Image img =  image;
      // Drawn unscaled at the top left. The null observer means no repaint is triggered as more of
      // the image loads.
      g.drawImage(img, 0, 0, null);
    }
}
