/*
 * Subclass of d.g.a.b.a.c_2 whose only non-empty override, A(), sends a new Message with what =
 * 121 to the public handler field. F(), k(), p(int) and y() have empty bodies.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AdListenerAdapter extends d.g.a.b.a.c_2 {
    public Handler handler = null;

    public AdListenerAdapter(Context context, Handler handler) {
    }

    @Override
    public void A() {
        Message message = new Message();
        message.what = 121;
        // The send is skipped while handler is null, which is its default value.
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void F() {
    }

    @Override
    public void k() {
    }

    @Override
    public void p(int errorCode) {
    }

    @Override
    public void y() {
    }
}
