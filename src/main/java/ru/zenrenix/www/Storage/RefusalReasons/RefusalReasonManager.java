package ru.zenrenix.www.Storage.RefusalReasons;

/**
 * The refusal reasons the server sent last. While there are any, refusing an order asks for one.
 */
public class RefusalReasonManager {

    private static final RefusalReasonManager instance = new RefusalReasonManager();

    private RefusalReasons refusalReasons = new RefusalReasons();

    private RefusalReasonManager() {
    }

    public static RefusalReasonManager getInstance() {
        return instance;
    }

    public synchronized RefusalReasons getRefusalReasons() {
        return refusalReasons;
    }

    public synchronized void setRefusalReasons(RefusalReasons reasons) {
        refusalReasons = reasons;
    }

    public synchronized boolean isNeedShowReasonsDialog() {
        return !refusalReasons.isEmpty();
    }
}
