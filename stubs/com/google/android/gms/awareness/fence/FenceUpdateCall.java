// Stand-in for Play Services' fence update call (internal, no public name): run on its api client,
// the device records the added fences on the fence client and reports success.
package com.google.android.gms.awareness.fence;

import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class FenceUpdateCall extends PendingResult {

    private final FenceUpdateRequestImpl request;

    public FenceUpdateCall(GoogleApiClient apiClient, FenceUpdateRequestImpl request) {
        this.request = request;
    }

    @Override
    public void run() {
        for (FenceUpdateEntry entry : request.entries) {
            if (entry.type == 2) {
                FenceClient.fences().put(entry.fence.key, entry);
            }
        }
        complete(0);
    }
}
