// Stand-in for the datatransport runtime's SchemaManager, the helper of its events database
// (transport-runtime is not served): d is its schema version, and each helper keeps the context,
// database name and version it is opened with.
package p1;

import android.content.Context;

public final class k_2 {
    public static int d;
    public final Context context;
    public final String name;
    public final int version;

    public k_2(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
