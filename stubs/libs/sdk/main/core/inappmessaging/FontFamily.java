// Stand-in for the in-app messaging SDK's font enum (not served by any registry): Text only keeps it as a value.
package sdk.main.core.inappmessaging;

public enum FontFamily {
    DEFAULT,
    REGULAR,
    MEDIUM,
    BOLD,
    LIGHT
}
