/*
 * Wraps an UndoManager and two edits in the nq wrappers. It checks that undo, redo and
 * presentation names reach the wrapped objects, that names set on a wrapper override those of its
 * edit, and that null restores the edit's own name.
 */
package nq.swing.undo;

import static org.junit.Assert.*;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

import org.junit.Test;

public class UndoTest {

    private int state;

    private class Step extends AbstractUndoableEdit {
        public void undo() { super.undo(); state--; }
        public void redo() { super.redo(); state++; }
        public String getPresentationName() { return "typing"; }
    }

    @Test
    public void wrappersForwardAndOverride() {
        UndoManager delegate = new UndoManager();
        UndoManager m = new UndoManagerWrapper(delegate) {};
        UndoableEditWrapper first = new UndoableEditWrapper(new Step());
        UndoableEditWrapper second = new UndoableEditWrapper(new Step());
        // An insignificant edit is undone together with the significant edit before it, so one
        // undo takes state from 2 to 0, while redo stops at the significant edit and gives 1.
        second.setSignificant(false);
        first.setUndoPresentationName("Undo word");
        m.addEdit(first);
        m.addEdit(second);
        state = 2;
        assertTrue(delegate.canUndo());
        assertEquals("Undo word", m.getUndoPresentationName());
        m.undo();
        assertEquals(0, state);
        assertEquals("Redo typing", m.getRedoPresentationName());
        m.redo();
        assertEquals(1, state);
        first.setUndoPresentationName(null);
        first.setPresentationName("word");
        assertEquals("Undo typing", first.getUndoPresentationName());
        assertEquals("word", first.getPresentationName());
        first.setPresentationName(null);
        assertEquals("typing", first.getPresentationName());
        assertFalse(second.isSignificant());
    }
}
