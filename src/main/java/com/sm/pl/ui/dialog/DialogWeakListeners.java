/*
 * Wraps four dialog listener types in forwarding objects that hold the real listener only through
 * a WeakReference, so a dialog holding a wrapper does not keep the listener alive. The static
 * factory methods just construct the matching nested class. Each wrapper reads its reference on
 * every callback and forwards the call if the listener is still reachable, otherwise it does
 * nothing. Callers must keep their own strong reference to the listener for as long as they want
 * callbacks.
 */
package com.sm.pl.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

/**
 * Wraps dialog listeners so that the dialog only holds them through weak references.
 */
public class DialogWeakListeners {
    
    /**
     * Passing null is allowed: the wrapper then holds an empty reference and every callback is a
     * no-op.
     */
    public static DialogInterface.OnCancelListener weakCancelListener(DialogInterface.OnCancelListener orig) {
        return new WeakCancelListener(orig);
    }
    
    public static DialogInterface.OnDismissListener weakDismissListener(DialogInterface.OnDismissListener orig) {
        return new WeakDismissListener(orig);
    }
    
    public static DialogInterface.OnShowListener weakShowListener(DialogInterface.OnShowListener orig) {
        return new WeakShowListener(orig);
    }
    
    public static DialogInterface.OnKeyListener weakKeyListener(DialogInterface.OnKeyListener orig) {
        return new WeakKeyListener(orig);
    }
    
    public static class WeakCancelListener implements DialogInterface.OnCancelListener {
        /**
         * Cleared by the garbage collector once no strong reference to the listener remains
         * elsewhere; nothing in the wrapper ever replaces it.
         */
        private WeakReference<DialogInterface.OnCancelListener> listenerRef;
        
        public WeakCancelListener(DialogInterface.OnCancelListener orig) {
            listenerRef = new WeakReference<>(orig);
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
            // Read once into a local so the listener cannot be collected between the null check
            // and the call.
            final DialogInterface.OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }
    
    public static class WeakDismissListener implements DialogInterface.OnDismissListener {
        private WeakReference<DialogInterface.OnDismissListener> listenerRef;
        
        public WeakDismissListener(DialogInterface.OnDismissListener orig) {
            listenerRef = new WeakReference<>(orig);
        }
        
        @Override
        public void onDismiss(DialogInterface dialog) {
            final DialogInterface.OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }
    
    public static class WeakShowListener implements DialogInterface.OnShowListener {
        private WeakReference<DialogInterface.OnShowListener> listenerRef;
        
        public WeakShowListener(DialogInterface.OnShowListener orig) {
            listenerRef = new WeakReference<>(orig);
        }
        
        @Override
        public void onShow(DialogInterface dialog) {
            final DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }
    
    public static class WeakKeyListener implements DialogInterface.OnKeyListener {
        private WeakReference<DialogInterface.OnKeyListener> listenerRef;
        
        public WeakKeyListener(DialogInterface.OnKeyListener orig) {
            listenerRef = new WeakReference<>(orig);
        }
        
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            final DialogInterface.OnKeyListener listener = listenerRef.get();
            if (listener != null) {
                return listener.onKey(dialog, keyCode, event);
            } else {
                // With the listener gone, false reports the key as unhandled, so the dialog goes
                // on with its default key handling.
                return false;
            }
        }
    }
    
}
