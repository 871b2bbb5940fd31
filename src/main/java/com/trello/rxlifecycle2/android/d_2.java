package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.b0;
import io.reactivex.c0;

/**
 * Emits the shared marker on every detach, not just the first; the listener stays registered until
 * the emitter is disposed.
 */
final class d_2 implements c0<Object> {
    // Emitted when the view detaches from its window
    static final Object b = new Object();
    final View a;

    public d_2(View view) {
        this.a = view;
    }

    @Override
    public void a(b0<Object> emitter) throws Exception {
        io.reactivex.q0.a_2.b();
        a_2 listener = new a_2(emitter);
        // Disposing the emitter removes the listener from the view, so the view stops holding the
        // emitter.
        emitter.setDisposable(listener);
        a.addOnAttachStateChangeListener(listener);
    }

    class a_2 extends io.reactivex.q0.a_2 implements View.OnAttachStateChangeListener {
        final b0<Object> f;

        public a_2(b0<Object> emitter) {
            this.f = emitter;
        }

        @Override
        protected void a() {
            // Runs on disposal, pairing the add made when subscribing.
            d_2.this.a.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            f.onNext(b);
        }
    }
}
