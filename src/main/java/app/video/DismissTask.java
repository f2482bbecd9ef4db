package app.video;

import cylavan.birthdayphoto.videomaker.MainActivity;

public final class DismissTask implements Runnable {
    @Override
    public void run() {
        d.g.c.u.h_2.b.dismiss();
        // A backFlag of zero shows a_4 again; any other value destroys it.
        if (MainActivity.backFlag == 0) {
            d.g.c.u.h_2.a_4.show();
        } else {
            d.g.c.u.h_2.a_4.destroy();
        }
    }
}
