/*
 * Turns an encrypted image asset under "standImage/" into a Bitmap. decryptBitmap opens the
 * asset's file descriptor and wraps its stream in a CipherInputStream. That cipher uses an AES key
 * built from the bytes of the given string. BitmapFactory decodes the plain bytes as they stream
 * through, and the stream is closed. The context, streams and file name from the latest call are
 * kept in static fields shared by every caller, so each call overwrites the previous call's
 * values.
 */
package mirirex.vampire.photo.maker.MitUtils.bitmapcrypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("StaticFieldLeak")
public class EncryptedAssetLoader {

        public static LinkedHashMap<String,Bitmap> bitmapCache = new LinkedHashMap<>();

        public static Context context;
        public static FileInputStream in;
        public static CipherInputStream cis;
        public static AssetFileDescriptor afd;
        public static ArrayList<String> bitmapNames;

        // Decrypts an AES-encrypted image from the standImage assets folder
        public static Bitmap decryptBitmap(Context context, String filename, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
        {
            EncryptedAssetLoader.context = context;
            AssetManager am = context.getAssets();
            // A one-element list holding only the current file name, replaced on each call.
            bitmapNames = new ArrayList<>(Arrays.asList(filename));

            // openFd works only on assets stored uncompressed; a compressed asset makes it throw
            // an IOException.
            afd = am.openFd("standImage/"+filename);
            in = afd.createInputStream();

            // getBytes uses the platform default charset. AES accepts only 16, 24 or 32 key bytes;
            // any other length makes init throw InvalidKeyException.
            final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            cis = new CipherInputStream(in, cipher);
            // decodeStream returns null when the decrypted bytes are not a decodable image, for
            // example when the key does not match.
            Bitmap bitmap = BitmapFactory.decodeStream(cis, null, null);
            // Closing the cipher stream also closes the asset stream it wraps.
            cis.close();
            return bitmap;
        }
}
