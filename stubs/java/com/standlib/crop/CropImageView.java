package com.standlib.crop;

/**
 * Stand-in for the cropper's view (stubs/, see README): only the guidelines option that callers
 * name. The stand-in shows no crop view.
 */
public class CropImageView {

    public enum c {
        OFF, ON_TOUCH, ON
    }
}
