/*
 * A Runnable with two modes chosen by its constructor. The no-argument constructor sets mode 1,
 * which loads EmojiCompat inside a trace section. The DrawResult constructor sets mode 0, which
 * does nothing when run.
 */
package androidx.core.provider;

import android.os.Trace;

import androidx.compose.ui.draw.DrawResult;
import androidx.core.os.TraceCompat;
import androidx.emoji2.text.EmojiCompat;

public final class CallbackWrapper$2 implements Runnable {
    public final byte $r8$classId;

    public CallbackWrapper$2() {
        this.$r8$classId = (byte) 1;
    }

    private final void runNoOp() {
    }

    public CallbackWrapper$2(DrawResult drawResult, int unusedFlag) {
        this.$r8$classId = (byte) 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                return;
            default:
                // The load is skipped if EmojiCompat is not configured. The finally ends the trace
                // section even if load throws.
                try {
                    int i = TraceCompat.$r8$clinit;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
        }
    }
}
