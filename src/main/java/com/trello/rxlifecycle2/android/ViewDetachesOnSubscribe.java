/*
 * Turns a view's detaches from its window into an Observable: each subscription adds its own
 * listener that emits SIGNAL on every detach, and disposing the subscription removes that
 * listener.
 */
package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class ViewDetachesOnSubscribe implements ObservableOnSubscribe<Object> {
    // Emitted when the view detaches from its window
    static final Object SIGNAL = new Object();
    final View view;

    public ViewDetachesOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Listener changes must happen on the main thread, so subscribing from another thread
        // fails here before anything is registered.
        MainThreadDisposable.verifyMainThread();
        EmitterListener listener = new EmitterListener(emitter);
        // Set before registering, so disposing the emitter runs onDispose and takes the listener
        // off the view.
        emitter.setDisposable(listener);
        view.addOnAttachStateChangeListener(listener);
    }

    class EmitterListener extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        final ObservableEmitter<Object> emitter;

        public EmitterListener(ObservableEmitter<Object> emitter) {
            this.emitter = emitter;
        }

        @Override
        protected void onDispose() {
            ViewDetachesOnSubscribe.this.view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Each detach sends the same SIGNAL object and never completes the stream.
            emitter.onNext(SIGNAL);
        }
    }
}
