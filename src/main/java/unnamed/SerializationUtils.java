package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Assists with the serialization process and performs additional functionality based on serialization.</p>
 */
public abstract class SerializationUtils {

	/**
	 * Deep clone an {@code Object} using serialization.
	 * <p>
	 * This is many times slower than writing clone methods by hand on all objects in your object graph. However, for
	 * complex object graphs, or for those that don't support deep cloning this can be a simple alternative
	 * implementation. Of course all the objects must be {@code Serializable}.
	 * </p>
	 *
	 * @param <T>
	 * 		the type of the object involved
	 * @param obj
	 * 		the {@code Serializable} object to clone
	 *
	 * @return the cloned object
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T obj) {
		// Every object in the graph must be Serializable, and any failure comes out as a
		// RuntimeException wrapping the cause. A null obj returns null. Transient fields come back
		// with default values.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.flush();
			ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return (T) ois.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}

			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
