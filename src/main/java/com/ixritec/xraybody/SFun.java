/*
 * Takes a Context and keeps nothing, so building one has no effect.
 */
package com.ixritec.xraybody;

import android.content.Context;

public class SFun {
    public SFun(Context context) {
    }
}
