/*
 * Client-side ObjectWrapper for a remote binder, bound to the same interface descriptor.
 */
package dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class Proxy extends zza implements ObjectWrapper {
    Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
