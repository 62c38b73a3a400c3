/*
 * A printer variant that encodes text as UTF-8, uses a fixed 32-character line (20 characters for
 * LARGE text), and does nothing for font size, alignment or initialisation. checkFinalize adds two
 * line feeds and then frames the buffer: three start bytes, the length as four ASCII digits, the
 * escaped payload, an escaped two-byte XOR checksum and the end byte 0xC1. printQrCode draws a 200
 * by 200 QR bitmap and appends its raster bytes after the inherited ESC_Align command.
 */
package ru.zenrenix.www.printer;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import ru.zenrenix.www.core.presentation.printer.PrintAlign;
import ru.zenrenix.www.core.presentation.printer.PrintFontSize;
import ru.zenrenix.www.printer.sdk.PrintPicture;

class PrinterP200 extends PrinterClassic {
    /**
     * Size of the QR bitmap in pixels; the width is also passed to POS_PrintBMP.
     */
    private final int QR_WIDTH = 200;
    private final int QR_HEIGHT = 200;

    PrinterP200(PrinterEnum printerEnum) {
        super(printerEnum);
    }

    @Override
    int getLineLength(PrintFontSize fontSize) {
        // The same width is returned for every font size.
        return 32;
    }

    @Override
    int getTextLength(PrintFontSize fontSize) {
        if (fontSize == PrintFontSize.LARGE)
            return 20;

        return 32;
    }

    @Override
    void checkSetFontSize(ByteArrayOutputStream checkStream, PrintFontSize printFontSize) {
    }

    @Override
    void checkSetAlignment(ByteArrayOutputStream checkStream, PrintAlign printAlign) {
    }

    @Override
    String getCharsetName() {
        return "UTF-8";
    }

    @Override
    void checkInitionalize(ByteArrayOutputStream byteBuffer) {
    }

    ByteArrayOutputStream checkFinalize(ByteArrayOutputStream byteBuffer) throws IOException {
        checkAddLineBreak(byteBuffer);
        checkAddLineBreak(byteBuffer);
        ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
        resultStream.write(new byte[]{


                (byte) 0xC0, //STARTBYTE1
                (byte) 0x44, //STARTBYTE2
                (byte) 0x39  //STARTBYTE3
        });

        // The checksum and the length are both taken from the payload before escaping, and they
        // already include the two added line feeds.
        byte[] crc1 = calcCheckSum(byteBuffer);
        // The length digits fall in the range 0x30 to 0x39, so they never clash with the frame
        // bytes and are written without escaping.
        resultStream.write(countLengthBuffer(byteBuffer.size()));
        resultStream.write(convertSpecialBytes(byteBuffer.toByteArray()).toByteArray());
        resultStream.write(convertSpecialBytes(crc1).toByteArray());
        resultStream.write(0xC1);
        return resultStream;
    }

    void checkAddLineBreak(ByteArrayOutputStream byteBuffer) throws IOException {
        byteBuffer.write(new byte[]{0x0a});
    }

    /**
     * If encoding throws WriterException, the stack trace is printed and os is returned without
     * any QR data.
     */
    ByteArrayOutputStream printQrCode(ByteArrayOutputStream os, String massage) throws IOException {
        try {

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();

            BitMatrix byteMatrix = qrCodeWriter.encode(massage,
                    BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT, hints);

            // Pixels are stored row by row at index y*QR_WIDTH+x: black for set modules, white for
            // all others.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (byteMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            byte[] codecontent = PrintPicture.POS_PrintBMP(bitmap, QR_WIDTH, 0);
            os.write(ESC_Align);
            os.write(codecontent);
            return os;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return os;
    }

    /**
     * XORs bytes at even positions into crc[0] and bytes at odd positions into crc[1]. For
     * example, 0x41 0x42 0x43 gives crc[0]=0x41^0x43=0x02 and crc[1]=0x42. An empty buffer gives
     * {0,0}.
     */
    private byte[] calcCheckSum(ByteArrayOutputStream bufBytes) {
        byte[] crc = new byte[2];
        crc[0] = 0;
        crc[1] = 0;
        int sk = 0;
        if (bufBytes.size() == 1) {
            crc[0] = bufBytes.toByteArray()[0];
            crc[1] = 0;
            return crc;
        }

        for (byte b : bufBytes.toByteArray()) {
            crc[sk] = (byte) (b ^ crc[sk]);
            sk = (sk + 1) % 2;
        }

        return crc;
    }

    /**
     * Each 0xC0, 0xC1 or 0x7D is replaced by 0x7D followed by the byte XOR 0x20. So 0xC0 becomes
     * 7D E0, 0xC1 becomes 7D E1 and 0x7D becomes 7D 5D, which keeps frame bytes out of the
     * content.
     */
    private ByteArrayOutputStream convertSpecialBytes(byte[] buf) {
        ByteArrayOutputStream ret = new ByteArrayOutputStream();
        for (byte b : buf) {
            if (b == (byte) 0xC0 || b == (byte) 0xC1 || b == (byte) 0x7D) {
                b = (byte) ((b ^ (byte) 0x20) & 0xFF);
                ret.write(0x7D);
                ret.write(b);
            } else {
                ret.write(b);
            }
        }

        return ret;
    }

    /**
     * Writes the length as four ASCII decimal digits, most significant first: 57 becomes "0057"
     * and 1234 becomes "1234". Lengths of 10000 or more make the first byte go past '9'.
     */
    private byte[] countLengthBuffer(int bufLen) {
        return new byte[]{
                (byte) (((int) ((double) bufLen / 1000) + 0x30)),
                (byte) (((int) ((double) (bufLen % 1000) / 100) + 0x30)),
                (byte) (((int) ((double) (bufLen % 100) / 10) + 0x30)),
                (byte) ((bufLen % 10) + 0x30)
        };
    }
}
