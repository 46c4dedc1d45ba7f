/*
 * Presents an existing UndoManager as this subclass. Every method overridden here forwards
 * straight to the delegate, so edits, the limit, presentation names and undo or redo all live in
 * the delegate's history. Inherited methods not overridden here, such as isInProgress or
 * editToBeUndone, still run against this object's own UndoManager state, which addEdit never fills
 * because it forwards.
 */
package nq.swing.undo;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class UndoManagerWrapper extends UndoManager {

	private UndoManager delegate;

	/**
	 * Protected, so instances come only from subclasses or this package; a null delegate is not
	 * checked and fails on the first forwarded call.
	 */
	protected UndoManagerWrapper(UndoManager delegate) {
		this.delegate = delegate;
	}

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
	public boolean canUndoOrRedo() {
		return delegate.canUndoOrRedo();
	}

	@Override
	public void discardAllEdits() {
		delegate.discardAllEdits();
	}

	@Override
	public void end() {
		delegate.end();
	}

	@Override
	public int getLimit() {
		return delegate.getLimit();
	}

	@Override
	public String getRedoPresentationName() {
		return delegate.getRedoPresentationName();
	}

	@Override
	public String getUndoOrRedoPresentationName() {
		return delegate.getUndoOrRedoPresentationName();
	}

	@Override
	public String getUndoPresentationName() {
		return delegate.getUndoPresentationName();
	}

	@Override
	public void redo() throws CannotRedoException {
		delegate.redo();
	}

	@Override
	public void setLimit(int l) {
		delegate.setLimit(l);
	}

	@Override
	public String toString() {
		return delegate.toString();
	}

	@Override
	public void undo() throws CannotUndoException {
		delegate.undo();
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		delegate.undoableEditHappened(e);
	}

	/**
	 * This is the only method that also locks the wrapper; UndoManager's own synchronized
	 * undoOrRedo then locks the delegate.
	 */
	@Override
	public synchronized void undoOrRedo() throws CannotRedoException, CannotUndoException {
		delegate.undoOrRedo();
	}

}
