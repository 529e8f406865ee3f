/*
 * Four connection states; the int given to each constant is not stored.
 */
package unnamed;

public enum ConnectionState2 {
	
	READY(0),
	CONNECTED(1),
	CONNECTING(2),
	DISCONECTED(3);
	
	ConnectionState2(int i) {
	}

}
