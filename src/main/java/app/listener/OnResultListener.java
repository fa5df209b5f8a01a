/*
 * Single-method callback that receives one Result object.
 */
package app.listener;

import app.result.Result;

public interface OnResultListener {

    void onResult(Result result);
}
