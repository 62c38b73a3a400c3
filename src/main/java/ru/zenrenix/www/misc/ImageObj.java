package ru.zenrenix.www.misc;

/**
 * An image from the server (a meeting logo): its id and the file's bytes.
 */
public class ImageObj {

    private final int id;
    private final byte[] data;

    public ImageObj(int id, byte[] data) {
        this.id = id;
        this.data = data != null ? data : new byte[0];
    }

    public int getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }
}
