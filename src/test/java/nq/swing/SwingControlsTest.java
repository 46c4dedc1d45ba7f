/*
 * Drives the nq.swing controls in real, shown frames. Components are built and shown on the event
 * dispatch thread through edt. Input is simulated by dispatching synthetic mouse and key events
 * straight to components, and waitFor polls conditions that depend on asynchronous focus or image
 * loading. Every frame opened is recorded in windows and disposed after each test.
 */
package nq.swing;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The controls in a shown JFrame, driven by events dispatched on the EDT. */
public class SwingControlsTest {

	private final List<Window> windows = new ArrayList<>();

	@After
	public void dispose() throws Throwable {
		edt(() -> windows.forEach(Window::dispose));
	}

	/**
	 * Runs c on the EDT and waits for it. The result returns through the list, because the lambda
	 * cannot assign a local. The cause reported by invokeAndWait is rethrown, so an assertion
	 * error inside the block fails the test directly.
	 */
	private static <T> T edt(Callable<T> c) throws Throwable {
		List<T> r = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try { r.add(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
			});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return r.get(0);
	}

	private static void edt(Runnable r) throws Throwable {
		edt(() -> { r.run(); return null; });
	}

	/** Waits at most 5 s until the condition holds on the EDT. */
	private static void waitFor(Callable<Boolean> c) throws Throwable {
		// Checks the condition on the EDT every 20 ms, and fails with "timed out" once 5000 ms
		// pass with it still false.
		for (long end = System.currentTimeMillis() + 5000; !edt(c); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private JFrame show(Component... cs) {
		JFrame f = new JFrame();
		windows.add(f);
		JPanel p = new JPanel();
		for (Component c : cs) p.add(c);
		f.add(p);
		f.pack();
		f.setVisible(true);
		return f;
	}

	/**
	 * Sends a press, a release and a click at (2,2) with the left button; a count of 2 reads as a
	 * double click.
	 */
	private static void click(Component c, int count) {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, count, false, MouseEvent.BUTTON1));
	}

	private static void key(Component c, int code) {
		c.dispatchEvent(new KeyEvent(c, KEY_PRESSED, System.currentTimeMillis(), 0, code, CHAR_UNDEFINED));
		c.dispatchEvent(new KeyEvent(c, KEY_RELEASED, System.currentTimeMillis(), 0, code, CHAR_UNDEFINED));
	}

	private static void type(Component c, String s) {
		for (char ch : s.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KEY_TYPED, System.currentTimeMillis(), 0, VK_UNDEFINED, ch));
	}

	/**
	 * Focus arrives asynchronously, so the request is followed by polling until c owns focus.
	 */
	private static void focus(Component c) throws Throwable {
		edt(() -> { c.requestFocusInWindow(); });
		waitFor(c::isFocusOwner);
	}

	/**
	 * Follows child indices down the container tree; for example, path 0,0 is the first child of
	 * the first child.
	 */
	private static Component child(Component c, int... path) {
		for (int i : path) c = ((Container) c).getComponent(i);
		return c;
	}

	@Test
	public void breadcrumbBorder() throws Throwable {
		edt(() -> {
			Breadcrumb b = new Breadcrumb(new String[] { "unapi", "test", "file.txt" });
			assertEquals("unapi >> test >> file.txt", b.toString());
			JLabel l = new JLabel("content");
			l.setBorder(new BreadcrumbBorder(b));
			show(l);
			assertTrue(b.getHeight() > 0);
			// The border's top inset is the breadcrumb's height plus 5.
			assertEquals(b.getHeight() + 5, l.getInsets().top);
			l.paint(new BufferedImage(l.getWidth(), l.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	@Test
	public void editableLabelEdition() throws Throwable {
		EditableLabel el = edt(() -> new EditableLabel("old", "(empty)"));
		int[] changes = { 0 };
		el.addChangeListener(e -> changes[0]++);
		// In EditableLabel, the text field is at index 0 and the label at index 1 inside its first
		// child.
		Component field = child(el, 0, 0), label = child(el, 0, 1);
		// A double click on the label enters edit mode with the whole text selected, and focus
		// moves to the field.
		edt(() -> { show(el); click(label, 2); });
		assertEquals("old", edt(() -> ((JTextField) field).getSelectedText()));
		waitFor(field::isFocusOwner);
		// Enter with the text unchanged leaves edit mode without firing a change event.
		edt(() -> key(field, VK_ENTER));
		assertEquals(0, changes[0]);
		assertFalse(el.isEditing());
		waitFor(() -> !field.isFocusOwner());

		edt(() -> { click(label, 2); type(field, "new"); key(field, VK_ENTER); });
		assertEquals(1, changes[0]);
		assertEquals("new", edt(el::getText));
		waitFor(() -> !field.isFocusOwner());

		edt(() -> { click(label, 2); type(field, "x"); key(field, VK_ESCAPE); });
		assertFalse(el.isEditing());
		assertEquals("new", edt(el::getText));
		waitFor(() -> !field.isFocusOwner());

		// A blank value is stored as it is, but the label shows the placeholder given to the
		// constructor.
		edt(() -> { click(label, 2); type(field, " "); key(field, VK_ENTER); });
		assertEquals(2, changes[0]);
		assertEquals(" ", el.getValue());
		assertEquals("(empty)", edt(el::getText));

		edt(() -> el.setValue("set"));
		assertEquals("set", edt(el::getText));
	}

	@Test
	public void editableLabelWrapsEscapedLines() throws Throwable {
		// With the numeric argument 5, a<b and cd&e each end their own HTML line, and < and & are
		// escaped.
		assertEquals("<html>a&lt;b<br/>cd&amp;e<br/></html>", edt(() -> new EditableLabel("a<b cd&e", 5, null).getText()));
	}

	@Test
	public void editableLabelRefusalKeepsEdition() throws Throwable {
		// Returning false here makes Enter keep edit mode and leave the text unchanged.
		EditableLabel el = edt(() -> new EditableLabel("v") {
			@Override
			protected boolean canChangeFromEditToView() { return false; }
		});
		edt(() -> {
			show(el);
			click(child(el, 0, 1), 2);
			key(child(el, 0, 0), VK_ENTER);
			assertTrue(el.isEditing());
			assertEquals("v", el.getText());
		});
	}

	@Test
	public void jEditableLabel() throws Throwable {
		JEditableLabel jl = edt(() -> new JEditableLabel("hi"));
		JButton other = edt(() -> new JButton("other"));
		List<ActionEvent> events = new ArrayList<>();
		jl.addActionListener(events::add);
		edt(() -> { show(jl, other); click(jl.getComponent(0), 1); });
		Component field = jl.getComponent(0);
		assertTrue(field instanceof JTextField);
		focus(field);
		edt(() -> { type(field, "!"); key(field, VK_ENTER); });
		assertEquals(1, events.size());
		assertSame(jl, events.get(0).getSource());
		// Moving focus away ends editing: the field gives way to a label showing the typed text.
		focus(other);
		waitFor(() -> jl.getComponent(0) instanceof JLabel);
		assertEquals("hi!", edt(jl::getText));
	}

	@Test
	public void checkBoxAndRadioText() throws Throwable {
		JCheckBoxText cb = edt(JCheckBoxText::new);
		JRadioText rt = edt(JRadioText::new);
		int[] n = { 0 };
		cb.addActionListener(e -> n[0]++);
		rt.addActionListener(e -> n[0]++);
		ButtonGroup g = new ButtonGroup();
		cb.join(g);
		rt.join(g);
		Component cbText = cb.getComponent(1), rtText = rt.getComponent(1);
		edt(() -> { cb.setColumns(5); rt.setColumns(5); show(cb, rt); });
		focus(cbText);
		edt(() -> key(cbText, VK_ENTER));
		assertEquals(0, n[0]);
		edt(() -> click(cb.getComponent(0), 1));
		assertTrue(cb.isSelected());
		focus(cbText);
		edt(() -> key(cbText, VK_ENTER));
		assertEquals(2, n[0]);
		edt(() -> click(rt.getComponent(0), 1));
		// Because both controls joined one ButtonGroup, selecting the radio deselects the check
		// box.
		assertTrue(rt.isSelected() && !cb.isSelected());
		focus(cbText);
		edt(() -> key(cbText, VK_ENTER));
		// The radio click accounts for the third event, and Enter in the deselected check box's
		// text fires none.
		assertEquals(3, n[0]);
		focus(rtText);
		edt(() -> key(rtText, VK_ENTER));
		assertEquals(4, n[0]);
	}

	@Test
	public void imagePanel() throws Throwable {
		edt(() -> {
			BufferedImage img = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
			// A single red pixel at (5,5) shows that painting copies the image unscaled to the
			// panel's top-left corner.
			img.setRGB(5, 5, Color.RED.getRGB());
			ImagePanel p = new ImagePanel(img);
			show(p);
			assertEquals(30, p.getWidth());
			assertEquals(20, p.getHeight());
			BufferedImage out = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
			p.paint(out.getGraphics());
			assertEquals(Color.RED.getRGB(), out.getRGB(5, 5));
		});
	}

	@Test
	public void imagePanelFromUrlFollowsLoading() throws Throwable {
		File f = File.createTempFile("img", ".png");
		f.deleteOnExit();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", f);
		ImagePanel p = new ImagePanel(f.toURI().toURL());
		// The panel is shown before the URL image has loaded, and waitFor polls until the panel is
		// resized to the image's 30 by 20.
		edt(() -> { show(p); assertTrue(p.getPreferredSize().width >= 0); });
		waitFor(() -> p.getWidth() == 30 && p.getHeight() == 20);
	}

	@Test
	public void nqDialog() throws Throwable {
		int[] closed = { 0 };
		edt(() -> {
			// Bounds set before showing, so no late event from the first layout moves the owner.
			JFrame owner = new JFrame();
			windows.add(owner);
			owner.setBounds(100, 50, 400, 300);
			owner.setVisible(true);
			NQDialog d = new NQDialog(owner, false) {
				@Override
				protected void close() { closed[0]++; super.close(); }
			};
			d.setSize(200, 100);
			d.center();
			// center puts the 200x100 dialog in the middle of the 400x300 owner: (400-200)/2 = 100
			// and (300-100)/2 = 100.
			assertEquals(owner.getX() + 100, d.getX());
			assertEquals(owner.getY() + 100, d.getY());
			JButton b = new JButton("b");
			d.add(b);
			d.setVisible(true);
			// Escape on a child reaches close, which disposes the dialog.
			key(b, VK_ESCAPE);
			assertEquals(1, closed[0]);
			assertFalse(d.isDisplayable());
		});
	}
}
