/*
 * Single-method callback that receives one Result object.
 */
package app.listener;

import com.google.android.gms.common.api.Result;

public interface OnResultListener {

    void onResult(Result result);
}
