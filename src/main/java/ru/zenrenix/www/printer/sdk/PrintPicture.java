package ru.zenrenix.www.printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pictures for ESC/POS receipt printers: a bitmap as the raster image command (GS v 0).
 */
public class PrintPicture {

    private PrintPicture() {
    }

    /**
     * The bitmap scaled to width dots (rounded up to whole bytes), dark pixels printed. mode is the
     * command's density mode (0: normal).
     */
    public static byte[] POS_PrintBMP(Bitmap bitmap, int width, int mode) {
        int bytesPerRow = (width + 7) / 8;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) mode;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) (bytesPerRow >> 8);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                if (Color.alpha(pixel) > 127 && gray < 128) {
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
