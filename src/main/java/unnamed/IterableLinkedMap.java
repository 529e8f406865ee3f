/*
 * Keeps key/value nodes in a doubly linked list in insertion order, with map-like lookup by a
 * linear key search. Each iterator made by iterator() or newIteratorWithAdditions() is registered
 * in a weak map, so remove() can call supportRemove on every live iterator before it unlinks the
 * node. That call lets iteration carry on across removals. AscendingIterator stops at the tail
 * captured when it was created, so later appends are not seen. IteratorWithAdditions follows head
 * and the next links live, so it does see appends.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// Двусвязный список

@SuppressWarnings("WeakerAccess")
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
	public Node<K,V> head; // Начальный элемент
	public Node<K,V> tail; // Конечный элемент
	/**
	 * Weak keys let iterators that are no longer referenced drop out without explicit
	 * unregistering; the Boolean values are never read.
	 */
	public WeakHashMap<SupportRemove<K,V>, Boolean> iterators = new WeakHashMap<>();
	
	/**
	 * Incremented by every append and decremented only when remove() finds a node, so it equals
	 * the node count.
	 */
	public int size = 0; // Размер "списка"

	// Поиск узла

	public Node<K, V> find(K key) {
		Node<K, V> current = this.head;
		// equals is called on each node's key, so nodes must not hold null keys; a null search key
		// simply matches nothing and returns null.
		while (current != null && !current.key.equals(key)) {
			current = current.next;
		}
		return current;
	}

	// Итератор, который видит добавленные позже записи

	public IteratorWithAdditions newIteratorWithAdditions() {
		IteratorWithAdditions it = new IteratorWithAdditions();
		// Registration is what lets remove() shift this iterator off a node before that node is
		// unlinked.
		this.iterators.put(it, Boolean.FALSE);
		return it;
	}

	// Добавляем новый узел

	public Node<K, V> append(K key, V value) {
		// No duplicate check happens here; when a key is appended twice, find() and remove() act
		// on the earlier node first.
		Node<K, V> node = new Node<K, V>(key, value);
		++size;
		if (tail == null) {
			head = node;
			tail = node;
			return node;
		}
		tail.next = node;
		node.prev = tail;
		tail = node;
		return node;
	}


	// Если значение найдено по ключу, то возвращаем его
	// если нет, то добавляем значение и возвращаем null

	public V putIfAbsent(K key, V value) {
		Node<K, V> current = find(key);
		if (current != null)
			return current.value;
		append(key, value);
		return null;
	}


	// Метод для удаления по ключу

	public V remove(K key) {
		Node<K, V> node = find(key);
		if (node == null) return null;

		--size;

		// Iterators are notified before unlinking because their adjustments read node.prev and
		// node.next, which are cleared at the end of this method.
		if (!this.iterators.isEmpty()) {
			for (SupportRemove<K, V> it : this.iterators.keySet()) {
				it.supportRemove(node);
			}
		}

		Node<K, V> left = node.prev;
		Node<K, V> right = node.next;

		if (left != null) {
			left.next = node.next;
		} else {
			head = node.next;
		}

		if (right != null) {
			right.prev = left;
		} else {
			tail = left;
		}

		// Detaching the removed node keeps it from pointing back into the list once it is
		// returned.
		node.next = node.prev = null;
		return node.value;
	}


	// Проверка на эквивалентность двух списков

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IterableLinkedMap)) {
			return false;
		}

		IterableLinkedMap map = (IterableLinkedMap) o;

		// Equality is positional: the same entries in a different order compare unequal, unlike
		// java.util.Map.
		if (this.size != map.size) {
			return false;
		}

		Iterator<Map.Entry<K, V>> iterator1 = iterator();
		Iterator<Map.Entry<K, V>> iterator2 = map.iterator();

		while (iterator1.hasNext() && iterator2.hasNext()) {
			Map.Entry<K, V> next1 = iterator1.next();
			Object next2 = iterator2.next();
			if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
				return false;
			}
		}
		return !iterator1.hasNext() && !iterator2.hasNext();
	}

	// Хэш-код

	@Override
	public int hashCode() {
		int h = 0;
		Iterator<Map.Entry<K, V>> i = iterator();
		// The sum of entry hashes does not depend on order, so lists that are equal by the
		// positional check also get equal hashes.
		while (i.hasNext())
			h += i.next().hashCode();
		return h;
	}


	// Получения итератора

	@Override
	public Iterator<Map.Entry<K, V>> iterator() {
		// The range is fixed to the current head and tail, so an empty list gives an iterator
		// whose hasNext is false at once.
		ListIteratorBase<K, V> it = new AscendingIterator<>(head, tail);
		this.iterators.put(it, Boolean.FALSE);
		return it;
	}


	// Для красоты

	@Override
	public String toString() {
		StringBuilder sb = StringBuilderFactory.create("[");
		Iterator<Map.Entry<K, V>> it = iterator();
		while (it.hasNext()) {
			sb.append(it.next().toString());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}


	// Поддержка удаления

	public interface SupportRemove<K, V> {
		void supportRemove(Node<K, V> node);
	}


	// Итератор в заданном порядке

	public static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {

		public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
			super(start, expectedEnd);
		}

		@Override
		public Node<K, V> forward(Node<K, V> node) {
			return node.next;
		}

		@Override
		public Node<K, V> backward(Node<K, V> node) {
			return node.prev;
		}
	}

	public static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {

		public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
			super(start, expectedEnd);
		}

		@Override
		public Node<K, V> forward(Node<K, V> node) {
			return node.prev;
		}

		@Override
		public Node<K, V> backward(Node<K, V> node) {
			return node.next;
		}
	}

	public abstract static class ListIteratorBase<K, V> implements Iterator, SupportRemove<K, V> {
		public Node<K, V> next;

		public Node<K, V> end;

		public ListIteratorBase(Node<K, V> start, Node<K, V> expectedEnd) {
			this.end = expectedEnd;
			this.next = start;
		}

		public abstract Node<K, V> forward(Node<K, V> node);

		public abstract Node<K, V> backward(Node<K, V> node);

		// Что бы работал Iterable

		@Override
		public boolean hasNext() {
			return this.next != null;
		}

		@Override
		public Object next() {
			Node<K, V> result = next;
			// After the end node is returned, next becomes null. Example: for A,B with end B,
			// next() returns A and moves to B, then returns B and sets null.
			this.next = (this.next == this.end || this.end == null) ? null : this.forward(this.next);
			return result;
		}

		@Override
		public void supportRemove(Node<K, V> entry) {
			// Removing the node that is both the pending next and the range end empties this
			// iterator.
			if (this.end == entry && entry == this.next) {

				this.end = null;
				this.next = null;

			}

			// A removed end moves one step back toward the start. Example: for ascending A,B,C
			// with end C, removing C makes B the end.
			if (this.end == entry) {
				this.end = this.backward(this.end);
			}

			if (this.next == entry) {
				// A removed pending node is skipped by moving forward, unless it was the range
				// end. Example: with next B in A,B,C, removing B makes C next.
				this.next = this.end != null && this.next != this.end ? this.forward(this.next) : null;
			}
		}
	}


	// Класс - хранилище данных

	public static class Node<K, V> implements Map.Entry<K, V> {
		public final K key;
		public final V value;
		
		public Node<K, V> next;
		public Node<K, V> prev;

		public Node(K key, V value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public K getKey() {
			return this.key;
		}

		@Override
		public V getValue() {
			return this.value;
		}

		@Override
		public V setValue(V value) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		@Override
		public String toString() {
			return this.key + "=" + this.value;
		}

		@Override
		public int hashCode() {
			// Uses the java.util.Map.Entry hash formula; a null key or value throws
			// NullPointerException here.
			return this.key.hashCode() ^ this.value.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof Node)) {
				return false;
			}
			Node e = (Node) obj;
			// Only another Node can be equal, never a different Map.Entry implementation.
			return this.key.equals(e.key) && this.value.equals(e.value);
		}
	}


	// Итератор списка

	public class IteratorWithAdditions implements Iterator, SupportRemove<K, V> {
		public Node<K, V> current;
		/**
		 * Stays true until the first next(); after that, current holds the node last returned.
		 */
		public boolean beforeFirst = true;

		@Override
		public void supportRemove(Node<K, V> node) {
			if (node == this.current) {
				// The predecessor is still linked at this point, so the following next() returns
				// the removed node's successor. With no predecessor, the iterator goes back to
				// before-first and resumes from head.
				this.current = this.current.prev;
				this.beforeFirst = this.current == null;
			}
		}

		@Override
		public boolean hasNext() {
			if (this.beforeFirst) {
				return head != null;
			}
			// Reads current.next at call time, so nodes appended after the last next() are still
			// reported.
			return this.current != null && this.current.next != null;
		}

		@Override
		public Object next() {
			if (this.beforeFirst) {
				this.beforeFirst = false;
				this.current = head;

			} else {
				// Calling next() past the end returns null instead of throwing, and after that
				// hasNext is false.
				this.current = this.current != null ? this.current.next : null;
			}
			return this.current;
		}
	}
}
