/*
 * Wraps an UndoableEdit so that its presentation names and significance can be replaced, while
 * undo, redo, merging and die still act on the wrapped edit. Each override field starts null. Each
 * getter returns its override when one is set and otherwise asks the delegate, so an UndoManager
 * holding the wrapper shows the replaced names in its undo and redo labels.
 */
package nq.swing.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoableEditWrapper implements UndoableEdit {

	private UndoableEdit delegate;
	/**
	 * Passing null to a name setter clears that override and restores the delegate's name.
	 */
	private String presentationName;
	private String redoPresentationName;
	private String undoPresentationName;
	/**
	 * Boxed so that null can mean unset; the setter takes a primitive, so once set the flag can be
	 * changed but never handed back to the delegate.
	 */
	private Boolean significant;

	public UndoableEditWrapper(UndoableEdit delegate) {
		this.delegate = delegate;
	}

	public void setPresentationName(String n) {
		this.presentationName = n;
	}

	public void setRedoPresentationName(String n) {
		this.redoPresentationName = n;
	}

	public void setUndoPresentationName(String n) {
		this.undoPresentationName = n;
	}

	public void setSignificant(boolean b) {
		this.significant = b;
	}

	/**
	 * Merging happens in the delegate, so an absorbed edit joins the wrapped edit while any
	 * overridden names stay unchanged.
	 */
	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		return delegate.addEdit(anEdit);
	}

	@Override
	public boolean canRedo() {
		return delegate.canRedo();
	}

	@Override
	public boolean canUndo() {
		return delegate.canUndo();
	}

	@Override
	public void die() {
		delegate.die();
	}

	@Override
	public String getPresentationName() {
		if (presentationName != null)
			return presentationName;
		return delegate.getPresentationName();
	}

	@Override
	public String getRedoPresentationName() {
		if (redoPresentationName != null)
			return redoPresentationName;
		return delegate.getRedoPresentationName();
	}

	@Override
	public String getUndoPresentationName() {
		if (undoPresentationName != null)
			return undoPresentationName;
		return delegate.getUndoPresentationName();
	}

	@Override
	public boolean isSignificant() {
		if (significant != null)
			return significant;
		return delegate.isSignificant();
	}

	@Override
	public void redo() throws CannotRedoException {
		delegate.redo();
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {
		return delegate.replaceEdit(anEdit);
	}

	@Override
	public void undo() throws CannotUndoException {
		delegate.undo();
	}

}
