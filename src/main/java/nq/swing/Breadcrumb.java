package nq.swing;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;

/**
 * Bar displaying a list of icons and strings to show where you are.
 * For example, for a file, you could display:
 * unapi >> test >> file.txt
 * 
 * @see BreadcrumbBorder
 */
//TODO: use images for the arrows
//TODO: make it possible to set an icon on components
public class Breadcrumb
{
	/**
	 * Represents 1 element in the breadcrumb.
	 */
	public static class Element
	{
		private Image icon;
		private String label;

		public Element(String label)
		{
			super();
			this.label = label;
		}
		
		/**
		 * Constructor for an icon + a text.
		 * @param icon Icon.
		 * @param label Label.
		 */
		public Element(Image icon, String label)
		{
			this(label);
			this.icon = icon;
		}

		public String getLabel()
		{
			return this.label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}
		
		@Override
		public String toString()
		{
			StringBuilder s = new StringBuilder(this.label);
			if(this.icon != null)
			{
				s.append(' ');
				s.append(this.icon);
			}
			return s.toString();
		}
	}
	
	private JLabel lbl;
	
	/**
	 * @param elements Array of Strings.
	 */
	public Breadcrumb(String[] elements)
	{
		this(Breadcrumb.fromStringArrayToElementArray(elements));
	}
	
	public Breadcrumb(Element[] elements)
	{
		super();
		setElements(elements);
	}
	
	private static Element[] fromStringArrayToElementArray(String[] elements)
	{
		Element[] b = new Element[elements.length];
		for(int i=0; i < elements.length; i++)
		{
			b[i] = new Element(elements[i]);
		}
		return b;
	}
	
	/**
	 * Joins the labels with " >> " between them and none after the last, e.g. {"unapi", "test"}
	 * gives "unapi >> test". An empty array gives empty text. Each call replaces the label instead
	 * of updating it.
	 */
	public void setElements(Element[] elements)
	{
		StringBuilder content = new StringBuilder();
		for(int i=0; i < elements.length; i++)
		{
			//TODO: use images instead
			content.append(elements[i].getLabel());
			if(i < elements.length - 1)
			{
				content.append(" >> ");
			}
		}
		this.lbl = new JLabel(content.toString());
		// The label is never added to a container, so no layout sizes it; without this, getHeight
		// would return 0.
		this.lbl.setSize(this.lbl.getPreferredSize());
	}
	
	public int getHeight()
	{
		return this.lbl.getHeight();
	}
	
	@Override
	public String toString()
	{
		return this.lbl.getText();
	}
	
	//TODO: use images instead
	public void paint(Graphics g)
	{
		this.lbl.paint(g);
	}
}
