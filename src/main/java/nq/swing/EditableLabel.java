package nq.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nq.awt.NQCardLayout;
import nq.html.HTML;
import nq.lang.Equals;

/**
 * Component containing a JTextField and a multi line JLabel
 * to display text before an edit.
 */
public class EditableLabel
extends JPanel
{
	private Set<ChangeListener> changeListeners;
	private boolean editing;

	private static final int confirmKeyCode = KeyEvent.VK_ENTER;
	private static final int cancelKeyCode = KeyEvent.VK_ESCAPE;
	
	private String value;
	private int maxCharsPerLine;
	
	/** What to display to tell the user this is empty. */
	private String emptyValue;
	
	private NQCardLayout cl;
	private JPanel cards;

	// Components
	private static final String TEXT_FIELD = "text field";
	private JTextField textField;
	private static final String LABEL = "label";
	private LabelMultiLine label;
	
	/**
	 * Constructor.
	 * @param initialText Text displayed when instanciated, if you don't
	 * call {@link #setValue(String)}. In edition, it is the default
	 * value to display.
	 * @param maxCharsPerLine Maximum characters displayed on one line.
	 * Set to -1 so word wrap is never used.
	 * @param emptyValue Text to display when the value is empty.
	 */
	public EditableLabel(String initialText, int maxCharsPerLine, String emptyValue)
	{
		super();
		this.changeListeners = new HashSet<>();
		
		// Initial values
		this.value = initialText;
		this.maxCharsPerLine = maxCharsPerLine;
		this.emptyValue = emptyValue;
		
		setLayout(new BorderLayout());
		// TextField
		this.cl = new NQCardLayout();
		this.cards = new JPanel(this.cl);
		this.textField = new JTextField();
		this.cards.add(this.textField, EditableLabel.TEXT_FIELD);
		// Label
		this.label = new LabelMultiLine();
		this.label.setText(initialText);
		this.cards.add(this.label, EditableLabel.LABEL);
		// Starts in view mode, with the label card shown.
		this.cl.show(this.cards, EditableLabel.LABEL);
		
		add(this.cards, BorderLayout.CENTER);

		// Listeners
		this.label.addMouseListener(new MouseAdapter () {
		
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click switches to edition.
				if(e.getClickCount() == 2)
				{
					startEdition();
				}
			}
			
		});
		this.textField.addKeyListener(new KeyAdapter () {
		
			@Override
			public void keyReleased(KeyEvent e) {
				int key = e.getKeyCode();
				if(key == EditableLabel.confirmKeyCode)
				{
					confirmEdition();
				}
				else if(key == EditableLabel.cancelKeyCode)
				{
					cancelEdition ();
				}
			}
			
		});
		this.textField.addFocusListener(new FocusAdapter () {		
		
			@Override
			public void focusLost(FocusEvent e) {
				// Confirm the edition
				if(EditableLabel.TEXT_FIELD.equals(EditableLabel.this.cl.getName()))
				{
					confirmEdition();
				}
			}
		});
		
		// Runs after the label text is set, so an empty or blank initial value shows emptyValue
		// instead.
		showEmptyValue ();
	}
	
	/**
	 * Constructor without limit for word-wrap.
	 * @param initialText Text displayed when instanciated, if you don't
	 * call {@link #setValue(String)}. In edition, it is the default
	 * value to display.
	 * @param emptyValue Text to display when the value is empty.
	 */
	public EditableLabel(String initialText, String emptyValue)
	{
		this(initialText, -1, emptyValue);
	}
	
	/**
	 * Constructor with initial value and no empty value text.
	 * @param initialText Default text.
	 */
	public EditableLabel(String initialText)
	{
		this(initialText, null);
	}
	
	private boolean startEdition()
	{
		this.label.setText("");
		this.cl.show(this.cards, EditableLabel.TEXT_FIELD);
		this.editing = true;
		
		// At least 10 columns. With no line limit the width is the value length plus 10%, e.g. 40
		// chars gives 44. With a limit of 30 it is 30 columns.
		int columns = 10;
		if(this.value != null)
		{
			this.textField.setText(this.value);
			
			if(this.maxCharsPerLine < 0)
			{
				// Bigger to avoid adjusting the row size
				columns = Math.max(columns, (int) (this.value.length() * 1.1));
			}
			else
			{
				columns = Math.max(columns, this.maxCharsPerLine);
			}
		}
		
		this.textField.setColumns(columns);
		// The text field's minimum size is taken from this panel's preferred size.
		this.textField.setMinimumSize(getPreferredSize());

		boolean b = this.textField.requestFocusInWindow();
		// Selecting everything makes typing replace the old value.
		this.textField.selectAll();
		return b;
	}
	
	/**
	 * Leaves the edition and shows the label again without keeping
	 * the typed text.
	 */
	private void cancelEdition()
	{
		// The typed text is dropped. The label goes back to the stored value, or to the
		// placeholder.
		this.label.setText(this.value);
		showEmptyValue ();
		
		this.cl.show(this.cards, EditableLabel.LABEL);
		
		this.editing = false;
	}
	
	private void showEmptyValue()
	{
		// Empty means null or whitespace only. A null emptyValue turns the placeholder off. While
		// it is shown, getText returns the placeholder, not the value.
		if(this.emptyValue != null && (this.value == null || "".equals(this.value.trim())))
		{
			this.label.setText(this.emptyValue);
		}		
	}
	
	protected boolean canChangeFromEditToView()
	{
		// Can be overriden to refuse leaving the edition
		return true;
	}

	private void confirmEdition()
	{
		// If the override refuses, edition continues and focus goes back to the text field.
		if(canChangeFromEditToView())
		{
			String old = this.value;
			this.value = this.textField.getText();
			// Listeners are notified only when the value changed, and only after the view is back
			// on the label.
			boolean different = ! Equals.equals(old, this.value);
			this.label.setText(this.value);
			showEmptyValue ();
			this.textField.setText("");
			this.editing = false;
			this.cl.show(this.cards, EditableLabel.LABEL);			
			if(different)
			{
				notifyChange(new ChangeEvent(this));
			}
		}
		else
		{
			this.textField.requestFocus();
		}
	}
	
	public int getMaxCharsForNewLine()
	{
		return this.maxCharsPerLine;
	}
	
	public int getTextHeight()
	{
		Font font = this.label.getFont();
		FontMetrics fm = this.label.getFontMetrics(font);
		// Line height times rows plus 10 px, e.g. 15 px and 3 rows gives 55. rows comes from the
		// last split of the label text.
		return (int)Math.ceil((fm.getHeight() * this.label.getRows()) + 10);
	}
	
	public void setMaxCharsPerLine(int maxCharsPerLine)
	{
		this.maxCharsPerLine = maxCharsPerLine;
		// In view mode setValue wraps the label again with the new limit; in edition it shows at
		// the next confirm or cancel.
		setValue(this.value);
	}
	
	/**
	 * @return Value displayed when not in edition and saved once the edition
	 * is over.
	 */
	public String getValue()
	{
		return this.value;
	}
	
	/**
	 * @param value Displayed when not in edition and saved once the edition
	 * is over.
	 */
	public void setValue(String value)
	{
		// In edition the label is refreshed at the next confirm or cancel.
		this.value = value;
		if(! this.editing)
		{
			this.label.setText(value);
			showEmptyValue ();
		}
	}
	
	/**
	 * @return The content of the TextField if in edition mode, else the
	 * content of the label.
	 */
	public String getText()
	{
		// In view mode this is the label text, which may be the HTML-wrapped form or the
		// placeholder.
		if(isEditing())
		{
			return this.textField.getText();
		}
		else
		{
			return this.label.getText();
		}
	}
	
	/**
	 * @return Text displayed when the value is empty.
	 */
	protected String getEmptyValue()
	{
		return this.emptyValue;
	}
	
	/**
	 * @param emptyValue Text displayed when the value is empty.
	 */
	protected void setEmptyValue(String emptyValue)
	{
		this.emptyValue = emptyValue;
		showEmptyValue();
	}
	
	public boolean isEditing()
	{
		return this.editing;
	}

	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
		// The JPanel constructor can call these setters before the fields are assigned, so the
		// fields may still be null.
		if(this.label != null)
		{
			this.label.setFont(font);
		}
		if(this.textField != null)
		{
			this.textField.setFont(font);
		}
	}
	
	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		if(this.label != null)
		{
			this.label.setForeground(fg);
		}
		if(this.textField != null)
		{
			this.textField.setForeground(fg);
		}
	}
	
	public void addChangeListener(ChangeListener cl)
	{
		this.changeListeners.add(cl);
	}
	
	public void removeChangeListener(ChangeListener cl)
	{
		this.changeListeners.remove(cl);
	}
	
	protected void notifyChange(ChangeEvent event)
	{
		// A HashSet holds the listeners: the order is not defined and the same listener is held
		// once.
		for(ChangeListener cl : this.changeListeners)
		{
			cl.stateChanged(event);
		}
	}

	@Override
	public void setOpaque(boolean isOpaque)
	{
		// Only the children get the flag. The panel's own opacity is not changed.
		if(this.label != null)
		{
			this.label.setOpaque(isOpaque);
		}
		if(this.textField != null)
		{
			this.textField.setOpaque(isOpaque);
		}
	}
	
	@Override
	public void setBackground(Color bg)
	{
		if(this.label != null)
		{
			this.label.setBackground(bg);
		}
		if(this.textField != null)
		{
			this.textField.setBackground(bg);
		}
	}

	/**
	 * Kind of JLabel capable of handling
	 * word-wrap.
	 */
	private class LabelMultiLine extends JLabel
	{
		private int rows;
		private int requiredWidth;
		
		public LabelMultiLine()
		{
			super();
			this.rows = 1;
			this.requiredWidth = -1;
		}
		
		@Override
		public void setText(String text)
		{
			super.setText(splitInLines(text));
		}
		
		public int getRows()
		{
			return this.rows;
		}
		
		/**
		 * Wraps only non-null text when the limit is above 0. Each line breaks at its last space
		 * inside the window, or at the limit when that space is at position 0 or missing. The
		 * space it breaks at is dropped. Example with limit 10: "hello big world" gives
		 * "<html>hello big<br/>world<br/></html>" and rows 3. Empty text runs no loop and is
		 * returned unwrapped.
		 */
		private String splitInLines(String txt)
		{
			FontMetrics fm = null;
			if(getFont() != null)
			{
				fm = getFontMetrics(getFont());
			}
			this.rows = 1;
			if(txt != null && EditableLabel.this.maxCharsPerLine > 0)
			{
				// Hack to have word-wrap
				StringBuilder str = new StringBuilder("<html>");

				boolean endOfString = false;
				char[] chars = txt.toCharArray();

				int start = 0;
				int end = start;
				
				// Only the space the line was broken at is skipped
				for(; start < chars.length; start = (end < chars.length && chars[end] == ' ') ? end + 1 : end)
				{
					int charCount = 0;
					int lastSpace = 0;
					
					while(charCount < EditableLabel.this.maxCharsPerLine)
					{
						if(chars[charCount + start] == ' ')
						{
							lastSpace = charCount;
						}
						charCount++;
						if(charCount + start == txt.length())
						{
							endOfString = true;
							break;
						}
					}
					
					end = endOfString ? txt.length() : (lastSpace > 0 ? lastSpace + start : charCount + start);
					if(fm != null)
					{
						// Keeps the pixel width of the widest line.
						this.requiredWidth = Math.max(this.requiredWidth, fm.stringWidth(txt.substring(start, end)));
					}
					// Escape each line since it is displayed as HTML
					str.append(HTML.escape(txt.substring(start, end)));
					str.append("<br/>");
					this.rows++;
				}
				str.append("</html>");
				
				// rows goes up by one per line, so any non-empty text ends above 1 here and is
				// returned as HTML.
				if(this.rows != 1)
				{
					return str.toString();
				}
			}
			return txt;
		}
	}

	/**
	 * Asking this panel for focus enters edition. The result is the text field's focus request.
	 */
	@Override
	public boolean requestFocusInWindow() {
		return startEdition();
	}
}
