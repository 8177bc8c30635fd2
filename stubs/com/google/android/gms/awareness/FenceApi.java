// Stand-in for Play Services' FenceApi; callers build the call (FenceUpdateCall) themselves.
package com.google.android.gms.awareness;

public class FenceApi {
}
