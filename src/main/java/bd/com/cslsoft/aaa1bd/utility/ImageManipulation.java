package bd.com.cslsoft.aaa1bd.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageManipulation
{
    public Bitmap getBitmapImage(String strImageData)
    {
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, and
        // decodeByteArray returns null for bytes that are not an image.
        byte[] decodedByte = Base64.decode(strImageData, 0);

        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public byte[] getByteImage(String strImageData)
    {
        byte[] decodedByte = Base64.decode(strImageData, 0);

        return decodedByte;
    }
}
