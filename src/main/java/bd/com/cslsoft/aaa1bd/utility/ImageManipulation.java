package bd.com.cslsoft.aaa1bd.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageManipulation
{
    public Bitmap getBitmapImage(String strImageData)
    {
        // Malformed input throws IllegalArgumentException, and
        // decodeByteArray returns null for bytes that are not an image.
        byte[] decodedByte = Base64.decode(strImageData, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public byte[] getByteImage(String strImageData)
    {
        return Base64.decode(strImageData, Base64.DEFAULT);
    }
}
