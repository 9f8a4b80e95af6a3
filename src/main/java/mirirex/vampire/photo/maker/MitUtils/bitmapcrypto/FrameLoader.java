/*
 * Maps a zero-based frame position to its encrypted asset file and returns it decrypted by
 * EncryptedAssetLoader, using the key string from LoadMakSekure.xsdjzfrop(). Any failure is
 * printed and turned into a null result.
 */
package mirirex.vampire.photo.maker.MitUtils.bitmapcrypto;

import android.content.Context;
import android.graphics.Bitmap;

import mirirex.vampire.photo.maker.MitUtils.LoadMakSekure;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class FrameLoader {

        Context context;
        LoadMakSekure secureLoader;

        public FrameLoader(Context context) {
            this.context = context;
            secureLoader = new LoadMakSekure(this.context);
        }
        public Bitmap loadFrame(int position){
            // frame files are numbered from 1
            int pos = position + 1;
            Bitmap decryptedImg = null;

            try {
                // Example: position 0 becomes pos 1, giving "frame_1.png", which is read from the
                // "standImage/" asset folder.
                String filename = "frame_" + pos + ".png";

                decryptedImg = EncryptedAssetLoader.decryptBitmap(context, filename, secureLoader.xsdjzfrop());

            } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                e.printStackTrace();
            }

            // Null when an exception was caught or the image could not be decoded, so callers must
            // check before drawing.
            return decryptedImg;
        }
}
