/*
 * Runs one handler call on its own thread. It takes a TlvList and a handler object from the
 * ReaderSession, with ReaderSession.access$3700 called in between. It then reflectively invokes
 * the handler's method a with that list and the byte payload given at construction. Any failure,
 * after a reflection cause is unwrapped, is rethrown unchanged from run.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.iso8825.TlvList;

import java.lang.reflect.Method;

class TlvDispatchThread extends Thread {
    final ReaderSession session;
    /**
     * The constructor stores the caller's array reference, and that same array is passed to the
     * handler.
     */
    final byte[] payload;

    TlvDispatchThread(ReaderSession that, byte[] data) {
        session = that;
        payload = data;
    }

    @Override
    public void run() {
        try {
            TlvList list = ReaderSession.access$3400(session);
            ReaderSession.access$3700(session);
            Object handler = ReaderSession.getTlvHandler(session);
            TlvList tlvList = list;
            byte[] data = payload;

            Method handlerMethod = null;
            try {
                // The handler method is found through a class returned by ReflectionHelper.
                // Rethrowing the cause makes the handler's own exception propagate rather than the
                // reflection wrapper.
                Class clazz = (Class) ReflectionHelper.callCharArgs(964, '\u86cb', 37);
                handlerMethod = clazz.getMethod("a", TlvList.class, byte[].class);
                handlerMethod.invoke(handler, tlvList, data);
            } catch (Throwable t) {
                if (t.getCause() != null) throw t.getCause();
                else throw t;
            }
        } catch (Throwable t) {
            // The rethrown Throwable leaves run uncaught, so it ends this thread and goes to the
            // thread's uncaught-exception handler.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
