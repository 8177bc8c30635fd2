// Stand-in for Play Services' AwarenessFence.
package com.google.android.gms.awareness.fence;

public abstract class AwarenessFence {
}
