/*
 * Marker interface: a Serializable value tagged with the Serializable type it carries.
 */
package data.value;

import java.io.Serializable;

public interface SerializableValue<V extends Serializable> extends Serializable { }
