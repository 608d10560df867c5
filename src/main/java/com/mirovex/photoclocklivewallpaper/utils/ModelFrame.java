/*
 * Holds a pair of ints, thumbId and FrmId, with getters and setters and no other logic.
 */
package com.mirovex.photoclocklivewallpaper.utils;

public class ModelFrame {

    private int thumbId;
    private int FrmId;

    public ModelFrame(int thumbId, int FrmId) {

        this.thumbId = thumbId;
        this.FrmId = FrmId;
    }

    public int getFrmId() {
        return FrmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setFrmId(int frmId) {
        FrmId = frmId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }
}
