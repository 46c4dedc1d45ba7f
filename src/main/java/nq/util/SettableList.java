package nq.util;

import java.util.ArrayList;

// A list that returns null for reads past its end and pads with nulls when set past its end
		public class SettableList<T> extends ListWrapper<T> {
			
			private int length = Integer.MAX_VALUE;
			
			public SettableList() {
				super(new ArrayList<T>());
			}
			
			@Override
			public T get(int index) {
				// Negative indexes still reach the wrapped list and throw.
				if (size() <= index) return null;
				return super.get(index);
			}
			
			public int getLength() {
				return length;
			}
			
			@Override
			public T set(int index, T element) {
				// Example: set(5, x) on an empty list adds six nulls, then replaces index 5 and
				// returns null.
				while (size() <= index) {
					add(null);
				}
				return super.set(index, element);
			}

			public void setLength(int length) {
				this.length = length;
			}
			
		}
