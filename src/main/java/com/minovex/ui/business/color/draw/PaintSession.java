/*
 * Keeps at most one open painting session per image id in a static map, holding the finished
 * bitmap and color data. open() returns null while an id already has a session, and release()
 * closes a session only when no hold bits are set; closing frees the bitmap, requests a GC and
 * removes the map entry.
 */
package com.minovex.ui.business.color.draw;

import android.text.TextUtils;

import com.minovex.common.utils.GcUtils;
import com.minovex.paintcolor.entity.ColorData;

import java.util.HashMap;

public class PaintSession {


    public ReferencedBitmap finishBitmap;

    public ColorData colorData;

    public static HashMap<String, PaintSession> sessions = new HashMap<>();


    private final String key;

    /**
     * Bit 1 is the foreground hold, bit 2 the background hold and bit 8 persistent; any set bit
     * stops release() from closing. Taking either hold clears bit 8, e.g. 8 then holdForeground
     * gives 1.
     */
    int holdFlags = 0;

    boolean closed;

    public static PaintSession open(String imgId) {
        if (sessions.get(imgId)!=null) {
            return null;
        }
        PaintSession session = new PaintSession(imgId);
        sessions.put(imgId, session);
        return session;
    }

    private PaintSession(String imgId) {
        this.key = imgId;
    }


    private void releaseFinishBitmap() {
        if(finishBitmap != null) {
            finishBitmap.release();
            finishBitmap = null;
        }
        GcUtils.requestGc();
    }

    private void close() {
        releaseFinishBitmap();
        closed = true;
        // Removes the entry only if it still maps to this session, so closing an older session
        // leaves a newer one for the same id in place.
        if (sessions.get(key) == this) {
            sessions.remove(key);
        }
    }

    public static PaintSession find(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return null;
        }
        return sessions.get(imgId);
    }

    public void release() {
        if (holdFlags==0) {
            close();
        }
    }

    public void holdForeground() {
        holdFlags&=~8;
        holdFlags |= 1;
    }
    public void holdBackground() {
        holdFlags&=~8;
        holdFlags|=2;
    }

    public void unholdForeground() {
        holdFlags&=~1;
        release();
    }

    public void unholdBackground() {
        holdFlags&=~2;
        release();
    }

    public boolean isClosed() {
        return closed;
    }

    public void markPersistent() {
        holdFlags|=8;
    }

}
