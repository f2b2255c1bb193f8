/*
 * Defines a compression task that starts with compress() and reports through
 * CompressResultListener, passing the images on success and the images plus a message on failure.
 */
package com.dordetra.newteacherproject.takephoto.compress;

import com.dordetra.newteacherproject.takephoto.modle.TImage;

import java.util.ArrayList;

/**
 * A compress task interface
 */

public interface CompressImageLister {

    /**
     * Do the compress job
     *
     */
    void compress();

    interface CompressResultListener{
        void onCompressSuccess(ArrayList<TImage> images);
        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
