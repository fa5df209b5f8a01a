/*
 * An abstract base that adds no members; everything comes from v1.
 */
package app.dbquery;

import com.google.android.gms.internal.measurement.v1;

public abstract class BaseUtils extends v1 {

}
