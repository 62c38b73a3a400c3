package ru.zenrenix.www.Storage.RefusalReasons;

/** A reason the driver can give for refusing an order; some need a comment. */
public class RefusalReason {

    public final int id;
    public final String name;
    public final boolean needComment;

    public RefusalReason(int id, String name, boolean needComment) {
        this.id = id;
        this.name = name;
        this.needComment = needComment;
    }
}
