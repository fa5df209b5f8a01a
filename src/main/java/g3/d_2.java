/*
 * The JSON encoder configuration that ComponentDelegate.encode reads: a the object encoders and b
 * the value encoders (each keyed by class), c the fallback encoder, d whether null values are
 * left out.
 */
package g3;

import app.json.MapEntryEncoder;

import java.util.HashMap;

public final class d_2 {

    public final HashMap a;
    public final HashMap b;
    public final MapEntryEncoder c;
    public final boolean d;

    public d_2(HashMap a, HashMap b, MapEntryEncoder c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
