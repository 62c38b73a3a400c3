package ru.zenrenix.www.misc;

/**
 * When the driver may see the names of one client group's clients.
 */
public class ClientGroupsAccess {

    public int clientGroupId;
    public Enums.CommonAccessEnum access;

    public ClientGroupsAccess(int clientGroupId, Enums.CommonAccessEnum access) {
        this.clientGroupId = clientGroupId;
        this.access = access;
    }
}
