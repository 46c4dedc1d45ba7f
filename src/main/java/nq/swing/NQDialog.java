package nq.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog which closes when you hit ESC.
 */
public abstract class NQDialog extends JDialog
{
	protected NQDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	protected NQDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	protected NQDialog(Window owner, String title, ModalityType modalityType) {
		super(owner, title, modalityType);
	}

	public NQDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Register the ESC key to close the dialog.
	 */
	@Override
	protected JRootPane createRootPane()
	{
		// ESC with no modifier keys.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		ActionListener l = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close ();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW fires whichever component inside the dialog has focus. close() is
		// called when the key is pressed, so an override of close() takes effect.
		rootPane.registerKeyboardAction(l, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}
	
	/**
	 * To override to change the way the dialog is closed.
	 * For example, if you have a OK and CANCEL button,
	 * you could add a ChangeListener to the objects
	 * and add this code to <code>close ()</code>:
	 * <pre>
	 * {@code
	 * if(this.table.isChanged ())
	 * {
	 * 		int resultat = JOptionPane.showConfirmDialog(this.frame, "You modified content!\nSave changes and close popup?");
	 * 		if(resultat == JOptionPane.YES_OPTION)
	 * 		{
	 * 			JDialogTableUrl.this.validation.actionPerformed(null);
	 * 			dispose ();
	 * 		}
	 * 		else if(resultat == JOptionPane.NO_OPTION)
	 * 		{
	 * 			dispose ();
	 * 		}
	 * 		// Nothing on cancel
	 * }
	 * else
	 * {
	 * 		dispose ();
	 * }
	 * }
	 * </pre>
	 */
	protected void close()
	{
		dispose();
	}
	
	/**
	 * Center the dialog on its owner if it is visible, else on the
	 * screen where the mouse pointer is.
	 */
	public void center()
	{
		// Uses the current size, so call this after pack or setSize. With a size of 0 the top-left
		// corner lands on the center instead.
		Window owner = getOwner();
		
		// screen is a java.awt.GraphicsDevice (1 device = 1 screen)
		// It's used to get where we are to know on which screen we should place the dialog.
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] screens = environment.getScreenDevices();
		// Falls back to the first screen when no pointer info is available.
		GraphicsDevice screen = screens[0];
		PointerInfo pi = MouseInfo.getPointerInfo();
		if(pi != null) {
			screen = pi.getDevice();
		}

		Rectangle bounds = screen.getDefaultConfiguration().getBounds();
		Point ownerTopLeft = bounds.getLocation();
		int ownerWidth = bounds.width;
		int ownerHeight = bounds.height;

		if(owner != null && owner.isVisible())
		{
			ownerTopLeft = owner.getLocation();
			ownerWidth = owner.getWidth();
			ownerHeight = owner.getHeight();
		}
		
		int myWidth = getWidth();
		// Example: owner at (100, 50), size 800x600, dialog 200x100 gives x = 100 + 400 - 100 =
		// 400 and y = 50 + 300 - 50 = 300.
		int x =  ownerTopLeft.x + (ownerWidth / 2) - (myWidth / 2);
		int myHeight = getHeight();
		int y = ownerTopLeft.y + (ownerHeight / 2) - (myHeight / 2);

		// The owner's location and the screen's bounds are both in virtual-screen coordinates.
		setLocation(x, y);
	}
}
