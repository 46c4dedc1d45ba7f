/*
 * Lays a radio button and a text field side by side on a horizontal box layout and passes calls
 * for text, columns, selection and enabling straight through to whichever of the two children owns
 * that state.
 */
package nq.swing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A radio button next to a text field. Actions from the text field
 * are only forwarded while the radio button is selected.
 */
public final class JRadioText extends JPanel
{
	private JRadioButton radio;
	private JTextField text;
	
	public JRadioText()
	{
		super();
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		this.radio = new JRadioButton();
		this.text = new JTextField();
		add(this.radio);
		add(this.text);
	}
	
	/**
	 * Each call adds the listener to the radio button directly and wraps it for the text field,
	 * where selection is checked when Enter fires; there is no matching remove.
	 */
	public void addActionListener(final ActionListener l)
	{
		this.radio.addActionListener(l);
		this.text.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Actionned only when radio is selected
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
		return this.radio.isSelected();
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
		this.radio.setEnabled(b);
		this.text.setEnabled(b);
	}
	
	public void setSelected(final boolean b)
	{
		this.radio.setSelected(b);
	}
	
	public void setText(final String s)
	{
		this.text.setText(s);
	}

	/**
	 * Joining a group makes selecting one instance's radio clear the others', which then stops
	 * their text actions.
	 */
	public void join(final ButtonGroup group)
	{
		group.add(this.radio);
	}
}
