/*
 * Checks that NQCardLayout finds cards by the name they were added under, reports the shown card
 * and its name after show, and forgets a removed card, showing the first card again.
 */
package nq.awt;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NQCardLayoutTest {

	@Test
	public void cardsByNameFollowShowAndRemove() throws Exception {
		// AWT work runs on the event dispatch thread; invokeAndWait hands a failed assertion back
		// to the test wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			NQCardLayout cl = new NQCardLayout();
			Panel p = new Panel(cl);
			Label a = new Label("a"), b = new Label("b");
			p.add(a, "A");
			p.add(b, "B");
			Frame f = new Frame();
			try {
				f.add(p);
				f.pack();
				f.setVisible(true);
				assertSame(b, cl.get("B"));
				assertSame(a, cl.getCard());
				cl.show(p, "B");
				assertEquals("B", cl.getName());
				assertSame(b, cl.getCard());
				assertTrue(b.isVisible() && !a.isVisible());
				p.remove(b);
				assertNull(cl.get("B"));
				assertSame(a, cl.getCard());
				assertSame(a, cl.get("A"));
			} finally {
				// Releases the native frame even when an assertion fails.
				f.dispose();
			}
		});
	}
}
