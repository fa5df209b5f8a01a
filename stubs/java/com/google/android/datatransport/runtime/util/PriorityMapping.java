// Stand-in for PriorityMapping of Google's datatransport runtime (transport-runtime is not served):
// the stored priority number is the ordinal of the served Priority enum.
package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    public static Priority valueOf(int value) {
        return Priority.values()[value];
    }
}
