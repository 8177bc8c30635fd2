/*
 * Base for holders of one serializable value kept in a public field, with equality and hash taken
 * from that value alone.
 */
package data.value;

import java.util.Objects;

import java.io.Serializable;

public abstract class AbstractValueHolder<V extends SerializableValue<? extends Serializable>> implements ValueHolder<V> {
    public V value;

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public void setValue(V value) {
        this.value = value;
    }

    /**
     * Values are compared with Objects.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof ValueHolder<?>)) {
            return false;
        }

        ValueHolder<?> eq = (ValueHolder<?>) obj;
        return Objects.equals(value, eq.getValue());
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
