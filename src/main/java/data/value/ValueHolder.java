/*
 * Contract for a Serializable container with a getter and a setter for one SerializableValue.
 */
package data.value;

import java.io.Serializable;

public interface ValueHolder<V extends SerializableValue<? extends Serializable>> extends Serializable {
    public V getValue();
    public void setValue(V v);
}
