/*
 * Groups several values under each key and evicts in least-recently-used order, with keys drawn
 * from an object pool. Nodes form a circular doubly linked list around a sentinel head: get moves
 * a key's node to the most recent end, put adds new keys at the least recent end, and removeLast
 * takes values from that end. Whenever a passed key equals one already held, the map keeps its own
 * key and releases the passed one.
 */
package app.util.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LruKeyedMap<K extends Poolable, V> {

    private final Node<K, V> head = new Node<>();
    private final Map<K, Node<K, V>> keyToNode = new HashMap<>();

    private static <K, V> void linkNode(Node<K, V> node) {
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Splices the node out by joining its neighbours but leaves its own next and prev untouched,
     * which removeLast relies on; for a fresh self-linked node this changes nothing.
     */
    private static <K, V> void unlinkNode(Node<K, V> node) {
        Node<K, V> next = node.next;
        next.prev = node.prev;
        next.prev.next = next;
    }

    private void addLast(Node<K, V> linkedNode) {
        unlinkNode(linkedNode);
        linkedNode.next = head;
        linkedNode.prev = head.prev;
        linkNode(linkedNode);
    }

    private void addFirst(Node<K, V> linkedNode) {
        unlinkNode(linkedNode);
        linkedNode.next = head.next;
        linkedNode.prev = head;
        linkNode(linkedNode);
    }

    @Nullable
    public V get(K key) {
        Node<K, V> node = keyToNode.get(key);
        if (node == null) {
            // A missing key still gets an empty node, so get returns null but the key stays held
            // until removeLast drops its node.
            node = new Node<>(key);
            keyToNode.put(key, node);
        } else {
            key.release();
        }

        addLast(node);
        return node.pop();
    }

    public void put(K key, V value) {
        Node<K, V> node = keyToNode.get(key);
        if (node == null) {
            node = new Node<>(key);
            // A new key starts at the least recent end, so it is the first one removeLast drains
            // until a get touches it.
            addFirst(node);
            keyToNode.put(key, node);
        } else {
            key.release();
        }

        node.add(value);
    }

    @Nullable
    public V removeLast() {
        Node<K, V> last = head.next;
        while (!last.equals(head)) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            } else {
                // Example: with empty A before B holding two values, A is unlinked, its key
                // released, and B's last added value is returned.
                unlinkNode(last);
                keyToNode.remove(last.key);
                last.key.release();
            }

            last = last.next;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        Node<K, V> current = head.prev;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.prev;
        }
        if (hadAtLeastOneItem) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    private static class Node<K, V> {
        final K key;
        private Node<K, V> next = this;
        private Node<K, V> prev = this;
        private List<V> values;

        Node() {
            this(null);
        }

        Node(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        @Nullable
        public V pop() {
            int size = size();
            if (size > 0) {
                return values.remove(size - 1);
            }
            return null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }

}
