/*
 * Shows text in a label and, on a mouse click, swaps it for a text field holding the same text;
 * losing focus swaps back, carrying the edited text into the label. The editing flag decides which
 * child sits in the center and which one setText and getText read or write. Enter in the field is
 * re-sourced to this panel and sent to the listeners registered here.
 */
package nq.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class JEditableLabel extends JPanel
{
	private boolean editing = false;
	private JLabel lbl;
	private JTextField txt;
	
	public JEditableLabel()
	{
		// Zero columns lets the field take its width from its text and the layout.
		this(0);
	}
	
	public JEditableLabel(final int columns)
	{
		super();
		this.lbl = new JLabel();
		this.txt = new JTextField(columns);

		this.lbl.addMouseListener(new MouseAdapter () {
		
			@Override
			public void mouseClicked(final MouseEvent e)
			{
				if(! JEditableLabel.this.editing)
				{
					String text = JEditableLabel.this.lbl.getText();
					JEditableLabel.this.remove(JEditableLabel.this.lbl);
					JEditableLabel.this.txt.setText(text);
					JEditableLabel.this.add(JEditableLabel.this.txt, BorderLayout.CENTER);
					JEditableLabel.this.editing = true;
					// Precondition for both swaps: the panel must already be inside a container,
					// since revalidateParent uses getParent directly.
					revalidateParent();
				}
			}
			
		});
		this.txt.addFocusListener(new FocusAdapter () {
		
			@Override
			public void focusLost(final FocusEvent e)
			{
				if(JEditableLabel.this.editing)
				{
					String text = JEditableLabel.this.txt.getText();
					JEditableLabel.this.remove (JEditableLabel.this.txt);
					JEditableLabel.this.lbl.setText(text);
					JEditableLabel.this.add(JEditableLabel.this.lbl, BorderLayout.CENTER);
					JEditableLabel.this.editing = false;
					revalidateParent ();
				}
			}
			
		});
		this.txt.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Listeners see this panel as the source rather than the inner text field.
				e.setSource(JEditableLabel.this);
				fireAction(e);
			}
		});
		
		setLayout(new BorderLayout());
		add(this.lbl, BorderLayout.CENTER);
	}
	
	public JEditableLabel(final String text)
	{
		// The text length sets the field width, so "hello" gives 5 columns; a null text throws on
		// length before setText runs.
		this(text.length());
		setText(text);
	}

	public void setText(final String text)
	{
		if(this.editing)
		{
			this.txt.setText(text);
		}
		else
		{
			this.lbl.setText(text);
		}
	}
	
	public String getText()
	{
		if(this.editing)
		{
			return this.txt.getText();
		}
		else
		{
			return this.lbl.getText();
		}
	}
	
	private List<ActionListener> listeners = new ArrayList<ActionListener> ();
	
	public void addActionListener(final ActionListener l)
	{
		synchronized(this.listeners)
		{
			this.listeners.add(l);			
		}
	}
	
	public void removeActionListener(final ActionListener l)
	{
		synchronized(this.listeners)
		{
			this.listeners.remove(l);			
		}
	}
	
	private void fireAction(final ActionEvent e)
	{
		// Listeners are copied under the lock and called outside it, so one may add or remove
		// listeners during dispatch without disturbing the loop.
		List<ActionListener> copy = new ArrayList<ActionListener> ();
		synchronized (this.listeners)
		{
			for(ActionListener l : this.listeners)
			{
				copy.add(l);			
			}
		}
		for(ActionListener l : copy)
		{
			l.actionPerformed(e);
		}
	}
	
	/**
	 * Revalidates the parent after swapping the label and the text field.
	 */
	private void revalidateParent()
	{
		JComponent c = this;
		Container container = c.getParent();
		// Invalidating both the panel and its parent before validating makes the parent lay out
		// the newly swapped child.
		c.invalidate();
		container.invalidate();
		container.validate();
	}
}
