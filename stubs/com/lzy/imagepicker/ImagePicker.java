package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for the image picker library: the shared settings of the picker. The stand-in's grid
 * uses only the image loader; it has no camera and does not crop, so the other settings are kept
 * and not read.
 */
public class ImagePicker {
    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode, showCamera, crop, saveRectangle;
    private CropImageView.Style style;
    private int focusWidth, focusHeight, outPutX, outPutY, selectLimit;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() { return imageLoader; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }

    public void setStyle(CropImageView.Style style) { this.style = style; }

    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }

    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }

    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }

    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public void setCrop(boolean crop) { this.crop = crop; }

    public void setSaveRectangle(boolean saveRectangle) { this.saveRectangle = saveRectangle; }

    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
}
