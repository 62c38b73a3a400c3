package ru.zenrenix.www.view;

/**
 * Why the login failed, for the authorization error screen.
 */
public enum MessageErrorAuthEnums {
    EmptySettings,
    WrongLoginOrPassword,
    WrongVersion,
    AnotherError
}
