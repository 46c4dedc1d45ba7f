package nq.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * @see Breadcrumb
 */
public class BreadcrumbBorder extends AbstractBorder
{
	private static final int GAP = 5;
	
	private Breadcrumb breadcrumb;
	
	/**
	 * Constructor.
	 * Use it like this:
	 * <pre>
	 * JLabel lbl = new JLabel("test");
	 * Border border = new BreadcrumbBorder(new Breadcrumb(new String[]{"folder-name","file.txt"}));
	 * lbl.setBorder(border);
	 * frame.setContentPane(lbl);
	 * frame.setVisible(true);
	 * </pre>
	 * @param breadcrumb Breadcrumb to represent as a border.
	 */
	public BreadcrumbBorder(Breadcrumb breadcrumb)
	{
		super();
		this.breadcrumb = breadcrumb;
	}

	/**
	 * Draw a breadcrumb above the component.
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Paints at the origin of g and does not use x, y, width or height. The top inset is what
		// keeps the component's content out of that area.
		this.breadcrumb.paint(g);
	}

	/**
	 * @param c Component inside which some insets are needed.
	 * @return The spacing to leave at the top.
	 */
	@Override
	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}
	
	/**
	 * @param c Component inside which some insets are needed.
	 * @return Insets with the breadcrumb height plus a gap at the top,
	 * and nothing on the other sides.
	 * @param insets receiver for the values.
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// Only the top is reserved: breadcrumb height plus GAP, e.g. a 16 px label gives 21.
		int top = this.breadcrumb.getHeight() + BreadcrumbBorder.GAP;
		insets.set(top, 0, 0, 0);
		return insets;
	}
}
