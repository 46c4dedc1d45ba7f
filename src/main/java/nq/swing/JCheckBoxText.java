/*
 * Lays a checkbox and a text field side by side on a horizontal box layout and passes calls for
 * text, columns, selection and enabling straight through to whichever of the two children owns
 * that state.
 */
package nq.swing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A checkbox next to a text field. Actions from the text field
 * are only forwarded while the checkbox is selected.
 */
public final class JCheckBoxText extends JPanel
{
	private JCheckBox checkbox;
	private JTextField text;
	
	public JCheckBoxText()
	{
		super();
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		this.checkbox = new JCheckBox();
		this.text = new JTextField();
		add(this.checkbox);
		add(this.text);
	}
	
	/**
	 * Each call adds the listener to the checkbox directly, so every toggle reaches it, and wraps
	 * it for the text field, where the selection is checked at the moment Enter fires; there is no
	 * matching remove.
	 */
	public void addActionListener(final ActionListener l)
	{
		this.checkbox.addActionListener(l);
		this.text.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Actionned only when checkbox is selected
				if(isSelected())
				{
					l.actionPerformed(e);
				}
			}
		});
	}
	
	/**
	 * Capping at the preferred size keeps an enclosing box layout from stretching the field across
	 * spare room.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	public String getText()
	{
		return this.text.getText();
	}
	
	public boolean isSelected()
	{
		return this.checkbox.isSelected();
	}
	
	public void setColumns(final int columns)
	{
		this.text.setColumns(columns);
	}
	
	/**
	 * Only the two children are switched; the panel's own enabled flag is left as it was.
	 */
	@Override
	public void setEnabled(final boolean b)
	{
		this.checkbox.setEnabled(b);
		this.text.setEnabled(b);
	}
	
	public void setSelected(final boolean b)
	{
		this.checkbox.setSelected(b);
	}
	
	public void setText(final String s)
	{
		this.text.setText(s);
	}

	/**
	 * Only the checkbox joins the group, so the text field stays editable whatever the group
	 * selects.
	 */
	public void join(final ButtonGroup group)
	{
		group.add(this.checkbox);
	}
}
