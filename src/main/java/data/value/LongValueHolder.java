/*
 * Wraps a nullable Long as a SerializableValue, with equality, hash and text all following the
 * wrapped value.
 */
package data.value;

import java.util.Objects;

/**
 * Equal only to another LongValueHolder whose value Objects.equals matches.
 */
public class LongValueHolder implements SerializableValue<Long> {
    public Long value;

    public LongValueHolder() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof LongValueHolder)) {
            return false;
        }

        LongValueHolder eq = (LongValueHolder) obj;
        return Objects.equals(value, eq.value);
    }

    @Override
    public int hashCode() {
        // Matches Long.hashCode when set and gives 0 for null, so equal holders hash alike.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        // A null value prints as the text null.
        return String.valueOf(value);
    }

    public LongValueHolder(Long value) {
        this.value = value;
    }
}
